/*
 * Checks that the lock settings and style helpers write password, keyboard type, toggles,
 * background and time style into shared preferences, and that they post one EventBus event per
 * change. setUp registers the test instance on the default bus, and both subscriber methods append
 * each event's key to the shared events list in arrival order. The second test compares that list
 * with the order of its setter calls. The first test reads the "Locker" preferences file directly
 * to check the stored form of the password.
 */
package cc.pelbedor.locker.lock.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import cc.pelbedor.ui.Md5Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockerSettingsTest {

    private Application app;
    /**
     * Filled synchronously by the two subscribers. EventBus's default posting mode delivers on the
     * poster's thread, so the list is complete as soon as each setter returns, with no looper
     * idling.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The default bus is a process-wide singleton, so tearDown must unregister this instance;
        // otherwise a finished test would keep receiving and recording events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @org.greenrobot.eventbus.Subscribe
    public void onSetting(SettingChangedEvent event) {
        events.add(event.key);
    }

    @org.greenrobot.eventbus.Subscribe
    public void onStyle(StyleChangedEvent event) {
        events.add(event.key);
    }

    @Test
    public void passwordIsCheckedAgainstStoredMd5() {
        SharedPreferences prefs = app.getSharedPreferences("Locker", Context.MODE_PRIVATE);
        // With no password stored, any input is accepted.
        assertTrue(LockerSettings.checkPassword(app, "anything"));
        // Type 1 with "1234" stores the MD5 of the text, not the text itself, under
        // locker_password.
        LockerSettings.setKeyboardPassword(app, 1, "1234");
        assertEquals(Md5Utils.md5("1234"), prefs.getString("locker_password", null));
        assertTrue(LockerSettings.checkPassword(app, "1234"));
        assertFalse(LockerSettings.checkPassword(app, "1235"));
        assertTrue(LockerSettings.hasPassword(app));

        // Switching to type 2 with an empty password makes the check pass again, even for the
        // wrong "1235".
        LockerSettings.setKeyboardPassword(app, 2, "");
        assertTrue(LockerSettings.isKeyboardType(app, 2));
        assertTrue(LockerSettings.checkPassword(app, "1235"));
        LockerSettings.setKeyboardPassword(app, 1, "1234");
        // Clearing leaves an empty string stored rather than removing the key, and hasPassword
        // then reports false.
        LockerSettings.clearPassword(app);
        assertEquals("", prefs.getString("locker_password", null));
        assertFalse(LockerSettings.hasPassword(app));
    }

    @Test
    public void changesAreStoredAndPosted() {
        // Defaults before anything is set: locker enabled and the bundled asset background.
        assertTrue(LockerSettings.isLockerEnabled(app));
        assertEquals("file:///android_asset/locker_bg.jpg", LockerStyles.getCurrentStyle(app).fileUrl);
        LockerSettings.setLockerEnabled(app, false);
        LockerSettings.setKeyboardPassword(app, 1, "12345");
        LockerSettings.setShockOnKey(app, true);
        LockerSettings.setSoundOnKey(app, true);
        LockerSettings.setSoundOnLock(app, true);
        LockerStyles.setCurrentStyle(app, 7, "http://127.0.0.1/a.jpg", "/sdcard/a.jpg");
        LockerStyles.setTimeStyle(app, 24);
        // One key per setter, in call order. setKeyboardPassword reports under
        // locker_keyboard_type, not under the password key.
        assertEquals(Arrays.asList("locker_enabled", "locker_keyboard_type", "locker_shock_on_key",
                "locker_sound_on_key", "locker_sound_on_lock", "locker_bg_current", "locker_time_style"), events);

        assertFalse(LockerSettings.isLockerEnabled(app));
        assertEquals(1, LockerSettings.getKeyboardType(app));
        assertTrue(LockerSettings.isShockOnKey(app) && LockerSettings.isSoundOnKey(app) && LockerSettings.isSoundOnLock(app));
        assertEquals(24, LockerStyles.getTimeStyle(app));
        LockerStyles.BackgroundStyle style = LockerStyles.getCurrentStyle(app);
        assertEquals(7, style.styleId);
        assertEquals("http://127.0.0.1/a.jpg", style.httpUrl);
        assertEquals("/sdcard/a.jpg", style.fileUrl);
        // The current background is kept as JSON text in a separate "locker_style" preferences
        // file, with the local path under file_url.
        assertTrue(app.getSharedPreferences("locker_style", Context.MODE_PRIVATE).getString("locker_bg_current", "").contains("\"file_url\":\"/sdcard/a.jpg\""));
    }
}
