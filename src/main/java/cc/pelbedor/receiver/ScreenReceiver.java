/*
 * Feeds screen broadcasts into the owning monitor's ScreenState.
 */
package cc.pelbedor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreenReceiver extends BroadcastReceiver {

    final ScreenMonitor monitor;

    ScreenReceiver(ScreenMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any action other than SCREEN_ON, including a null action, sets screenOn to false.
        monitor.screenState.setScreenOn("android.intent.action.SCREEN_ON".equals(intent.getAction()));
    }
}
