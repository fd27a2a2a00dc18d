/*
 * Keeps the current ad channel configuration in memory and indexes its ads by ad_id for placement
 * lookups. loadAds picks the source: the JSON cached in preferences, the bundled channel.json for
 * channel "C0", or the server. When a local copy is used, a version request follows, and
 * VersionCallback fetches fresh ads only if the server's version is newer. ChannelCallback caches
 * good server responses and otherwise falls back to the asset file. init must run before
 * getInstance returns non-null, and refreshIndex must follow every change to channel so lookups
 * match it.
 */
package com.valdevo.publisher.rest;

import android.content.Context;
import android.text.TextUtils;

import com.valdevo.publisher.core.AdRequestInfo;
import com.valdevo.publisher.util.AdPreferences;
import com.valdevo.publisher.util.DeviceUtil;
import com.valdevo.publisher.rest.api.AdsApi;
import com.valdevo.publisher.rest.api.VersionApi;
import com.valdevo.publisher.rest.request.AdsRequest;
import com.valdevo.publisher.rest.request.VersionRequest;
import com.valdevo.publisher.rest.model.AdBean;
import com.valdevo.publisher.rest.model.AdChannel;
import com.valdevo.publisher.rest.model.AdVersion;
import com.valdevo.publisher.rest.model.Placement;

import java.util.HashMap;

import retrofit2.Call;

public class AdBeanManager {
    Context appContext;
    AdChannel channel;

    /*************************************************************************
     * Singleton instance
     ************************************************************************/
    private static AdBeanManager instance = null;

    private AdBeanManager(Context context) {
        appContext = context.getApplicationContext();
        adsById = new HashMap<>();
    }

    /**
     * Each call replaces the singleton; only the application context is kept, so the manager never
     * holds an Activity.
     */
    public static void init(Context context) {
        instance = new AdBeanManager(context);
    }

    public static AdBeanManager getInstance() {
        return instance;
    }

    /*************************************************************************
     * Load Ad Channel
     ************************************************************************/
    public void loadChannelFromAssets() {
        // readAsset returns whatever it managed to read, possibly an empty string, and that text
        // is passed to AdChannel.load unchanged.
        String json = DeviceUtil.readAsset(appContext, "channel.json");
        channel = new AdChannel();
        channel.load(json);
        refreshIndex();
    }

    public void loadAds(AdRequestInfo adRequestInfo) {
        // This is the copy ChannelCallback saved after the last non-empty server response; an
        // empty string means nothing has been cached yet.
        String json = AdPreferences.getSetting(appContext, "ad_settings", "");
        if (!TextUtils.isEmpty(json)) {
            channel = new AdChannel();
            channel.load(json);
            refreshIndex();
            // The cached channel is usable at once, and the background version check may replace
            // it later.
            requestVersion(adRequestInfo);
        } else {
            if ("C0".equals(adRequestInfo.channel)) {  // Local
                loadChannelFromAssets();
                requestVersion(adRequestInfo);
            } else {
                // With no cache and a channel other than "C0", nothing is indexed until the server
                // answers. ChannelCallback loads the assets on failure or empty data.
                requestAds(adRequestInfo);
            }
        }
    }

    public void requestAds(AdRequestInfo adRequest) {
        AdsApi adsApi = RetrofitClient.createService(AdsApi.class);
        AdsRequest adsRequest = new AdsRequest();
        adsRequest.channelId = adRequest.channel;
        // sign must come after channelId is set, because it builds the signed param JSON through
        // addCommonParams, which reads channelId.
        adsRequest.sign(adRequest);
        Call<AdChannel> request = adsApi.fetchAds(adsRequest.toMap());
        request.enqueue(new ChannelCallback(this));
    }

    public void requestVersion(AdRequestInfo adRequest) {
        VersionApi versionApi = RetrofitClient.createService(VersionApi.class);
        VersionRequest versionRequest = new VersionRequest();
        versionRequest.channelId = adRequest.channel;
        versionRequest.sign(adRequest);
        Call<AdVersion> request = versionApi.fetchVersion(versionRequest.toMap());
        // The request info travels with the callback so it can reissue a full ads request with the
        // same values.
        request.enqueue(new VersionCallback(this, adRequest));
    }

    /**
     * Clearing first drops ads absent from the new channel. When two ads share an ad_id, the later
     * one in channel.ads overwrites the earlier one in the index.
     */
    final void refreshIndex() {
        adsById.clear();
        for (AdBean adBean : channel.ads) {
            adsById.put(adBean.ad_id, adBean);
        }
    }

    /*************************************************************************
     * Find Ad Placement
     ************************************************************************/
    private HashMap<String, AdBean> adsById;

    /**
     * Returns the allowed placement with the highest sort, or null if the id is unknown, has no
     * placements, or none is allowed here. On equal sort the earliest wins, because only a
     * strictly greater sort replaces it. Example: placements sorted 3 (location 1) and 5 (location
     * 2) give the sort-5 one when isMainLand is true and the sort-3 one when it is false.
     */
    public Placement findPlacement(String adId, boolean isMainLand) {
        Placement placement = null;
        AdBean adBean = adsById.get(adId);
        if (adBean != null && adBean.placements != null) {
            for (Placement item : adBean.placements) {
                if (isLocationAllowed(item.location, isMainLand)) {
                    if (placement == null || item.sort > placement.sort) {
                        placement = item;
                    }
                }
            }
        }
        return placement;
    }

    // Highest-sorted allowed placement other than the one with placementId
    public Placement findNextPlacement(String adId, String placementId, boolean isMainLand) {
        Placement placement = null;
        AdBean adBean = adsById.get(adId);
        if (adBean != null && adBean.placements != null) {
            for (Placement item : adBean.placements) {
                // TextUtils.equals treats two nulls as equal, so a null placementId also excludes
                // placements whose id is null.
                if (!TextUtils.equals(placementId, item.placement_id) && isLocationAllowed(item.location, isMainLand)) {
                    if (placement == null || item.sort > placement.sort) {
                        placement = item;
                    }
                }
            }
        }
        return placement;
    }

    // location 0: everywhere, 2: mainland China only, 1: outside mainland China only
    private boolean isLocationAllowed(int location, boolean isMainLand) {
        // Any location value other than 0, 1 or 2 is never allowed.
        return location == 0 || (location == 2 && isMainLand) || (location == 1 && !isMainLand);
    }
}
