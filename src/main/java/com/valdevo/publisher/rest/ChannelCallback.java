/*
 * Receives the server's ads response for AdBeanManager. A non-empty channel is installed, indexed
 * and cached. A missing body, no ads or a failed call falls back to the bundled channel.json.
 */
package com.valdevo.publisher.rest;

import android.util.Log;

import com.valdevo.publisher.util.AdPreferences;
import com.valdevo.publisher.rest.model.AdChannel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ChannelCallback implements Callback<AdChannel> {
    final AdBeanManager manager;

    ChannelCallback(AdBeanManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(Call<AdChannel> call, Response<AdChannel> response) {
        // The body is assigned before it is checked, so a null or empty body replaces the previous
        // channel until loadChannelFromAssets installs the asset copy.
        manager.channel = response.body();
        Log.w("BeanManager", "response" + response.raw().toString());
        if (manager.channel != null && manager.channel.ads != null && manager.channel.ads.size() > 0) {
            manager.refreshIndex();
            manager.channel.printPrettyJson();
            // Saved under "ad_settings", so the next loadAds starts from this copy.
            // channel.toString must therefore produce text that AdChannel.load can read back.
            AdPreferences.putSetting(manager.appContext, "ad_settings", manager.channel.toString());
        } else {
            Log.w("BeanManager", "Empty Ad data");
            manager.loadChannelFromAssets();
        }
    }

    @Override
    public void onFailure(Call<AdChannel> call, Throwable t) {
        Log.w("BeanManager", "Load Ad failure: " + t.toString());
        manager.loadChannelFromAssets();
    }
}
