/*
 * Turns key strings into real view input for the keyboard tests. tap clicks the matching child of
 * a DigitKeyboardView. drag sends one down, moves and one up across a GraphKeyView's button
 * centres. Both idle the main looper at the end so posted listener calls and resets have run
 * before the caller asserts.
 */
package cc.pelbedor.locker.view.keyboard;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;

import org.robolectric.util.ReflectionHelpers;

/** Real clicks on the digit keys and finger drags across the pattern buttons. */
public class KeyInput {

    public static void tap(DigitKeyboardView keyboard, String keys) {
        for (char c : keys.toCharArray()) {
            // Maps characters to children: '1' to '9' give 0 to 8, 'c' gives 9, '0' gives 10 and
            // 'd' gives 11. For example, "c" clicks child 9.
            int index = c == 'c' ? 9 : c == 'd' ? 11 : c == '0' ? 10 : c - '1';
            keyboard.getChildAt(index).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags over the given buttons (0-8); the view lays its buttons out on its first draw. */
    public static void drag(GraphKeyView view, String buttons) {
        // The private button array is read by reflection; its entries are null until the view has
        // drawn.
        GraphKeyView.KeyPoint[] points = ReflectionHelpers.getField(view, "points");
        if (points[0] == null) {
            // A bitmap of the view's own size needs a laid-out view with nonzero width and height,
            // since Bitmap.createBitmap rejects zero sizes.
            view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        for (int i = 0; i < buttons.length(); i++) {
            GraphKeyView.KeyPoint p = points[buttons.charAt(i) - '0'];
            // The first button gets the down and the rest get moves, with event time i.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(0, i, action, p.x, p.y, 0));
        }
        GraphKeyView.KeyPoint last = points[buttons.charAt(buttons.length() - 1) - '0'];
        // The finger lifts over the last listed button, at a later event time than any move.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 99, MotionEvent.ACTION_UP, last.x, last.y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
