/*
 * Checks DigitKeyboardView together with DigitKeyboardIndicatorView. KeyInput.tap clicks real key
 * children. onComplete receives every key by name, and onInput receives the entered text once it
 * reaches four digits and again with a fifth. The indicator has one dot per password length, with
 * as many checked as digits entered, capped at the dot count. setUp attaches the indicator before
 * giving the keyboard its style path; the third test covers the reverse order.
 */
package cc.pelbedor.locker.view.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Looper;
import android.widget.Checkable;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DigitKeyboardViewTest {

    /**
     * Texts passed to onInput, in order.
     */
    private final List<String> inputs = new ArrayList<>();
    /**
     * Key names passed to onComplete, in order, including "delete" and "cancel".
     */
    private final List<String> keys = new ArrayList<>();
    private DigitKeyboardView keyboard;
    private DigitKeyboardIndicatorView indicator;

    @Before
    public void setUp() {
        keyboard = new DigitKeyboardView(RuntimeEnvironment.getApplication());
        indicator = new DigitKeyboardIndicatorView(RuntimeEnvironment.getApplication());
        indicator.setKeyboard(keyboard);
        keyboard.setResourcePath(true, "styles/default/keyboard");
        keyboard.setOnKeyboardInputListener(new KeyboardInputListener() {
            @Override
            public void onInput(KeyboardView view, String input) {
                inputs.add(input);
            }

            @Override
            public void onComplete(String key) {
                keys.add(key);
            }
        });
    }

    private int checked() {
        int n = 0;
        for (int i = 0; i < indicator.getChildCount(); i++) {
            n += ((Checkable) indicator.getChildAt(i)).isChecked() ? 1 : 0;
        }
        return n;
    }

    @Test
    public void keysEditTheInputAndIndicatorShowsItsLength() {
        KeyInput.tap(keyboard, "12");
        assertEquals(4, indicator.getChildCount());
        assertEquals(2, checked());
        StateListDrawable dot = (StateListDrawable) ((ImageView) indicator.getChildAt(0)).getDrawable();
        // A checked dot shows the first entry of its state list drawable.
        assertEquals(dot.getStateDrawable(0), dot.getCurrent());
        // "d" removes the last digit, and "c" clears the input.
        KeyInput.tap(keyboard, "d");
        assertEquals(1, checked());
        KeyInput.tap(keyboard, "c");
        assertEquals(0, checked());
        assertEquals(List.of("1", "2", "delete", "cancel"), keys);
        // After cancel the input is empty, so "9080" is reported as complete. The next "7" reports
        // "90807" while the dots stay at four.
        KeyInput.tap(keyboard, "9080");
        KeyInput.tap(keyboard, "7");
        assertEquals(List.of("9080", "90807"), inputs);
        assertEquals(4, checked());
        // A new length rebuilds the indicator with that many dots.
        keyboard.setPasswordLength(6);
        assertEquals(6, indicator.getChildCount());
    }

    @Test
    public void scheduledResetClearsTheInput() {
        KeyInput.tap(keyboard, "123");
        keyboard.scheduleReset(1000);
        // A key pressed while a reset is pending starts from empty: "1234" never reaches onInput,
        // and only the "4" shows as checked.
        KeyInput.tap(keyboard, "4");
        assertEquals(1, checked());
        keyboard.scheduleReset(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(1, checked());
        // The second reset clears exactly at 1000 ms, not at 999 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(0, checked());
        KeyInput.tap(keyboard, "5678");
        assertEquals(List.of("5678"), inputs);
    }

    @Test
    public void indicatorSetAfterTheKeyboardStyleShowsItsDots() {
        // Here the style path is set before the indicator is attached. The dots built later for
        // length 6 must still get state list drawables with a current state.
        DigitKeyboardView styled = new DigitKeyboardView(RuntimeEnvironment.getApplication());
        styled.setResourcePath(true, "styles/default/keyboard");
        DigitKeyboardIndicatorView row = new DigitKeyboardIndicatorView(RuntimeEnvironment.getApplication());
        row.setKeyboard(styled);
        styled.setPasswordLength(6);
        for (int i = 0; i < 6; i++) {
            Drawable dot = ((ImageView) row.getChildAt(i)).getDrawable();
            assertTrue(dot instanceof StateListDrawable && dot.getCurrent() != null);
        }
    }
}
