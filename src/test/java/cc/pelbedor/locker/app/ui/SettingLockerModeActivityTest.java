/*
 * Tests for the locker-mode settings screen: the sound and vibration rows update preferences and
 * give immediate feedback, and the password rows either open the password editor or change mode
 * depending on whether a password is saved. Rows are clicked and read through
 * SettingActivityTest.click. nextScreen reports which activity, if any, a click started. The last
 * test opens the editor while the settings screen is paused and stopped, enters a PIN, then
 * restarts and resumes the screen to check that its rows are rebound from the saved PIN.
 */
package cc.pelbedor.locker.app.ui;

import static cc.pelbedor.locker.app.ui.SettingActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.widget.Checkable;

import cc.pelbedor.locker.R;
import cc.pelbedor.locker.lock.prefs.LockerSettings;
import cc.pelbedor.locker.view.keyboard.KeyInput;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class SettingLockerModeActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Consumes the next started-activity intent and returns its class name, or null when nothing
     * was started since the last call.
     */
    private String nextScreen(SettingLockerModeActivity activity) {
        android.content.Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void lockerModeRowsWork() {
        SettingLockerModeActivity activity = Robolectric.buildActivity(SettingLockerModeActivity.class).setup().get();
        // A single click on row 0 switches both key sound and lock sound, and the second click
        // clears both.
        assertTrue(click(activity, 0));
        assertTrue(LockerSettings.isSoundOnKey(app) && LockerSettings.isSoundOnLock(app));
        ShadowSoundPool pool = shadowOf(activity.soundPool);
        // Completes the simulated load of the sound resource; after enabling, the pool records the
        // sound as played, and after clearPlayed and disabling, it does not.
        pool.notifyResourceLoaded(R.raw.sound, true);
        assertTrue(pool.wasResourcePlayed(R.raw.sound));
        pool.clearPlayed();
        assertFalse(click(activity, 0));
        assertFalse(LockerSettings.isSoundOnKey(app) || LockerSettings.isSoundOnLock(app));
        assertFalse(pool.wasResourcePlayed(R.raw.sound));

        assertTrue(click(activity, 1));
        assertTrue(LockerSettings.isShockOnKey(app));
        // Enabling vibration on key also vibrates once for 50 ms.
        assertEquals(50, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
        assertFalse(click(activity, 1));
        assertFalse(LockerSettings.isShockOnKey(app));

        RecyclerView list = activity.findViewById(R.id.setting_list);
        // With no password saved, row 6 is disabled, so clicking it starts nothing; row 3 starts
        // nothing either, and row 4 opens the editor.
        assertFalse(list.findViewHolderForAdapterPosition(6).itemView.isEnabled());
        click(activity, 6);
        click(activity, 3);
        assertNull(nextScreen(activity));
        click(activity, 4);
        assertEquals(LockerPasswordEditActivity.class.getName(), nextScreen(activity));
    }

    @Test
    public void withPasswordEditRowOpensEditor() {
        // A keyboard password is saved before the screen is built, so the rows start in the state
        // with a password present.
        LockerSettings.setKeyboardPassword(app, 2, "1234");
        SettingLockerModeActivity activity = Robolectric.buildActivity(SettingLockerModeActivity.class).setup().get();
        // With a password saved, row 5 can be checked directly and opens nothing, while row 6 is
        // enabled and opens the editor.
        assertTrue(click(activity, 5));
        assertNull(nextScreen(activity));
        click(activity, 6);
        assertEquals(LockerPasswordEditActivity.class.getName(), nextScreen(activity));
        // In this state, clicking row 3 leaves it unchecked and opens the editor instead.
        assertFalse(click(activity, 3));
        assertEquals(LockerPasswordEditActivity.class.getName(), nextScreen(activity));
    }

    @Test
    public void rowsShowSavedPinWhenScreenComesBack() {
        ActivityController<SettingLockerModeActivity> modes = Robolectric.buildActivity(SettingLockerModeActivity.class).setup();
        click(modes.get(), 4);
        // Pausing and stopping the screen, as when the editor covers it, makes the later restart
        // and resume the path that must refresh the rows.
        modes.pause().stop();
        // The editor is built from the exact intent that the row 4 click started.
        LockerPasswordEditActivity editor = Robolectric.buildActivity(LockerPasswordEditActivity.class,
                shadowOf(modes.get()).getNextStartedActivity()).setup().get();
        // The same digits are entered twice; after the second entry the editor is finishing, which
        // the next assertion checks.
        KeyInput.tap(editor.findViewById(R.id.keyboard_digit), "2580");
        KeyInput.tap(editor.findViewById(R.id.keyboard_digit), "2580");
        assertTrue(editor.isFinishing());

        modes.restart().resume();
        // Runs the work posted during resume so the rows are rebound before they are inspected.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = modes.get().findViewById(R.id.setting_list);
        // After the PIN is saved, row 4 is checked instead of row 3, and row 6 becomes enabled.
        assertFalse(((Checkable) list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.locker_mode_icon)).isChecked());
        assertTrue(((Checkable) list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.locker_mode_icon)).isChecked());
        assertTrue(list.findViewHolderForAdapterPosition(6).itemView.isEnabled());
    }
}
