/*
 * Plain stand-in for the Google Mobile Ads (AdMob) SDK class of the same name (the SDK is not
 * available here). Only the members the ad library calls.
 */
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
