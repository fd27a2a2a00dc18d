/*
 * Maps an ad slot key to a native layout resource, using one pair of key and layout tables per
 * app.
 */
package com.valdevo.publisher.a;

import android.text.TextUtils;

import com.valdevo.publisher.AdResourceIds;

public class NativeAdIds {
    public static final String[] lockerKeys = {"kulock_home_native", "kulock_setlocker_native"};
    public static final int[] lockerLayoutIds = {
            AdResourceIds.LayoutIds.native_admob_locker_home,
            AdResourceIds.LayoutIds.native_admob_locker_setlocker
    };
    public static final String[] batteryKeys = {"battery_locker_native", "battery_clean_native"};
    public static final int[] batteryLayoutIds = {
            AdResourceIds.LayoutIds.native_admob_battery_locker,
            AdResourceIds.LayoutIds.native_admob_battery_clean
    };

    public static int resolveLayoutId(int appId, String slot) {
        //Resolve the layout id
        String[] keys;
        int[] layoutIds;
        // appId 1 selects the battery tables; every other value falls back to the locker tables.
        if (appId == 1) {
            keys = batteryKeys;
            layoutIds = batteryLayoutIds;
        } else {
            keys = lockerKeys;
            layoutIds = lockerLayoutIds;
        }
        int order = 0;
        for (String key : keys) {
            // Keys and layouts match by index; for example, battery_clean_native sits at position
            // 1 and returns batteryLayoutIds[1].
            if (TextUtils.equals(key, slot)) {
                if (order < layoutIds.length) {
                    return layoutIds[order];
                }
            }
            order++;
        }
        // An unmatched or null slot gets the first layout of the chosen table.
        return layoutIds[0];
    }

}
