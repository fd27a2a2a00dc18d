/*
 * Device helpers that decide whether the device counts as mainland China from the SIM subscriber
 * id or the locale, read that subscriber id, and read an asset file as text. AdBeanManager uses
 * readAsset to load channel.json.
 */
package com.valdevo.publisher.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

public class DeviceUtil {
    /**
     * When preferSim is set and a subscriber id is available, the prefix "46" decides the answer.
     * Otherwise the locale's country is compared with Locale.CHINA's, ignoring case, so a locale
     * with country "CN" returns true.
     */
    public static boolean isChinaMainland(Context context, boolean preferSim) {
        if (preferSim) {
            String simNumeric = getImsi(context);
            if (!TextUtils.isEmpty(simNumeric)) {
                return simNumeric.startsWith("46");
            }
        }
        return TextUtils.equals(context.getResources().getConfiguration().locale.getCountry().toLowerCase(Locale.ENGLISH), Locale.CHINA.getCountry().toLowerCase(Locale.ENGLISH));
    }

    public static String getImsi(Context context) {
        String imsi = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getSubscriberId can return null or throw without the phone-state permission. The
            // caller then gets null or an empty string, and isEmpty treats both as empty.
            imsi = telephonyManager.getSubscriberId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imsi;
    }

    public static String readAsset(Context context, String fileName) {
        final StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        // Lines are joined with their line breaks dropped. A missing file or read error returns
        // whatever was read before it, possibly an empty string.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(assetManager.open(fileName)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
        }
        return stringBuilder.toString();
    }
}
