/*
 * Plain stand-in for the Baidu Mobile Ads SDK class of the same name (the SDK is not available
 * here). Only the members the ad library calls.
 * Nothing here loads an interstitial: isAdReady answers false and showAd shows nothing.
 */
package com.baidu.mobads;

import android.app.Activity;

public class InterstitialAd {
    public boolean isAdReady() {
        return false;
    }

    public void showAd(Activity activity) {
    }
}
