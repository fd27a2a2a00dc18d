/*
 * Plain stand-in for the Facebook Audience Network SDK class of the same name (the SDK is not
 * available here). Only the members the ad library calls.
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);
}
