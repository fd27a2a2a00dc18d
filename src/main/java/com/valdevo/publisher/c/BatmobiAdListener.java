/*
 * Handles the result of one native Batmobi load that BatmobiAdManager.showAd requested for a slot
 * and container. A loaded BatNativeAd that holds at least one ad is cached, stored in the
 * manager's map and current field, and rendered, and then a bare AdEventBase is posted. Errors,
 * clicks, shows and closes are ignored.
 */
package com.valdevo.publisher.c;

import android.view.ViewGroup;

import com.batmobi.AdError;
import com.batmobi.BatNativeAd;
import com.batmobi.IAdListener;
import com.valdevo.publisher.AdManager;
import com.valdevo.publisher.d.AdEventBase;

import org.greenrobot.eventbus.EventBus;

class BatmobiAdListener implements IAdListener {

    final BatmobiAdManager manager;
    final String slot;
    final ViewGroup container;

    BatmobiAdListener(BatmobiAdManager manager, String slot, ViewGroup container) {
        this.manager = manager;
        this.slot = slot;
        this.container = container;
    }

    @Override
    public void onAdLoadFinish(Object data) {
        // Other payload types are dropped silently, with no event posted.
        if (data == null || !(data instanceof BatNativeAd)) {
            return;
        }

        BatNativeAd nativeAd = (BatNativeAd) data;

        if (manager.isNativeAdValid(nativeAd)) {
            AdManager.getInstance().cacheAd(slot, "batmobi", nativeAd);
            manager.nativeAds.put(slot, nativeAd);
            // This becomes the only ad that isAvailable checks, whichever slot it came from.
            manager.currentNativeAd = nativeAd;

            manager.renderNativeAd(container, nativeAd);
            EventBus.getDefault().post(new AdEventBase());
        }
    }

    @Override
    public void onAdError(AdError adError) {

    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdShowed() {

    }

    @Override
    public void onAdClicked() {

    }

}
