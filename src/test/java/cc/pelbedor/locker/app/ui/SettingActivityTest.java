/*
 * Robolectric tests drive the settings screen by clicking rows of its RecyclerView, then check the
 * stored preferences, the service start and stop intents, the toast and the screens each click
 * causes. setUp sets the system clock format to 12-hour before the activity is built, so the
 * time-format row starts in a known state. click is shared with the locker-mode tests: it idles
 * the main looper so the row is rebound before its check mark is read. The second test shows that
 * a stored time style overrides the system setting, and the system setting applies only while no
 * style is stored.
 */
package cc.pelbedor.locker.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;

import cc.pelbedor.locker.R;
import cc.pelbedor.locker.lock.prefs.LockerSettings;
import cc.pelbedor.locker.lock.prefs.LockerStyles;
import cc.pelbedor.locker.lock.services.LockService;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private Application app;
    private SettingActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Written before buildActivity so the first bind of the time row sees 12-hour; the first
        // click on row 3 then yields 24.
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "12");
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /** Clicks a row, lets the list redraw it and returns the clicked row's check state. */
    static boolean click(android.app.Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.setting_list);
        // The position must be a row currently laid out, since findViewHolderForAdapterPosition
        // returns null for rows that are not attached.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View icon = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.locker_mode_icon);
        return icon != null && ((CheckedTextView) icon).isChecked();
    }

    /**
     * Pops one entry from the shadow application's queue of started or stopped services, so each
     * call consumes the intent it returns.
     */
    private String nextService(boolean started) {
        Intent intent = started ? shadowOf(app).getNextStartedService() : shadowOf(app).getNextStoppedService();
        return intent.getComponent().getClassName();
    }

    @Test
    public void settingsListWorks() {
        assertEquals(activity.getString(R.string.setting_extra_title), activity.getSupportActionBar().getTitle());
        // The locker starts enabled, so the first click on row 0 disables it and stops
        // LockService; the second click re-enables it and starts the service again.
        assertFalse(click(activity, 0));
        assertFalse(LockerSettings.isLockerEnabled(app));
        assertEquals(LockService.class.getName(), nextService(false));
        assertTrue(click(activity, 0));
        assertTrue(LockerSettings.isLockerEnabled(app));
        assertEquals(LockService.class.getName(), nextService(true));

        // Cleared so the null check below only sees a toast caused by the row 1 click.
        ShadowToast.reset();
        RecyclerView list = activity.findViewById(R.id.setting_list);
        // Clicked without idling, so the system settings screen is already started but the delayed
        // guide toast has not run yet.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("com.android.settings", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        // The toast is posted between 900 and 1100 ms after the click: none exists after 900 ms,
        // one exists after 200 ms more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(ShadowToast.getLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(activity.getString(R.string.security_guide_text), ShadowToast.getTextOfLatestToast());

        // Row 3 is the time-format toggle: unchecked stores 24, checked stores 12.
        assertFalse(click(activity, 3));
        assertEquals(24, LockerStyles.getTimeStyle(app));
        assertTrue(click(activity, 3));
        assertEquals(12, LockerStyles.getTimeStyle(app));

        click(activity, 4);
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void is12HourFormatFollowsStyleThenSystem() {
        // No style is stored yet, so the result follows the system value "12" from setUp.
        assertTrue(activity.is12HourFormat());
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
        assertFalse(activity.is12HourFormat());
        // Style 12 wins over the system value "24"; below, style 24 wins over system "12".
        LockerStyles.setTimeStyle(app, 12);
        assertTrue(activity.is12HourFormat());
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "12");
        LockerStyles.setTimeStyle(app, 24);
        assertFalse(activity.is12HourFormat());
    }
}
