/*
 * Plain stand-in for the Baidu Mobile Ads SDK class of the same name (the SDK is not available
 * here). Only the members the ad library calls.
 */
package com.baidu.mobads;

import org.json.JSONObject;

public interface AdViewListener {
    void onAdSwitch();

    void onAdShow(JSONObject jsonObject);

    void onAdReady(AdView adView);

    void onAdFailed(String reason);

    void onAdClick(JSONObject jsonObject);
}
