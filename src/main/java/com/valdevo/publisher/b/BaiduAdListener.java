/*
 * Receives callbacks for one Baidu banner that BaiduAdManager.showAd created for a container, slot
 * and placement. Show, ready and switch events are only logged, and clicks are ignored. A failure
 * is logged and then posted as an AdFailedEvent on the default EventBus, so a subscriber can
 * react.
 */
package com.valdevo.publisher.b;

import android.util.Log;
import android.view.ViewGroup;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.valdevo.publisher.d.AdFailedEvent;
import com.valdevo.publisher.rest.model.Placement;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

class BaiduAdListener implements AdViewListener {

    final BaiduAdManager manager;
    final ViewGroup container;
    final String slot;
    final Placement placement;

    BaiduAdListener(BaiduAdManager manager, ViewGroup container, String slot, Placement placement) {
        this.manager = manager;
        this.container = container;
        this.slot = slot;
        this.placement = placement;
    }

    @Override
    public void onAdSwitch() {
        Log.d("BaiduAdManager", "onAdSwitch");
    }

    @Override
    public void onAdShow(JSONObject jsonObject) {
        Log.d("BaiduAdManager", "onAdShow " + jsonObject.toString());
    }

    @Override
    public void onAdReady(AdView adView) {
        Log.d("BaiduAdManager", "onAdReady " + adView);
    }

    @Override
    public void onAdFailed(String s) {
        Log.d("BaiduAdManager", "onAdFailed " + s);

        // The listener holds the container strongly, while the event holds it only weakly.
        EventBus.getDefault().post(new AdFailedEvent(container, slot, placement.placement_id));
    }

    @Override
    public void onAdClick(JSONObject jsonObject) {

    }

}
