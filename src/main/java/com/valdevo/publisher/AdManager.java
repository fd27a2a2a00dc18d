/*
 * Singleton that routes ad requests for named slots to per-network adapters. init must run first:
 * it keeps the application context and config, decides once whether the device counts as mainland
 * China, loads placements, initialises the network managers and registers for EventBus events.
 * Until then the show calls return early and isAdReady returns false. A slot is looked up as a
 * Placement whose source picks an AdAdapter, and the ad shown for a slot is kept in cachedAds so
 * that a newer one releases it. When an adapter posts AdFailedEvent, the next placement for the
 * slot is tried in the same container.
 */
package com.valdevo.publisher;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.valdevo.publisher.a.AdmobProvider;
import com.valdevo.publisher.b.BaiduAdManager;
import com.valdevo.publisher.c.BatmobiAdManager;
import com.valdevo.publisher.d.AdFailedEvent;
import com.valdevo.publisher.e.FacebookAdManager;
import com.valdevo.publisher.core.AdAdapter;
import com.valdevo.publisher.core.AdHolder;
import com.valdevo.publisher.core.AdProviders;
import com.valdevo.publisher.core.AdRequestInfo;
import com.valdevo.publisher.util.DeviceUtil;
import com.valdevo.publisher.rest.AdBeanManager;
import com.valdevo.publisher.rest.model.Placement;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdManager {
    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static AdManager instance = new AdManager();
    private Context context;//全局ApplicationContext
    /**
     * Set once in init from the device and config.preferSim; it decides which placements are found
     * and which manager answers isAdReady.
     */
    private boolean chinaMainland;
    private AdBeanManager placementService;
    private AdRequestInfo config;
    /**
     * Maps a slot key to the ad object last shown for it; there is at most one holder per slot,
     * since cacheAd releases any earlier one first.
     */
    private HashMap<String, AdHolder> cachedAds = new HashMap<>();
    /**
     * Gate for the public show and ready calls; it is set last in init, so they only run once
     * placementService and the event registration exist.
     */
    private boolean initialized = false;

    private AdManager() {
    }

    public static AdManager getInstance() {
        return instance;
    }

    public void init(Context context, AdRequestInfo config) {
        // Only the application context is kept, so the singleton does not hold an Activity alive.
        this.context = context.getApplicationContext();
        this.config = config;
        this.chinaMainland = DeviceUtil.isChinaMainland(context, config.preferSim);
        //Ad Bean Repo
        AdBeanManager.init(this.context);
        placementService = AdBeanManager.getInstance();
        placementService.loadAds(this.config);
        FacebookAdManager.init(this.context);
        AdmobProvider.init(this.context);
        BatmobiAdManager.init(this.context, this.config.packageName, this.config.channel);
        // The mainland-only manager is set up only when chinaMainland is true, which is the only
        // case in which isAdReady queries it.
        if (this.chinaMainland) {
            BaiduAdManager.init(this.context);
        }
        // Registration lets onMessageEvent receive the load failures that adapters post.
        EventBus.getDefault().register(this);
        initialized = true;
    }

    public AdRequestInfo getConfig() {
        return config;
    }

    /**
     * 显示视图广告
     *
     * @param parent 父布局
     * @param slot   对应Key的Placement
     */
    public void showAd(ViewGroup parent, String slot) {
        if (!initialized) {
            return;
        }
        // Null when the slot has no placement for this region, in which case nothing is shown.
        Placement placement = placementService.findPlacement(slot, chinaMainland);
        if (null != placement) {
            showPlacement(parent, slot, placement);
        }
    }

    /**
     * 显示AD bean
     *
     * @param parent    父布局
     * @param slot      广告标志
     * @param placement 广告子对象
     */
    private void showPlacement(ViewGroup parent, String slot, Placement placement) {
        // placement.source names the network; a source with no adapter makes the call do nothing.
        AdAdapter adapter = AdProviders.getAdapter(placement.source);
        if (null != adapter) {
            adapter.showAd(parent, slot, placement);
        }

    }

    /**
     * 显示Activity广告
     *
     * @param activity 显示广告的Activity
     * @param slot     广告标志
     */
    public void showActivityAd(Activity activity, String slot) {
        if (!initialized) {
            return;
        }
        Placement placement = placementService.findPlacement(slot, chinaMainland);
        if (null != placement) {
            AdAdapter adapter = AdProviders.getAdapter(placement.source);
            if (null != adapter) {
                // Only loadAd is called here, with the Activity and the placement id rather than a
                // container.
                adapter.loadAd(activity, slot, placement.placement_id);
            }
        }
    }

    /**
     * 对应广告是否准备好
     *
     * @param slot 广告标志
     * @return True if ready otherwise false
     */
    public boolean isAdReady(String slot) {
        if (!initialized) {
            return false;
        }
        // Readiness comes from one of two managers picked by region alone; the slot's placement is
        // not looked up.
        if (chinaMainland) {
            return BaiduAdManager.getInstance().isAvailable(slot);
        } else {
            return BatmobiAdManager.getInstance().isAvailable(slot);
        }
    }

    /**
     * 缓存广告
     *
     * @param slot     广告标志
     * @param source   广告来源
     * @param nativeAd 对应的广告holder
     */
    public void cacheAd(String slot, String source, Object nativeAd) {
        // Releasing first destroys any ad already cached for the same slot before it is replaced.
        releaseAd(slot);
        AdHolder adHolder = new AdHolder(source, nativeAd);
        cachedAds.put(slot, adHolder);
    }

    /**
     * 删除和释放对应的广告
     *
     * @param slot 广告标志
     */
    public void releaseAd(String slot) {
        AdHolder adHolder = cachedAds.get(slot);
        if (null != adHolder) {
            // A holder whose reference is missing or already cleared has nothing left to destroy,
            // so it is only dropped.
            if (null == adHolder.adRef || null == adHolder.adRef.get()) {
                cachedAds.remove(slot);
            } else {
                // A live ad is handed to AdProviders to destroy before its entry is removed.
                AdProviders.destroyAd(adHolder);
                cachedAds.remove(slot);
            }
        }
    }

    /**
     * 广告加载失败时，加载下一个广告
     *
     * @param event 失败的广告
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AdFailedEvent event) {
        // Runs on the main thread because of the MAIN thread mode, so showPlacement can add views
        // even when the failure was posted from another thread.
        Log.d("AdManager", "Ad Load error" + event.slot);
        // Each failure moves one placement on from event.placementId; a null result ends the retry
        // chain.
        Placement placement = placementService.findNextPlacement(event.slot, event.placementId, chinaMainland);
        if (null != placement) {
            // The event holds the container by reference; once that is cleared, no retry is made.
            ViewGroup container = event.container.get();
            if (null != container) {
                Log.d("AdManager", "Load next Ad bean " + placement.source);
                showPlacement(container, event.slot, placement);
            }
        }
    }
}
