/*
 * Plain stand-in for the Google Mobile Ads (AdMob) SDK class of the same name (the SDK is not
 * available here). Only the members the ad library calls.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
