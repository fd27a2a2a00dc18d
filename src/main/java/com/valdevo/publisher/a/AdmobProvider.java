/*
 * Adapter that shows native ads in a container. It picks a layout for the slot from the app id in
 * AdManager's config, inflates it, loads a fresh ad request into the layout's ad view and attaches
 * a listener that reports failures back through AdManager. It then adds the layout to the parent
 * and caches the view under the slot. getInstance returns null until init has run.
 */
package com.valdevo.publisher.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.valdevo.publisher.AdManager;
import com.valdevo.publisher.AdResourceIds;
import com.valdevo.publisher.core.AdAdapter;
import com.valdevo.publisher.rest.model.Placement;

import java.util.HashMap;

/**
 * Admob广告平台实现类
 */
public class AdmobProvider extends AdAdapter {
    private static AdmobProvider instance = null;
    private HashMap<String, InterstitialAd> interstitialAds;

    private AdmobProvider(Context context) {
        this.context = context.getApplicationContext();
        this.interstitialAds = new HashMap<>();
    }

    public static void init(Context context) {
        instance = new AdmobProvider(context);
    }

    public static AdmobProvider getInstance() {
        return instance;
    }

    @Override
    public void showAd(ViewGroup parent, String slot, Placement placement) {
        AdManager service = AdManager.getInstance();
        int layoutId = NativeAdIds.resolveLayoutId(service.getConfig().appId, slot);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root, so the layout root's own layout params are not applied before
        // addView.
        RelativeLayout adLayout = (RelativeLayout) inflater.inflate(layoutId, null);
        NativeExpressAdView adView = adLayout.findViewById(AdResourceIds.ViewIds.adView);
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
        adView.setAdListener(new AdmobListener(this, parent, slot, placement));
        parent.addView(adLayout);
        //Cache
        service.cacheAd(slot, "admob", adView);
    }
}
