/*
 * Checks how a native ad layout is chosen from an app id and a slot name, including the fallback
 * when an app has no layout of its own for a slot. It also checks that each candidate layout
 * inflates to a RelativeLayout holding an AdMob express view under R.id.adView.
 */
package com.valdevo.publisher.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import cc.pelbedor.locker.R;
import com.google.android.gms.ads.NativeExpressAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeAdIdsTest {

    @Test
    public void layoutByAppAndSlotWithFallback() {
        assertEquals(R.layout.native_admob_locker_setlocker, NativeAdIds.resolveLayoutId(3, "kulock_setlocker_native"));
        // App 0 has no battery clean layout, so it falls back to the locker home layout.
        assertEquals(R.layout.native_admob_locker_home, NativeAdIds.resolveLayoutId(0, "battery_clean_native"));
        assertEquals(R.layout.native_admob_battery_clean, NativeAdIds.resolveLayoutId(1, "battery_clean_native"));
        // For app 1 the kulock home slot maps to the battery locker layout, so the app id, not the
        // slot alone, picks the layout.
        assertEquals(R.layout.native_admob_battery_locker, NativeAdIds.resolveLayoutId(1, "kulock_home_native"));
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        for (int id : new int[]{R.layout.native_admob_locker_home, R.layout.native_admob_battery_locker,
                R.layout.native_admob_battery_clean}) {
            // The cast fails unless each layout's root is a RelativeLayout.
            RelativeLayout layout = (RelativeLayout) inflater.inflate(id, null);
            assertTrue(layout.findViewById(R.id.adView) instanceof NativeExpressAdView);
        }
    }
}
