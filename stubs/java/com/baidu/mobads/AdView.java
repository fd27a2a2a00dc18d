/*
 * Plain stand-in for the Baidu Mobile Ads SDK class of the same name (the SDK is not available
 * here). Only the members the ad library calls.
 *
 * Like the real banner, a new AdView starts loading at once. By default that load gets no answer:
 * no callback. Only a test's own call to nextLoad or nextLoadFails decides the answer to the next
 * AdView's load, which arrives on the main looper. The view itself draws nothing.
 */
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import org.json.JSONObject;

public class AdView extends RelativeLayout {
    private static Boolean nextLoads;

    private AdViewListener listener;

    public AdView(Context context, String adPlaceId) {
        super(context);
        final Boolean loads = nextLoads;
        nextLoads = null;
        if (loads == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (loads) {
                    listener.onAdReady(AdView.this);
                    listener.onAdShow(new JSONObject());
                } else {
                    listener.onAdFailed("no fill");
                }
            }
        });
    }

    /**
     * The next AdView reports onAdReady and onAdShow.
     */
    public static void nextLoad() {
        nextLoads = true;
    }

    /**
     * The next AdView reports onAdFailed.
     */
    public static void nextLoadFails() {
        nextLoads = false;
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }
}
