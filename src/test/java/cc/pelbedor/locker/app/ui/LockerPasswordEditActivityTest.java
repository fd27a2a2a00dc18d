/*
 * Tests the lock-code editor through SettingLockerModeActivity. Each test fires a mode row
 * listener, builds the editor from the intent that click started, then feeds digits or pattern
 * drags. It checks the tip text, whether the editor finishes, and what LockerSettings stored. The
 * keyboard types expected are 0, 1 and 2 for the slot 0, 1 and 2 listeners, and only the PIN test
 * expects LockService to be started.
 */
package cc.pelbedor.locker.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cc.pelbedor.locker.R;
import cc.pelbedor.locker.app.ui.list.SettingAdapter;
import cc.pelbedor.locker.lock.prefs.LockerSettings;
import cc.pelbedor.locker.lock.services.LockService;
import cc.pelbedor.locker.view.keyboard.KeyInput;

@RunWith(RobolectricTestRunner.class)
public class LockerPasswordEditActivityTest {

    private Application app;
    private SettingLockerModeActivity modes;
    private LockerPasswordEditActivity editor;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A new modes activity is built for each test, and every open() takes one started intent
        // from it.
        modes = Robolectric.buildActivity(SettingLockerModeActivity.class).setup().get();
    }

    /**
     * Calls the row listener with a null view at position 0, then builds the editor from the
     * intent that click started. Calling it again replaces the editor field, so later typing goes
     * to the new editor.
     */
    private void open(SettingAdapter.OnItemClickListener row) {
        row.onItemClick(null, 0);
        editor = Robolectric.buildActivity(LockerPasswordEditActivity.class,
                shadowOf(modes).getNextStartedActivity()).setup().get();
    }

    /**
     * All keys go to the digit keyboard as one string; in cancelClosesWithoutSaving the trailing c
     * closes the editor without saving a code.
     */
    private void type(String keys) {
        KeyInput.tap(editor.findViewById(R.id.keyboard_digit), keys);
    }

    private void drag(String buttons) {
        KeyInput.drag(editor.findViewById(R.id.keyboard_graph), buttons);
    }

    private void assertTip(int text) {
        assertEquals(app.getString(text), ((TextView) editor.findViewById(R.id.keyboard_tip)).getText().toString());
    }

    @Test
    public void pinTypedTwiceIsSaved() {
        open(new PasswordSlot1Listener(modes, modes));
        assertTip(R.string.setting_locker_password_new);
        type("1234");
        assertTip(R.string.setting_locker_password_new_again);
        type("1234");
        assertTrue(editor.isFinishing());
        assertEquals(1, LockerSettings.getKeyboardType(app));
        assertTrue(LockerSettings.checkPassword(app, "1234"));
        assertFalse(LockerSettings.checkPassword(app, "1111"));
        assertEquals(LockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void patternDraggedTwiceIsSaved() {
        open(new PasswordSlot2Listener(modes, modes));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.box_keyboard_graph).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.box_keyboard_digit).getVisibility());
        drag("0125");
        assertTip(R.string.setting_locker_password_new_again);
        drag("0125");
        assertTrue(editor.isFinishing());
        assertEquals(2, LockerSettings.getKeyboardType(app));
        assertTrue(LockerSettings.checkPassword(app, "0125"));
        assertFalse(LockerSettings.checkPassword(app, "0124"));
    }

    @Test
    public void noneAsksForCurrentPinThenClearsIt() {
        // Stores PIN 1234 as keyboard type 1 first, so the switch to slot 0 has a current code to
        // verify.
        LockerSettings.setKeyboardPassword(app, 1, "1234");
        open(new PasswordSlot0Listener(modes, modes));
        assertTip(R.string.setting_locker_password_verify);
        type("9999");
        assertTip(R.string.setting_locker_password_error);
        assertFalse(editor.isFinishing());
        type("1234");
        assertTrue(editor.isFinishing());
        assertEquals(0, LockerSettings.getKeyboardType(app));
        // With type 0 stored, checkPassword accepts 1111, a code that was never entered in this
        // test.
        assertTrue(LockerSettings.checkPassword(app, "1111"));
    }

    @Test
    public void shortAndMismatchedEntriesAreRefused() {
        open(new PasswordSlot2Listener(modes, modes));
        // Three buttons are refused as too short while the four-button 0125 is accepted elsewhere,
        // so patterns need at least four buttons.
        drag("012");
        assertTip(R.string.setting_locker_password_length_error);
        open(new PasswordSlot1Listener(modes, modes));
        type("1234");
        // A confirmation that does not match sends the editor back to asking for a new code, so
        // 4321 must be entered twice before it is saved, and 1234 is never saved.
        type("5678");
        assertTip(R.string.setting_locker_password_inconsistent);
        type("4321");
        assertTip(R.string.setting_locker_password_new_again);
        type("4321");
        assertTrue(LockerSettings.checkPassword(app, "4321"));
        assertFalse(LockerSettings.checkPassword(app, "1234"));
    }

    @Test
    public void cancelClosesWithoutSaving() {
        open(new PasswordSlot1Listener(modes, modes));
        type("1234c");
        assertTrue(editor.isFinishing());
        open(new PasswordSlot2Listener(modes, modes));
        drag("0125");
        editor.findViewById(R.id.keyboard_graph_cancel_btn).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(0, LockerSettings.getKeyboardType(app));
        // Neither cancel saved a code or started LockService, so the type stays at 0.
        assertTrue(shadowOf(app).getNextStartedService() == null);
    }
}
