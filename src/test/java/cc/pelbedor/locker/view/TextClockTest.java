/*
 * Checks which of TextClock's two formats is shown. Type 24 or 12 picks its format whatever the
 * system setting. The cases for types 0 and 1 each set the system setting to match the expected
 * form. An empty 12-hour format hides the view, and a non-empty one shows it again. Both formats
 * are quoted literals, so the expected text does not depend on the current time.
 */
package cc.pelbedor.locker.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import cc.pelbedor.locker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class TextClockTest {

    private static String shown(TextClock clock) {
        // Idles first so text or visibility updates posted by a setter are applied before reading;
        // a hidden clock reads as "gone".
        shadowOf(Looper.getMainLooper()).idle();
        return clock.getVisibility() == View.VISIBLE ? clock.getText().toString() : "gone";
    }

    @Test
    public void formatFollowsTypeThenSystemAndEmptyFormatHides() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextClock clock = new TextClock(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.format12Hour, "'twelve'")
                .addAttribute(android.R.attr.format24Hour, "'24'")
                .addAttribute(R.attr.formatType, "24")
                .build());
        ShadowSettings.set24HourTimeFormat(false);
        activity.setContentView(clock);
        // The system is in 12-hour mode, yet type 24 still shows the 24-hour format.
        assertEquals("24", shown(clock));
        clock.setFormatType(12);
        assertEquals("twelve", shown(clock));
        ShadowSettings.set24HourTimeFormat(true);
        clock.setFormatType(0);
        assertEquals("24", shown(clock));
        ShadowSettings.set24HourTimeFormat(false);
        clock.setFormatType(1);
        assertEquals("twelve", shown(clock));

        clock.setFormat12h("");
        // The 12-hour format is active under type 1, so emptying it hides the clock.
        assertEquals("gone", shown(clock));
        clock.setFormat12h("'back'");
        assertEquals("back", shown(clock));
    }
}
