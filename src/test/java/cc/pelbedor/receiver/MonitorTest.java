/*
 * Checks that ScreenMonitor and PhoneStateMonitor each hold at most one registered receiver
 * however often start or stop is repeated, and that a stopped monitor can start again. A screen-on
 * broadcast delivered to the screen monitor is expected to leave a sticky ScreenState with
 * screenOn set on the default bus.
 */
package cc.pelbedor.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MonitorTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Intent screenOn = new Intent(Intent.ACTION_SCREEN_ON);
    private final Intent phoneState = new Intent("android.intent.action.PHONE_STATE");

    /**
     * Packs both counts into one number: screen-on receivers times ten plus phone-state receivers.
     * For example, 11 means one of each and 10 means only the screen receiver.
     */
    private int receivers() {
        return shadowOf(app).getReceiversForIntent(screenOn).size() * 10
                + shadowOf(app).getReceiversForIntent(phoneState).size();
    }

    @Test
    public void startAndStopAreSafeToRepeat() {
        Monitor screen = new ScreenMonitor(app);
        Monitor phone = new PhoneStateMonitor(app);
        screen.start();
        screen.start();
        phone.start();
        phone.start();
        assertEquals(11, receivers());
        app.sendBroadcast(screenOn);
        shadowOf(Looper.getMainLooper()).idle();
        // Read as a sticky event, so no subscriber is needed to see the state the broadcast
        // produced.
        assertTrue(EventBus.getDefault().getStickyEvent(ScreenState.class).screenOn);

        screen.stop();
        screen.stop();
        assertEquals(1, receivers());
        phone.stop();
        phone.stop();
        assertEquals(0, receivers());
        screen.start();
        // After a stop, start registers the screen receiver again; 10 means screen only, with the
        // phone monitor still stopped.
        assertEquals(10, receivers());
        screen.stop();
    }
}
