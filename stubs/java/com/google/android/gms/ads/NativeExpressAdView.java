/*
 * Plain stand-in for the Google Mobile Ads (AdMob) SDK class of the same name (the SDK is not
 * available here). Only the members the ad library calls.
 *
 * By default loadAd gets no answer: no callback. Only a test's own call to nextLoad or
 * nextLoadFails decides the answer to the next loadAd, which arrives on the main looper like the
 * real SDK's. The view itself draws nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeExpressAdView extends FrameLayout {
    private static Boolean nextLoads;

    private AdListener adListener;

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The next loadAd reports onAdLoaded.
     */
    public static void nextLoad() {
        nextLoads = true;
    }

    /**
     * The next loadAd reports onAdFailedToLoad with error code 3 (no fill).
     */
    public static void nextLoadFails() {
        nextLoads = false;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        final Boolean loads = nextLoads;
        nextLoads = null;
        if (loads == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener == null) {
                    return;
                }
                if (loads) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(3);
                }
            }
        });
    }

    public void destroy() {
        adListener = null;
    }
}
