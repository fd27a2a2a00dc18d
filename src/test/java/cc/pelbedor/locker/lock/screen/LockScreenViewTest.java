/*
 * Drives the lock screen end to end through LockService under Robolectric, watching the windows
 * recorded by the shadow window manager. lock() enables the locker, builds the service from the
 * start intent that LockService.refresh queued, and broadcasts screen off, after which exactly one
 * window must exist; an unlock shows up as that list going empty. Gestures are real MotionEvents
 * on the home panel, with real sleeps between down and move, followed by looper idling so posted
 * work and animations finish. Settings changed while the screen is shown, such as keyboard type
 * and time style, are expected to update the same window in place. Each test ends by destroying
 * the service and resetting Glide.
 */
package cc.pelbedor.locker.lock.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Checkable;
import android.widget.TextView;

import cc.pelbedor.locker.R;
import cc.pelbedor.locker.lock.prefs.LockerSettings;
import cc.pelbedor.locker.lock.prefs.LockerStyles;
import cc.pelbedor.locker.lock.services.LockService;
import cc.pelbedor.locker.view.TextClock;
import cc.pelbedor.locker.view.keyboard.DigitKeyboardView;
import cc.pelbedor.locker.view.keyboard.GraphKeyView;
import cc.pelbedor.locker.view.keyboard.KeyInput;

