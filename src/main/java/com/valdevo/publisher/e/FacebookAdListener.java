/*
 * Receives load callbacks for one Facebook NativeAd that FacebookAdManager.showAd created, tied to
 * one container, slot and placement. A successful load renders the ad through the manager. An
 * error is logged with its code and message, then posted as an AdFailedEvent for subscribers to
 * handle. Clicks are ignored.
 */
package com.valdevo.publisher.e;

import android.util.Log;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.valdevo.publisher.d.AdFailedEvent;
import com.valdevo.publisher.rest.model.Placement;

import org.greenrobot.eventbus.EventBus;

class FacebookAdListener implements AdListener {

    final FacebookAdManager manager;
    final ViewGroup container;
    final String slot;
    final Placement placement;
    final NativeAd nativeAd;

    FacebookAdListener(FacebookAdManager manager, ViewGroup container, String slot, Placement placement, NativeAd nativeAd) {
        this.manager = manager;
        this.container = container;
        this.slot = slot;
        this.placement = placement;
        this.nativeAd = nativeAd;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.d("FbAdManager", "Load FB error " + adError.getErrorCode() + " " + adError.getErrorMessage());

        EventBus.getDefault().post(new AdFailedEvent(container, slot, placement.placement_id));
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // A reference check: only the instance this listener was built for is rendered.
        if (ad == nativeAd) {
            manager.renderNativeAd(container, nativeAd);
        }
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

}
