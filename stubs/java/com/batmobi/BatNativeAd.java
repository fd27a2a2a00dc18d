/*
 * Plain stand-in for the Batmobi SDK class of the same name (the SDK is not available here). Only
 * the members the ad library calls.
 */
package com.batmobi;

import android.view.View;

import java.util.Arrays;
import java.util.List;

public class BatNativeAd {
    private static BatNativeAd nextAnswer;

    private final List<Ad> ads;
    private boolean loaded;

    private BatNativeAd(List<Ad> ads, boolean loaded) {
        this.ads = ads;
        this.loaded = loaded;
    }

    /**
     * The next BatmobiLib.load delivers a loaded BatNativeAd holding these ads.
     */
    public static void nextLoad(Ad... ads) {
        nextAnswer = new BatNativeAd(Arrays.asList(ads), true);
    }

    /**
     * The next BatmobiLib.load reports onAdError.
     */
    public static void nextLoadFails() {
        nextAnswer = new BatNativeAd(null, false);
    }

    static BatNativeAd takeNextAnswer() {
        BatNativeAd answer = nextAnswer;
        nextAnswer = null;
        return answer;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public List<Ad> getAds() {
        return ads;
    }

    public void registerView(View view, Ad ad) {
    }

    public void clean() {
        loaded = false;
    }
}
