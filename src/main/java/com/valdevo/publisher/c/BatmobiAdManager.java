/*
 * Singleton adapter for Batmobi native ads. init configures the SDK with the app id, the channel
 * and two creative sizes. Each showAd then requests one native ad, and BatmobiAdListener passes a
 * valid result back into nativeAds, currentNativeAd and renderNativeAd. renderNativeAd inflates a
 * banner item sized from the creative's aspect ratio. getNativeAd and destroyNativeAd work per
 * slot, while isAvailable looks only at the most recent load. loadAd opens BatAppWallActivity
 * instead.
 */
package com.valdevo.publisher.c;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.batmobi.Ad;
import com.batmobi.BatAdBuild;
import com.batmobi.BatAdConfig;
import com.batmobi.BatAdType;
import com.batmobi.BatNativeAd;
import com.batmobi.BatmobiLib;
import com.bumptech.glide.Glide;
import com.valdevo.publisher.AdResourceIds;
import com.valdevo.publisher.core.AdAdapter;
import com.valdevo.publisher.rest.model.Placement;
import com.valdevo.publisher.ui.BatAppWallActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BatmobiAdManager extends AdAdapter {

    /**
     * The last valid ad delivered by any slot's listener. It is shared across slots, and
     * destroyNativeAd does not clear it.
     */
    BatNativeAd currentNativeAd;
    private static BatmobiAdManager instance = null;

    /**
     * Package-visible so that BatmobiAdListener can store each loaded ad under its slot.
     */
    HashMap<String, BatNativeAd> nativeAds;

    private BatmobiAdManager(Context context, String appId, String channel) {
        // The manager keeps the application context, although the SDK init below receives the
        // context exactly as passed.
        this.context = context.getApplicationContext();

        nativeAds = new HashMap<>();

        BatAdConfig adConfig = new BatAdConfig();
        adConfig.setChannel(channel);
        // These are SDK-wide defaults. Each showAd request narrows them to one ad with the same
        // two creative sizes.
        adConfig.setAdsNum(50);
        adConfig.setCreatives("1200x627", "320x200");
        BatmobiLib.init(context, appId, adConfig);
    }

    public static void init(Context context, String appId, String channel) {
        instance = new BatmobiAdManager(context, appId, channel);
    }

    public static BatmobiAdManager getInstance() {
        return instance;
    }

    @Override
    public void showAd(final ViewGroup container, final String slot, final Placement placement) {
        // The load is asynchronous. Nothing is added to the container until the listener's
        // onAdLoadFinish renders the result.
        BatmobiLib.load(new BatAdBuild.Builder(context.getApplicationContext(), placement.placement_id, BatAdType.NATIVE.getType(), new BatmobiAdListener(this, slot, container)).setAdsNum(1).setCreatives("1200x627", "320x200").build());
    }

    final void renderNativeAd(final ViewGroup container, BatNativeAd nativeAd) {
        List<Ad> ads = nativeAd.getAds();
        // Only the first ad is shown. An empty list leaves the container untouched.
        if (ads.size() == 0) {
            return;
        }

        final Ad selectedAd = ads.get(0);

        CreativeInfo creativeInfo = buildCreativeInfo(selectedAd);
        // Without a usable 1200x627 or 320x200 URL nothing is rendered, and the container keeps
        // its background.
        if (TextUtils.isEmpty(creativeInfo.url)) {
            return;
        }

        container.setBackgroundDrawable(null);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The item takes the container's layout params but is added only at the end, after it has
        // been filled.
        RelativeLayout adInfoItem = (RelativeLayout) inflater.inflate(AdResourceIds.LayoutIds.native_bat_button_bottom, container, false);

        ImageView ivAdBanner = adInfoItem.findViewById(AdResourceIds.ViewIds.iv_ad_banner);

        ivAdBanner.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = ivAdBanner.getLayoutParams();
        // The height is the screen width, not the container width, times the ratio. A 1080-pixel
        // screen and a 1200x627 creative give 1080 * 0.5225 = 564.3, which rounds to 564.
        layoutParams.height = Math.round(creativeInfo.aspectRatio * context.getResources().getDisplayMetrics().widthPixels);
        ivAdBanner.requestLayout();

        Glide.with(ivAdBanner.getContext().getApplicationContext()).load(creativeInfo.url).fitCenter().crossFade().into(ivAdBanner);

        ImageView ivAdIcon = adInfoItem.findViewById(AdResourceIds.ViewIds.iv_native_icon);
        Glide.with(context.getApplicationContext()).load(selectedAd.getIcon()).fitCenter().crossFade().into(ivAdIcon);

        TextView tvAdTitle = adInfoItem.findViewById(AdResourceIds.ViewIds.tv_native_title);
        String title = selectedAd.getName();
        // An empty name keeps whatever title text the layout defines.
        if (!TextUtils.isEmpty(title)) {
            tvAdTitle.setText(title);
        }

        Button btnCallToAction = adInfoItem.findViewById(AdResourceIds.ViewIds.btn_native_call_to_action);
        btnCallToAction.setText(context.getResources().getString(AdResourceIds.StringIds.install));

        container.addView(adInfoItem);

        // The whole inflated item is handed to the SDK together with the chosen ad.
        nativeAd.registerView(adInfoItem, selectedAd);
    }

    public BatNativeAd getNativeAd(String slot) {
        return nativeAds.get(slot);
    }

    /**
     * Cleans the SDK object and forgets the slot. An unknown slot does nothing.
     */
    public void destroyNativeAd(String slot) {
        BatNativeAd nativeAd = nativeAds.get(slot);
        if (nativeAd != null) {
            nativeAd.clean();
            nativeAds.remove(slot);
        }
    }

    // Height-to-width ratios of the 1200x627 and 320x200 creatives
    public static final float[] RATIO_SIZES = { 627f / 1200f, 200f / 320f };

    @Override
    public void loadAd(Activity activity, String slot, String placementId) {
        // Opens the app wall screen. The slot and placementId are not used.
        Intent intent = new Intent(activity, BatAppWallActivity.class);
        activity.startActivity(intent);
    }

    public BatNativeAd getCurrentNativeAd() {
        return currentNativeAd;
    }

    @Override
    public boolean isAvailable(String slot) {
        // The slot is ignored. Only currentNativeAd is checked, which is the latest load from any
        // slot.
        return isNativeAdValid(currentNativeAd);
    }

    boolean isNativeAdValid(BatNativeAd nativeAd) {
        // Valid means non-null, reported as loaded by the SDK, and holding a non-empty ad list.
        return nativeAd != null && nativeAd.isAdLoaded() && nativeAd.getAds() != null && nativeAd.getAds().size() > 0;
    }

    public CreativeInfo buildCreativeInfo(Ad ad) {
        CreativeInfo creativeInfo = new CreativeInfo();

        Map<String, List<String>> creatives = ad.getCreatives();
        // 1200x627 wins whenever its key is present. If that list is empty, 320x200 is not tried
        // and the default empty URL comes back.
        if (creatives.containsKey("1200x627")) {
            List<String> bannerUrls = creatives.get("1200x627");
            if (bannerUrls != null && bannerUrls.size() > 0) {
                creativeInfo.url = bannerUrls.get(0);
                creativeInfo.aspectRatio = RATIO_SIZES[0];
            }
        } else if (creatives.containsKey("320x200")) {
            List<String> bannerUrls = creatives.get("320x200");
            if (bannerUrls != null && bannerUrls.size() > 0) {
                creativeInfo.url = bannerUrls.get(0);
                creativeInfo.aspectRatio = RATIO_SIZES[1];
            }
        }

        return creativeInfo;
    }

    /**
     * The defaults, an empty URL and a ratio of 1, mean no usable creative. renderNativeAd checks
     * only the URL.
     */
    public class CreativeInfo {
        public String url;
        public float aspectRatio;

        public CreativeInfo() {
            this.url = "";
            this.aspectRatio = 1;
        }
    }

}
