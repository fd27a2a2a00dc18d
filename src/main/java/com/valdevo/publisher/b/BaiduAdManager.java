/*
 * Singleton adapter that puts Baidu banner ads into a caller's container. init must run before
 * getInstance, which otherwise returns null, and each later init call replaces the instance.
 * showAd attaches a new AdView that has a BaiduAdListener. Load failures come back later through
 * the EventBus, not as a return value.
 */
package com.valdevo.publisher.b;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.mobads.AdView;
import com.baidu.mobads.InterstitialAd;
import com.valdevo.publisher.AdManager;
import com.valdevo.publisher.core.AdAdapter;
import com.valdevo.publisher.rest.model.Placement;

import java.util.HashMap;

public class BaiduAdManager extends AdAdapter {

    private static BaiduAdManager instance = null;

    private HashMap<String, InterstitialAd> ads;

    private BaiduAdManager(Context context) {
        this.context = context;
        ads = new HashMap<>();
    }

    public static void init(Context context) {
        instance = new BaiduAdManager(context);
    }

    public static BaiduAdManager getInstance() {
        return instance;
    }

    @Override
    public void showAd(final ViewGroup container, final String slot, final Placement placement) {
        // The AdView is built from the container's context and the placement id, so it belongs to
        // whatever screen owns the container.
        AdView adView = new AdView(container.getContext(), placement.placement_id);
        adView.setListener(new BaiduAdListener(this, container, slot, placement));

        // Full width, natural height, aligned to the bottom. The rule only has an effect when the
        // container is a RelativeLayout.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        container.addView(adView, rlp);

        // The view is registered in the shared AdManager cache under the slot, with the network
        // key "baidu".
        AdManager.getInstance().cacheAd(slot, "baidu", adView);
    }

    @Override
    public void loadAd(Activity activity, String slot, String placementId) {
        InterstitialAd interstitialAd = ads.get(slot);
        if (interstitialAd != null) {
            interstitialAd.showAd(activity);
        }
    }

    @Override
    public boolean isAvailable(String slot) {
        InterstitialAd ad = ads.get(slot);
        // A slot without an entry gives false, as does an entry that the SDK does not yet report
        // as ready.
        return ad != null && ad.isAdReady();
    }

}
