/*
 * Maps the platform keys "fb", "admob", "batmobi" and "baidu" to each network's singleton adapter,
 * and releases a held ad with the cleanup call its network's ad type needs. Both methods compare
 * keys exactly and case-sensitively, and an unknown key yields a null adapter or no action at all.
 */
package com.valdevo.publisher.core;

import com.baidu.mobads.AdView;
import com.batmobi.BatNativeAd;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.valdevo.publisher.a.AdmobProvider;
import com.valdevo.publisher.b.BaiduAdManager;
import com.valdevo.publisher.c.BatmobiAdManager;
import com.valdevo.publisher.e.FacebookAdManager;

public class AdProviders {
    /**
     * Callers must null-check the result, since any key outside the four listed returns null.
     */
    public static AdAdapter getAdapter(String platform) {
        if ("fb".equals(platform)) {
            return FacebookAdManager.getInstance();
        } else if ("admob".equals(platform)) {
            return AdmobProvider.getInstance();
        } else if ("batmobi".equals(platform)) {
            return BatmobiAdManager.getInstance();
        } else if ("baidu".equals(platform)) {
            return BaiduAdManager.getInstance();
        } else return null;
    }

    public static void destroyAd(AdHolder holder) {
        // The weak reference may already be cleared and give null. The instanceof checks then
        // fail, so nothing is destroyed, and an ad of an unexpected type is skipped the same way.
        Object ad = holder.adRef.get();
        if ("admob".equals(holder.platform)) {
            if (ad instanceof NativeExpressAdView) {
                ((NativeExpressAdView) ad).destroy();
            }
        } else if ("fb".equals(holder.platform)) {
            if (ad instanceof NativeAd) {
                ((NativeAd) ad).unregisterView();
                ((NativeAd) ad).destroy();
            }
        } else if ("batmobi".equals(holder.platform)) {
            if (ad instanceof BatNativeAd) {
                ((BatNativeAd) ad).clean();
            }
        } else if ("baidu".equals(holder.platform)) {
            if (ad instanceof AdView) {
                ((AdView) ad).destroy();
            }
        }
    }
}
