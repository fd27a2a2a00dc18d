/*
 * Singleton adapter for Facebook native ads, and init must run before getInstance returns
 * non-null. showAd starts an asynchronous load and records the NativeAd by slot, both here and in
 * AdManager's cache under "fb". Later, FacebookAdListener calls renderNativeAd to fill the
 * container, or posts a failure event. destroyNativeAd releases a slot's ad and removes it from
 * this map only.
 */
package com.valdevo.publisher.e;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.valdevo.publisher.AdManager;
import com.valdevo.publisher.AdResourceIds;
import com.valdevo.publisher.core.AdAdapter;
import com.valdevo.publisher.rest.model.Placement;

import java.util.HashMap;

public class FacebookAdManager extends AdAdapter {

    private static FacebookAdManager instance = null;

    private HashMap<String, NativeAd> ads;

    private FacebookAdManager(Context context) {
        this.context = context;
        ads = new HashMap<>();
    }

    public static void init(Context context) {
        instance = new FacebookAdManager(context);
    }

    public static FacebookAdManager getInstance() {
        return instance;
    }

    @Override
    public void showAd(ViewGroup container, String slot, Placement placement) {
        NativeAd nativeAd = new NativeAd(context, placement.placement_id);
        nativeAd.setAdListener(new FacebookAdListener(this, container, slot, placement, nativeAd));
        nativeAd.loadAd();
        // The ad is stored before its load completes, so getNativeAd can return one that has not
        // loaded yet.
        ads.put(slot, nativeAd);

        // A second showAd for the same slot replaces this map's entry for it.
        AdManager.getInstance().cacheAd(slot, "fb", nativeAd);
    }

    final void renderNativeAd(final ViewGroup container, final NativeAd ad) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated unattached, then added to the container at once, before its views
        // are filled.
        RelativeLayout adView = (RelativeLayout) inflater.inflate(AdResourceIds.LayoutIds.native_fb_button_bottom, container, false);

        // Clears any placeholder background before the ad appears.
        container.setBackgroundDrawable(null);
        container.addView(adView);

        ImageView nativeAdIcon = adView.findViewById(AdResourceIds.ViewIds.iv_native_icon);
        TextView nativeAdTitle = adView.findViewById(AdResourceIds.ViewIds.tv_native_title);
        TextView nativeAdBody = adView.findViewById(AdResourceIds.ViewIds.tv_native_body);
        MediaView nativeAdMedia = adView.findViewById(AdResourceIds.ViewIds.mediaview_banner);

        Button nativeAdCallToAction = adView.findViewById(AdResourceIds.ViewIds.btn_native_call_to_action);
        nativeAdCallToAction.setText(ad.getAdCallToAction());

        nativeAdTitle.setText(ad.getAdTitle());
        nativeAdBody.setText(ad.getAdBody());

        // The SDK's own helper fetches the icon, while MediaView shows the main creative.
        NativeAd.downloadAndDisplayImage(ad.getAdIcon(), nativeAdIcon);

        nativeAdMedia.setNativeAd(ad);

        AdChoicesView adChoicesView = new AdChoicesView(context, ad, true);
        // Index 0 makes the AdChoices view the first child of the ad layout.
        adView.addView(adChoicesView, 0);

        // The whole layout is registered, not just the call-to-action button.
        ad.registerViewForInteraction(adView);
    }

    public NativeAd getNativeAd(String slot) {
        return ads.get(slot);
    }

    public void destroyNativeAd(String slot) {
        // An unknown slot does nothing. The entry in AdManager's cache is left as it is.
        NativeAd ad = ads.get(slot);
        if (ad != null) {
            ad.destroy();
            ads.remove(slot);
        }
    }
}
