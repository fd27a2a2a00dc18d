/*
 * Plain stand-in for the Batmobi SDK class of the same name (the SDK is not available here). Only
 * the members the ad library calls.
 */
package com.batmobi;

public interface IAdListener {
    void onAdLoadFinish(Object data);

    void onAdError(AdError adError);

    void onAdClosed();

    void onAdShowed();

    void onAdClicked();
}
