/*
 * Reads and writes string settings in a private SharedPreferences file, and reads the app's
 * CHANNEL manifest meta-data.
 */
package com.valdevo.publisher.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AdPreferences {
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("ad_settings.cfg", Context.MODE_PRIVATE);
    }

    public static void putSetting(Context context, String key, String value) {
        // apply writes to disk asynchronously, but getSetting sees the new value straight away.
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static String getSetting(Context context, String key, String defVal) {
        return getPrefs(context).getString(key, defVal);
    }

    public static String getChannel(Context context) {
        // "C0" is returned when the CHANNEL entry is absent, the app has no meta-data bundle, or
        // the lookup throws.
        String channel = "C0";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            channel = appInfo.metaData.getString("CHANNEL", channel);
        } catch (Exception e) {
        }
        return channel;
    }
}