import cc.pelbedor.reflect.Reflector;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LockScreenViewTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by the first lock() in a test and reused by later calls, so one service instance handles
     * every screen-off in that test; tearDown destroys it.
     */
    private ServiceController<LockService> service;

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        // Glide keeps a process-wide instance, and its tearDown method is reached by reflection so
        // image loading from one test does not carry into the next.
        Reflector.forClass(Glide.class).invokeNoArgs("tearDown");
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms and runs everything that became due, so delayed
        // callbacks such as the 1000 ms keyboard reset fire deterministically.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews();
    }

    /** Starts the service as the app does and turns the screen off; returns the lock window. */
    private View lock() {
        // Only the first call starts the service. Only create() is run on it, and the later
        // screen-off broadcasts reach its receivers without a start command.
        if (service == null) {
            LockerSettings.setLockerEnabled(app, true);
            LockService.refresh(app);
            service = Robolectric.buildService(LockService.class, shadowOf(app).getNextStartedService()).create();
        }
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Gives the screen-off broadcast time to be delivered and the lock window to be added
        // before the count is checked.
        idle(100);
        assertEquals(1, windows().size());
        return windows().get(0);
    }

    /** A real drag on the home panel: down, one move dy pixels up after ms of real time, up. */
    private static void swipe(View root, float dy, long ms) throws InterruptedException {
        View panel = root.findViewById(R.id.locker_home_panel);
        float x = panel.getWidth() / 2f;
        // The drag starts at 80% of the panel height, in the middle, so the upward move has room
        // above it.
        float y = panel.getHeight() * 0.8f;
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // The real sleep separates the down from the move. The tests pair the same distances with
        // no delay or with a delay to tell a fling from a slow drag.
        Thread.sleep(ms);
        panel.dispatchTouchEvent(MotionEvent.obtain(0, ms, MotionEvent.ACTION_MOVE, x, y - dy, 0));
        // Runs work posted by the move before the finger is lifted.
        idle(0);
        panel.dispatchTouchEvent(MotionEvent.obtain(0, ms, MotionEvent.ACTION_UP, x, y - dy, 0));
        // Lets the release handling finish, including window removal on unlock.
        idle(500);
    }

    /** A plain tap on the home panel: down and up at one point, no move. */
    private static void tap(View root) {
        View panel = root.findViewById(R.id.locker_home_panel);
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100, 0));
        idle(500);
    }

    private SoundPool soundPool() {
        // Reads the private soundPool field of the service's lockScreen by reflection; it is still
        // null if no sound has been wanted yet.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(service.get(), "lockScreen"), "soundPool");
    }

    @Test
    public void withoutPasswordSwipeOrFlingUnlocksAndSoundsFollowSetting() throws Exception {
        View root = lock();
        assertEquals("Swipe to unlock", ((TextView) root.findViewById(R.id.locker_unlock)).getText().toString());
        // 50 px after 500 ms stays locked, while 200 px with no delay unlocks. Sound on lock is
        // off, so no pool exists afterwards.
        swipe(root, 50, 500);
        assertEquals(1, windows().size());
        swipe(root, 200, 0);
        assertTrue(windows().isEmpty());
        assertNull(soundPool());

        // Each gesture on the next lock screen is judged on its own: a tap stays locked, a fling
        // (a third of the full distance, fast) unlocks.
        root = lock();
        tap(root);
        assertEquals(1, windows().size());
        // Turned on while the screen is shown. The shadow pool only records plays once both sounds
        // are reported as loaded; after that the unlock sound has played and the lock sound has
        // not.
        LockerSettings.setSoundOnLock(app, true);
        swipe(root, 50, 0);
        assertTrue(windows().isEmpty());
        shadowOf(soundPool()).notifyResourceLoaded(R.raw.lock, true);
        shadowOf(soundPool()).notifyResourceLoaded(R.raw.unlock, true);
        assertTrue(shadowOf(soundPool()).wasResourcePlayed(R.raw.unlock));
        assertFalse(shadowOf(soundPool()).wasResourcePlayed(R.raw.lock));
        lock();
        // Locking again plays the lock sound.
        assertTrue(shadowOf(soundPool()).wasResourcePlayed(R.raw.lock));
    }

    @Test
    public void pinKeyboardUnlocksOnRightPinAndResetsOnWrongOne() throws Exception {
        // PIN type 1 is set before locking, so the full swipe below opens the keyboard instead of
        // unlocking.
        LockerSettings.setKeyboardPassword(app, 1, "1234");
        View root = lock();
        View panel = root.findViewById(R.id.locker_home_panel);
        swipe(root, 200, 0);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.locker_unlock).getVisibility());
        TextView tip = root.findViewById(R.id.keyboard_tip);
        assertEquals(app.getString(R.string.locker_keyboard_tip), tip.getText().toString());

        DigitKeyboardView keyboard = root.findViewById(R.id.keyboard);
        ViewGroup indicator = root.findViewById(R.id.keyboard_indicator);
        // A wrong four-digit PIN switches the tip to the error text and leaves all four dots
        // checked (index 3 is the fourth). Only after 1000 ms is the input cleared.
        KeyInput.tap(keyboard, "1111");
        assertEquals(app.getString(R.string.locker_keyboard_error), tip.getText().toString());
        assertTrue(((Checkable) indicator.getChildAt(3)).isChecked());
        idle(1000);
        assertFalse(((Checkable) indicator.getChildAt(0)).isChecked());
        assertEquals(1, windows().size());
        // The keyboard is still shown, so the right PIN unlocks at once without another swipe.
        KeyInput.tap(keyboard, "1234");
        assertTrue(windows().isEmpty());
    }

    @Test
    public void keyboardTypeChangeRebuildsToPatternWhichUnlocks() throws Exception {
        LockerSettings.setKeyboardPassword(app, 1, "1234");
        View root = lock();
        assertTrue(root.findViewById(R.id.keyboard) instanceof DigitKeyboardView);
        // Changing the type while locked rebuilds the keyboard inside the same window: a pattern
        // view with no dot indicator row.
        LockerSettings.setKeyboardPassword(app, 2, "0367");
        idle(100);
        assertTrue(root.findViewById(R.id.keyboard) instanceof GraphKeyView);
        assertNull(root.findViewById(R.id.keyboard_indicator));

        View panel = root.findViewById(R.id.locker_home_panel);
        swipe(root, 200, 0);
        assertEquals(View.GONE, panel.getVisibility());
        // Cancel returns to the home panel, and the next full swipe reopens the pattern view.
        root.findViewById(R.id.keyboard_cancel_btn).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        swipe(root, 200, 0);
        KeyInput.drag(root.findViewById(R.id.keyboard), "0367");
        assertTrue(windows().isEmpty());
    }

    /** The clocks read the real time: accept this minute or the one before. */
    private static void assertClock(String format, TextClock clock) {
        String text = clock.getText().toString();
        long now = System.currentTimeMillis();
        // The shown text is the assertion message, so a failure reports what the clock displayed.
        assertTrue(text, text.equals(DateFormat.format(format, now).toString())
                || text.equals(DateFormat.format(format, now - 60000).toString()));
    }

    @Test
    public void clocksFollowStoredTimeStyle() {
        // Stored before locking: the 24-hour clock shows HH:mm and the AM/PM view is hidden.
        LockerStyles.setTimeStyle(app, 24);
        View root = lock();
        TextClock time = root.findViewById(R.id.locker_time);
        TextClock am = root.findViewById(R.id.locker_am);
        assertClock("HH:mm", time);
        assertEquals(View.GONE, am.getVisibility());

        LockerStyles.setTimeStyle(app, 12);
        // The stored style changes while the screen is shown. Idling applies the update, after
        // which the clock shows h:mm plus the "a" marker.
        idle(0);
        assertClock("h:mm", time);
        assertClock("a", am);
    }
}
