/*
 * Compares the server's ad_version with the loaded channel's. Only when the server's is strictly
 * greater does it reissue the full ads request with the original request info. A null body, an
 * equal or older version, or a failed call keeps the current channel.
 */
package com.valdevo.publisher.rest;

import android.util.Log;

import com.valdevo.publisher.core.AdRequestInfo;
import com.valdevo.publisher.rest.model.AdVersion;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class VersionCallback implements Callback<AdVersion> {
    final AdBeanManager manager;
    final AdRequestInfo adRequest;

    VersionCallback(AdBeanManager manager, AdRequestInfo adRequest) {
        this.manager = manager;
        this.adRequest = adRequest;
    }

    @Override
    public void onResponse(Call<AdVersion> call, Response<AdVersion> response) {
        AdVersion adVersion = response.body();
        if (adVersion != null && adVersion.ad_version > manager.channel.ad_version) {
            manager.requestAds(adRequest);
        }
    }

    @Override
    public void onFailure(Call<AdVersion> call, Throwable t) {
        Log.d("BeanManager", t.toString());
    }
}
