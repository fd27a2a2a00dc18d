/*
 * Plain stand-in for the Batmobi SDK class of the same name (the SDK is not available here). Only
 * the members the ad library calls.
 */
package com.batmobi;

import android.content.Context;

public class BatAdBuild {
    final IAdListener listener;

    private BatAdBuild(IAdListener listener) {
        this.listener = listener;
    }

    public static class Builder {
        private final IAdListener listener;

        public Builder(Context context, String placementId, int adType, IAdListener listener) {
            this.listener = listener;
        }

        public Builder setAdsNum(int adsNum) {
            return this;
        }

        public Builder setCreatives(String... creatives) {
            return this;
        }

        public BatAdBuild build() {
            return new BatAdBuild(listener);
        }
    }
}
