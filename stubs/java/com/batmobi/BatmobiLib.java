/*
 * Plain stand-in for the Batmobi SDK class of the same name (the SDK is not available here). Only
 * the members the ad library calls.
 *
 * By default load gets no answer: no callback. Only a test's own call to BatNativeAd.nextLoad or
 * BatNativeAd.nextLoadFails decides the answer to the next load, which arrives on the main looper
 * like the real SDK's.
 */
package com.batmobi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BatmobiLib {
    public static void init(Context context, String appKey, BatAdConfig config) {
    }

    public static void load(BatAdBuild build) {
        final IAdListener listener = build.listener;
        final BatNativeAd answer = BatNativeAd.takeNextAnswer();
        if (answer == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (answer.isAdLoaded()) {
                    listener.onAdLoadFinish(answer);
                } else {
                    listener.onAdError(new AdError());
                }
            }
        });
    }
}
