/*
 * Checks that the pattern view ignores a drag over one button, counts each button once per drag,
 * and reports the joined indices as text. The view is laid out at 320 by 480 so its first draw can
 * place the buttons. The listener calls scheduleReset(0) after each input so every drag starts
 * from an empty pattern.
 */
package cc.pelbedor.locker.view.keyboard;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GraphKeyViewTest {

    @Test
    public void singleButtonsAreDroppedAndButtonsJoinOnce() {
        List<String> inputs = new ArrayList<>();
        GraphKeyView view = new GraphKeyView(RuntimeEnvironment.getApplication());
        view.setResourcePath(true, "styles/default/keyboard");
        view.layout(0, 0, 320, 480);
        view.setOnKeyboardInputListener(new KeyboardInputListener() {
            @Override
            public void onInput(KeyboardView v, String input) {
                inputs.add(input);
                // A zero delay clears the pattern before the next drag begins.
                v.scheduleReset(0);
            }

            @Override
            public void onComplete(String key) {
            }
        });
        KeyInput.drag(view, "4");
        KeyInput.drag(view, "44");
        KeyInput.drag(view, "01210");
        KeyInput.drag(view, "036785");
        // "4" and "44" report nothing. "01210" comes through as "012" because revisited buttons
        // are ignored, and "036785" comes through whole.
        assertEquals(List.of("012", "036785"), inputs);
    }
}
