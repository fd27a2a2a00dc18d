/*
 * Checks TouchEffectView with a BubbleEffect. During an upward drag its child is scaled up and
 * faded; on release both are restored. The reach listener fires only when the drag is long enough
 * or fast enough. The panel is 300 by 600, so its shorter side is 300, and each drag starts at its
 * centre (150, 300). drag() sleeps real time between down and move, then reads the child's scale
 * while the finger is still down.
 */
package cc.pelbedor.locker.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cc.pelbedor.locker.lock.screen.effect.BubbleEffect;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TouchEffectViewTest {
    private TouchEffectView panel;
    private View child;
    /**
     * Counts reach-listener calls across all drags of one test.
     */
    private int reached;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        panel = new TouchEffectView(activity);
        child = new View(activity);
        panel.addView(child);
        panel.setEffect(new BubbleEffect());
        panel.setEffectReachListener(() -> reached++);
        activity.setContentView(panel, new ViewGroup.LayoutParams(300, 600));
        // Lets layout give the panel its 300 by 600 size before any touch.
        idle(100);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Drags dy px up, waiting ms of real time before the move; returns the child scale mid-drag. */
    private float drag(float dy, long ms) throws InterruptedException {
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 300, 0));
        Thread.sleep(ms);
        panel.dispatchTouchEvent(MotionEvent.obtain(0, ms, MotionEvent.ACTION_MOVE, 150, 300 - dy, 0));
        // Runs the move's posted work so the effect has been applied to the child before its scale
        // and alpha are read.
        idle(0);
        float scale = child.getScaleX();
        assertTrue(child.getAlpha() < 1f);
        panel.dispatchTouchEvent(MotionEvent.obtain(0, ms, MotionEvent.ACTION_UP, 150, 300 - dy, 0));
        idle(500);
        return scale;
    }

    @Test
    public void reachNeedsHalfTheShorterSideOrAFastFling() throws Exception {
        // 100 px over 800 ms grows the child past 1.15 but does not reach. After release, scale
        // and alpha are back to 1.
        assertTrue(drag(100, 800) > 1.15f);
        assertEquals(0, reached);
        assertEquals(1f, child.getScaleX(), 0.001f);
        assertEquals(1f, child.getAlpha(), 0.001f);
        // 160 px is more than half of 300 (150), so even a slow 1200 ms drag reaches.
        drag(160, 1200);
        assertEquals(1, reached);
        // 60 px over 500 ms is short and slow, so no reach; the same 60 px with no delay counts as
        // a fling and reaches.
        drag(60, 500);
        assertEquals(1, reached);
        drag(60, 0);
        assertEquals(2, reached);
    }
}
