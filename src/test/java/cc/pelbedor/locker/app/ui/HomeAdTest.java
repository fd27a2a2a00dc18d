/*
 * Checks how HomeActivity fills its ad slot. The first test sets up one native ad and expects its
 * title, body and action texts in the slot, and the ad unloaded once the activity is destroyed.
 * The second test starts with no ad, then makes that source fail and sets up two app entries from
 * the second source. It expects the slot to show the first entry, the gift icon to appear, and the
 * app wall to list both entries.
 */
package cc.pelbedor.locker.app.ui;

import static java.util.Collections.singletonList;
import static java.util.Collections.singletonMap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cc.pelbedor.locker.R;
import com.batmobi.Ad;
import com.batmobi.BatNativeAd;
import com.facebook.ads.NativeAd;
import com.valdevo.publisher.c.BatmobiAdManager;
import com.valdevo.publisher.e.FacebookAdManager;
import com.valdevo.publisher.ui.BatAppWallActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeAdTest {
    /**
     * Prefix for the icon and banner image addresses given to the app entries; only texts are
     * asserted, so the images themselves are never checked.
     */
    private static final String URL = "http://127.0.0.1:9/";

    /**
     * Reads the text of the view with the given id under parent; a missing id or a view that is
     * not a TextView makes the test fail with an exception.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsItsAdOnResumeAndReleasesItOnDestroy() {
        NativeAd.nextLoad("Fb title", "Fb text", "Open", new NativeAd.Image(48, 48), new NativeAd.Image(600, 314));
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // Runs the main looper's pending tasks so that whatever was posted during setup has
        // happened before the slot's texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        View ad = home.get().findViewById(R.id.fl_home_ad);
        assertEquals("Fb title|Fb text|Open", text(ad, R.id.tv_native_title) + "|" + text(ad, R.id.tv_native_body)
                + "|" + text(ad, R.id.btn_native_call_to_action));
        // The same ad object is fetched again by its key, so the test can show that destroying the
        // activity unloads the ad itself and does not just remove the view.
        NativeAd nativeAd = FacebookAdManager.getInstance().getNativeAd("kulock_home_native");
        assertTrue(nativeAd.isAdLoaded());
        home.pause().stop().destroy();
        assertFalse(nativeAd.isAdLoaded());
    }

    @Test
    public void giftOpensAppWallOnceBatmobiAdLoaded() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        View gift = home.get().findViewById(R.id.iv_gift_box);
        View tile = home.get().findViewById(R.id.home_gift_wall);
        // With no ad loaded yet, the gift icon stays INVISIBLE and tapping the tile starts no
        // activity.
        assertEquals(View.INVISIBLE, gift.getVisibility());
        tile.performClick();
        assertNull(shadowOf(home.get()).getNextStartedActivity());

        // The first source's next load fails, so after pause and resume the slot is expected to
        // show the first of the two entries set up for the second source.
        NativeAd.nextLoadFails();
        Map<String, List<String>> banner = singletonMap("1200x627", singletonList(URL + "c.png"));
        BatNativeAd.nextLoad(new Ad("App one", "First", URL + "1.png", banner), new Ad("App two", "Second", URL + "2.png", banner));
        home.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("App one", text(home.get().findViewById(R.id.fl_home_ad), R.id.tv_native_title));
        assertEquals(View.VISIBLE, gift.getVisibility());
        tile.performClick();
        // The app wall is built from the exact intent the tile started, so it receives whatever
        // HomeActivity put in that intent; row 1 must show the second entry.
        BatAppWallActivity wall = Robolectric.buildActivity(BatAppWallActivity.class,
                shadowOf(home.get()).getNextStartedActivity()).setup().get();
        ListView list = wall.findViewById(R.id.list_appwall);
        ListAdapter rows = list.getAdapter();
        assertEquals(2, rows.getCount());
        View row = rows.getView(1, null, list);
        assertEquals("App two|Second", text(row, R.id.tv_app_name) + "|" + text(row, R.id.tv_app_summary));
        wall.findViewById(R.id.iv_close_btn).performClick();
        assertTrue(wall.isFinishing());

        BatNativeAd batAd = BatmobiAdManager.getInstance().getNativeAd("kulock_home_native");
        home.pause().stop().destroy();
        assertFalse(batAd.isAdLoaded());
    }
}
