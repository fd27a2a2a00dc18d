/*
 * Shows one native ad full screen, chosen by the ad_id intent extra. loadAd first looks for a
 * loaded Facebook native ad for that id and falls back to a loaded Batmobi one. The matching show
 * method inflates the shared full-screen layout, sizes the cover to the screen width, fills in
 * text and images, adds the view to the container and registers it for clicks. On destroy, both
 * managers are asked to destroy their ad for the id.
 */
package com.valdevo.publisher.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.batmobi.Ad;
import com.batmobi.BatNativeAd;
import com.bumptech.glide.Glide;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.valdevo.publisher.AdResourceIds;
import com.valdevo.publisher.c.BatmobiAdManager;
import com.valdevo.publisher.e.FacebookAdManager;

import java.util.List;

public class FullScreenAdActivity extends Activity {

    /**
     * Read from the intent in onCreate and used again in onDestroy to release the ads.
     */
    private String adId;
    private ViewGroup container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AdResourceIds.LayoutIds.activity_fullscreen_ad);

        container = findViewById(AdResourceIds.ViewIds.fl_ad_container);

        adId = getIntent().getStringExtra("ad_id");

        loadAd();

        ImageView closeBtn = findViewById(AdResourceIds.ViewIds.iv_close_btn);
        closeBtn.setOnClickListener(new FullScreenCloseListener(this));
    }

    /**
     * If neither network has a loaded ad for the id, nothing is added and the container stays
     * empty.
     */
    private void loadAd() {

        NativeAd nativeAd = FacebookAdManager.getInstance().getNativeAd(adId);
        if (nativeAd != null) {

            if (nativeAd.isAdLoaded()) {
                showFacebookAd(nativeAd);
                // Returning here keeps the Batmobi ad from also being added when the Facebook ad
                // is shown.
                return;
            }
        }

        BatNativeAd batNativeAd = BatmobiAdManager.getInstance().getNativeAd(adId);

        if (batNativeAd != null) {

            if (batNativeAd.isAdLoaded()) {
                showBatAd(batNativeAd);
            }
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both managers are called because the activity does not record which network supplied the
        // shown ad.
        FacebookAdManager.getInstance().destroyNativeAd(adId);
        BatmobiAdManager.getInstance().destroyNativeAd(adId);

    }

    private void showFacebookAd(NativeAd nativeAd) {
        NativeAd.Image cover = nativeAd.getAdCoverImage();

        // Multiplying by 1.0f forces float division; integer division would give 0 for any cover
        // wider than it is tall. Example: a 1200x628 cover gives about 0.523. On a 1080-pixel-wide
        // screen at density 3, the 40dp margin is 120 px, so the height is round(960 * 0.523) =
        // 502.
        float ratio = (1.0f * cover.getHeight() / cover.getWidth());
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, metrics);
        int coverHeight = Math.round((metrics.widthPixels - margin) * ratio);

        View adView = LayoutInflater.from(this).inflate(AdResourceIds.LayoutIds.container_fullscreen_ad, null);

        View coverView = adView.findViewById(AdResourceIds.ViewIds.iv_banner_cover);
        // This path shows its media in the MediaView, so the static cover is hidden. INVISIBLE
        // still keeps its layout space.
        coverView.setVisibility(View.INVISIBLE);

        MediaView mediaView = adView.findViewById(AdResourceIds.ViewIds.mediaview_banner);

        ViewGroup.LayoutParams mediaParams = mediaView.getLayoutParams();
        mediaParams.height = coverHeight;
        mediaView.requestLayout();

        mediaView.setNativeAd(nativeAd);

        ImageView adIcon = adView.findViewById(AdResourceIds.ViewIds.iv_ad_icon);
        NativeAd.Image icon = nativeAd.getAdIcon();

        ViewGroup.LayoutParams adIconParams = adIcon.getLayoutParams();
        // The icon view takes the icon image's own pixel size, and the rating view is given the
        // same width.
        adIconParams.height = icon.getHeight();
        adIconParams.width = icon.getWidth();

        adIcon.requestLayout();

        NativeAd.downloadAndDisplayImage(icon, adIcon);

        ImageView adRating = adView.findViewById(AdResourceIds.ViewIds.iv_ad_rating);

        ViewGroup.LayoutParams adRatingParams = adRating.getLayoutParams();
        adRatingParams.width = icon.getWidth();

        adRating.requestLayout();

        TextView adTitle = adView.findViewById(AdResourceIds.ViewIds.tv_ad_title);
        String nativeAdTitle = nativeAd.getAdTitle();
        // An empty or null string leaves the layout's default text in place.
        if (!TextUtils.isEmpty(nativeAdTitle)) {
            adTitle.setText(nativeAdTitle);
        }

        TextView adDesc = adView.findViewById(AdResourceIds.ViewIds.tv_ad_desc);
        String nativeAdDesc = nativeAd.getAdBody();
        if (!TextUtils.isEmpty(nativeAdDesc)) {
            adDesc.setText(nativeAdDesc);
        }

        TextView adAction = adView.findViewById(AdResourceIds.ViewIds.tv_ad_action);
        String nativeAdAction = nativeAd.getAdCallToAction();
        if (!TextUtils.isEmpty(nativeAdAction)) {
            adAction.setText(nativeAdAction);
        }

        container.addView(adView);

        // Called after the view has been added to the container, with the whole inflated ad view
        // passed in.
        nativeAd.registerViewForInteraction(adView);
    }

    private void showBatAd(BatNativeAd batNativeAd) {

        List<Ad> adList = batNativeAd.getAds();
        // An empty ad list leaves the screen without an ad; otherwise only the first ad is shown.
        if (adList.size() == 0) {
            return;
        }

        Ad ad = adList.get(0);

        BatmobiAdManager.CreativeInfo creativeInfo = BatmobiAdManager.getInstance().buildCreativeInfo(ad);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, metrics);
        // Uses the same width-minus-40dp sizing as the Facebook path, but the ratio comes from the
        // creative info built for this ad.
        int coverHeight = Math.round((metrics.widthPixels - margin) * creativeInfo.aspectRatio);

        View adView = LayoutInflater.from(this).inflate(AdResourceIds.LayoutIds.container_fullscreen_ad, null);

        View mediaView = adView.findViewById(AdResourceIds.ViewIds.mediaview_banner);
        // Here the roles swap: the MediaView is hidden, and the cover ImageView shows the creative
        // URL through Glide.
        mediaView.setVisibility(View.INVISIBLE);

        ImageView coverView = adView.findViewById(AdResourceIds.ViewIds.iv_banner_cover);
        coverView.setVisibility(View.VISIBLE);

        ViewGroup.LayoutParams params = coverView.getLayoutParams();
        params.height = coverHeight;
        coverView.requestLayout();
        Glide.with(getApplicationContext()).load(creativeInfo.url).fitCenter().crossFade().into(coverView);

        ImageView iconView = adView.findViewById(AdResourceIds.ViewIds.iv_ad_icon);
        Glide.with(getApplicationContext()).load(ad.getIcon()).fitCenter().crossFade().into(iconView);

        TextView nameView = adView.findViewById(AdResourceIds.ViewIds.tv_ad_title);
        String name = ad.getName();
        if (!TextUtils.isEmpty(name)) {
            nameView.setText(name);
        }

        TextView descView = adView.findViewById(AdResourceIds.ViewIds.tv_ad_desc);
        String desc = ad.getDescription();
        if (!TextUtils.isEmpty(desc)) {
            descView.setText(desc);
        }

        TextView actionView = adView.findViewById(AdResourceIds.ViewIds.tv_ad_action);
        // The action label is always the fixed install string resource, not text taken from the
        // ad.
        actionView.setText(getResources().getString(AdResourceIds.StringIds.install));

        container.addView(adView);

        batNativeAd.registerView(adView, ad);


    }
}
