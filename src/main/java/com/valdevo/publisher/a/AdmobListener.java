/*
 * Callback for one native ad view. When a load fails it posts an AdFailedEvent with the container,
 * slot and placement id, which AdManager handles on the main thread by trying the next placement.
 * When a load succeeds it clears the container's background.
 */
package com.valdevo.publisher.a;

import android.util.Log;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.valdevo.publisher.d.AdFailedEvent;
import com.valdevo.publisher.rest.model.Placement;

import org.greenrobot.eventbus.EventBus;

class AdmobListener extends AdListener {
    final ViewGroup container;
    final Placement placement;
    final String adKey;
    final AdmobProvider provider;

    AdmobListener(AdmobProvider provider,
                  ViewGroup container, String adKey,
                  Placement placement) {
        this.provider = provider;
        this.container = container;
        this.adKey = adKey;
        this.placement = placement;
    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.d("AdmobManager", "Load admob error" + errorCode);
        // placement must be non-null here, because its id tells AdManager where to resume.
        EventBus.getDefault().post(new AdFailedEvent(container, adKey, placement.placement_id));
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdOpened() {

    }

    @Override
    public void onAdLoaded() {
        if (null != container) {
            container.setBackgroundDrawable(null);
        }
    }

}
