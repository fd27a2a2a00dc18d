/*
 * Tracks the screen turning on and off: start registers a receiver for SCREEN_ON and SCREEN_OFF
 * that writes into the monitor's ScreenState, and stop unregisters it. The receiver field being
 * null or not decides whether either call does any work.
 */
package cc.pelbedor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public class ScreenMonitor extends BaseMonitor {

    /** Represents the current state of device's screen. */
    final ScreenState screenState = new ScreenState();

    private BroadcastReceiver receiver;

    public ScreenMonitor(Context context) {
        super(context);
    }

    @Override
    public void start() {
        // Skips registering when a receiver is already active.
        if (receiver == null) {
            registerReceiver();
        }
    }

    @Override
    public void stop() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            // Cleared so start can register again after stop.
            receiver = null;
        }
    }

    private void registerReceiver() {
        receiver = new ScreenReceiver(this);
        var filter = new IntentFilter();
        filter.addAction("android.intent.action.SCREEN_OFF");
        filter.addAction("android.intent.action.SCREEN_ON");
        context.registerReceiver(receiver, filter);
    }

}
