/*
 * Pairs a platform key with a weakly held ad object, so keeping the holder does not keep the ad
 * alive until destroyAd runs.
 */
package com.valdevo.publisher.core;

import java.lang.ref.WeakReference;

public class AdHolder {
    public String platform;
    public WeakReference<Object> adRef;

    public AdHolder(String platform, Object ad) {
        this.platform = platform;
        this.adRef = new WeakReference<>(ad);
    }
}
