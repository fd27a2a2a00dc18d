/*
 * Drives the ad library through its public entry points under Robolectric. It covers the
 * configuration built at app start, channel and country lookups, and the hand-off from a provider
 * that fails to the next one for the same slot. Within a test, the AdManager, AdBeanManager and
 * FacebookAdManager singletons and the stored preferences carry state from one step to the next.
 */
package com.valdevo.publisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import cc.pelbedor.locker.R;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.valdevo.publisher.core.AdRequestInfo;
import com.valdevo.publisher.e.FacebookAdManager;
import com.valdevo.publisher.rest.AdBeanManager;
import com.valdevo.publisher.util.AdPreferences;
import com.valdevo.publisher.util.DeviceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void appStartLoadsChannel() {
        AdRequestInfo config = AdManager.getInstance().getConfig();
        assertEquals(3, config.appId);
        assertEquals("C0", config.channel);
        assertEquals("cc.pelbedor.locker", config.packageName);
        assertEquals(1, config.versionCode);
        AdBeanManager beans = AdBeanManager.getInstance();
        assertEquals("fb-home-native", beans.findPlacement("kulock_home_native", false).placement_id);
        assertEquals("admob-setlocker-native", beans.findPlacement("kulock_setlocker_native", false).placement_id);
        assertEquals("batmobi-app-wall", beans.findPlacement("kulock_app_wall", false).placement_id);

        // A saved ad_settings string replaces the built-in placements once loadAds runs again: the
        // home slot then resolves to the saved placement, and the app wall slot, absent from the
        // saved string, resolves to null.
        AdPreferences.putSetting(app, "ad_settings", "{\"ads\":[{\"ad_id\":\"kulock_home_native\","
                + "\"placements\":[{\"placement_id\":\"saved\",\"source\":\"admob\"}]}]}");
        beans.loadAds(config);
        assertEquals("saved", beans.findPlacement("kulock_home_native", false).placement_id);
        assertNull(beans.findPlacement("kulock_app_wall", false));
    }

    @Test
    public void channelDefaultsToC0AndSimCountryComesFirstWhenPreferred() {
        Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
        // Without the CHANNEL meta-data entry getChannel falls back to C0; the next put is seen at
        // once, so the value is not cached between calls.
        metaData.remove("CHANNEL");
        assertEquals("C0", AdPreferences.getChannel(app));
        metaData.putString("CHANNEL", "C7");
        assertEquals("C7", AdPreferences.getChannel(app));

        // Grants READ_PHONE_STATE so the subscriber id set below can be read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId("460011234567890");
        // The second argument decides whether the SIM answer is preferred: true gives mainland for
        // this subscriber id, false does not.
        assertTrue(DeviceUtil.isChinaMainland(app, true));
        assertFalse(DeviceUtil.isChinaMainland(app, false));
    }

    @Test
    public void failedProviderHandsSlotToNextAndReleaseDestroys() {
        String slot = "kulock_setlocker_native";
        FrameLayout container = new FrameLayout(app);
        // The AdMob express load for this slot is set to fail and the Facebook native load is
        // queued to succeed.
        NativeExpressAdView.nextLoadFails();
        NativeAd.nextLoad("Title", "Text", "Go", new NativeAd.Image(48, 48), new NativeAd.Image(600, 314));
        AdManager.getInstance().showAd(container, slot);
        // The AdMob view is shown first; its failure has not been delivered yet, so no Facebook ad
        // exists for the slot.
        assertTrue(container.getChildAt(0).findViewById(R.id.adView) instanceof NativeExpressAdView);
        assertNull(FacebookAdManager.getInstance().getNativeAd(slot));

        // Idling runs the queued failure, which passes the slot to the Facebook placement; that
        // load completes and fills the container's title view.
        shadowOf(Looper.getMainLooper()).idle();
        NativeAd ad = FacebookAdManager.getInstance().getNativeAd(slot);
        assertTrue(ad.isAdLoaded());
        assertEquals("Title", ((TextView) container.findViewById(R.id.tv_native_title)).getText().toString());
        // releaseAd destroys the Facebook ad, which then reports itself as not loaded.
        AdManager.getInstance().releaseAd(slot);
        assertFalse(ad.isAdLoaded());
    }
}
