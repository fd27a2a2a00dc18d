/*
 * Plain stand-in for the Facebook Audience Network SDK class of the same name (the SDK is not
 * available here). Only the members the ad library calls.
 *
 * By default loadAd gets no answer: no callback, and isAdLoaded stays false. Only a test's own
 * call to nextLoad or nextLoadFails decides the answer to the next loadAd, which arrives on the
 * main looper like the real SDK's.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

public class NativeAd implements Ad {
    private static NativeAd nextAnswer;
    private static boolean nextFails;

    private AdListener adListener;
    private boolean loaded;
    private String title;
    private String body;
    private String callToAction;
    private Image icon;
    private Image cover;

    public NativeAd(Context context, String placementId) {
    }

    /**
     * The next loadAd delivers an ad with these texts and images.
     */
    public static void nextLoad(String title, String body, String callToAction, Image icon, Image cover) {
        NativeAd answer = new NativeAd(null, null);
        answer.title = title;
        answer.body = body;
        answer.callToAction = callToAction;
        answer.icon = icon;
        answer.cover = cover;
        nextAnswer = answer;
        nextFails = false;
    }

    /**
     * The next loadAd fails with AdError 1001 "No Fill".
     */
    public static void nextLoadFails() {
        nextAnswer = null;
        nextFails = true;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        final NativeAd answer = nextAnswer;
        final boolean fails = nextFails;
        nextAnswer = null;
        nextFails = false;
        if (answer == null && !fails) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fails) {
                    adListener.onError(NativeAd.this, new AdError(1001, "No Fill"));
                } else {
                    title = answer.title;
                    body = answer.body;
                    callToAction = answer.callToAction;
                    icon = answer.icon;
                    cover = answer.cover;
                    loaded = true;
                    adListener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public String getAdTitle() {
        return title;
    }

    public String getAdBody() {
        return body;
    }

    public String getAdCallToAction() {
        return callToAction;
    }

    public Image getAdIcon() {
        return icon;
    }

    public Image getAdCoverImage() {
        return cover;
    }

    /**
     * Downloads nothing.
     */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
    }

    public void registerViewForInteraction(View view) {
    }

    public void unregisterView() {
    }

    public void destroy() {
        loaded = false;
    }

    public static class Image {
        private final int width;
        private final int height;

        public Image(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
