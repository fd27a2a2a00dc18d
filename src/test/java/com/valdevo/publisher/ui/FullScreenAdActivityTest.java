/*
 * Opens FullScreenAdActivity with an ad_id extra and checks which loaded ad fills its title,
 * description and action views. Ads are loaded first by showing the same slot through AdManager in
 * load(), which idles the main looper so provider callbacks run before the activity opens.
 */
package com.valdevo.publisher.ui;

import static java.util.Collections.singletonList;
import static java.util.Collections.singletonMap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cc.pelbedor.locker.R;
import com.batmobi.Ad;
import com.batmobi.BatNativeAd;
import com.facebook.ads.NativeAd;
import com.valdevo.publisher.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FullScreenAdActivityTest {
    private static final String SLOT = "kulock_home_native";

    private FullScreenAdActivity open(String adId) {
        return Robolectric.buildActivity(FullScreenAdActivity.class, new Intent().putExtra("ad_id", adId)).setup().get();
    }

    private void load() {
        AdManager.getInstance().showAd(new FrameLayout(RuntimeEnvironment.getApplication()), SLOT);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String texts(FullScreenAdActivity screen) {
        int[] ids = {R.id.tv_ad_title, R.id.tv_ad_desc, R.id.tv_ad_action};
        StringBuilder texts = new StringBuilder();
        for (int id : ids) {
            texts.append(((TextView) screen.findViewById(id)).getText()).append('|');
        }
        return texts.toString();
    }

    @Test
    public void showsLoadedAdForItsIdFacebookFirst() {
        // A slot with nothing loaded leaves the ad container empty.
        ViewGroup none = open("kulock_app_wall").findViewById(R.id.fl_ad_container);
        assertEquals(0, none.getChildCount());

        // Facebook fails and Batmobi answers, so the screen shows the Batmobi ad with the Install
        // action text.
        NativeAd.nextLoadFails();
        // Only the text fields are checked, not the image URLs.
        BatNativeAd.nextLoad(new Ad("Bat app", "Bat text", "http://127.0.0.1:9/i.png",
                singletonMap("320x200", singletonList("http://127.0.0.1:9/c.png"))));
        load();
        assertEquals("Bat app|Bat text|Install|", texts(open(SLOT)));

        // Once a Facebook ad loads for the slot, it is shown in place of the Batmobi one.
        NativeAd.nextLoad("Fb title", "Fb text", "Open", new NativeAd.Image(48, 48), new NativeAd.Image(600, 314));
        load();
        FullScreenAdActivity screen = open(SLOT);
        assertEquals("Fb title|Fb text|Open|", texts(screen));
        // The close button finishes the activity.
        screen.findViewById(R.id.iv_close_btn).performClick();
        assertTrue(screen.isFinishing());
    }
}
