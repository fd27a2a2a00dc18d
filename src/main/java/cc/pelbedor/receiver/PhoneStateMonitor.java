/*
 * Registers a receiver for PHONE_STATE broadcasts on start and unregisters it on stop; each
 * broadcast ends in a sticky CallState post.
 */
package cc.pelbedor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public class PhoneStateMonitor extends BaseMonitor {

    private BroadcastReceiver receiver;

    public PhoneStateMonitor(Context context) {
        super(context);
    }

    @Override
    public void start() {
        // Guards against registering twice on repeated start calls.
        if (receiver == null) {
            var filter = new IntentFilter("android.intent.action.PHONE_STATE");
            receiver = new PhoneStateReceiver(this);
            context.registerReceiver(receiver, filter);
        }
    }

    @Override
    public void stop() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            // Reset so a later start registers again.
            receiver = null;
        }
    }
}
