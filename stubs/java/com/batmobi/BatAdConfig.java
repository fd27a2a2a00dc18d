/*
 * Plain stand-in for the Batmobi SDK class of the same name (the SDK is not available here). Only
 * the members the ad library calls.
 * Nothing reads these settings here.
 */
package com.batmobi;

public class BatAdConfig {
    public void setChannel(String channel) {
    }

    public void setAdsNum(int adsNum) {
    }

    public void setCreatives(String... creatives) {
    }
}
