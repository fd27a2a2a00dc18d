/*
 * Receiver registered by PhoneStateMonitor; each broadcast it gets becomes a sticky CallState
 * post, without reading the intent's extras.
 */
package cc.pelbedor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PhoneStateReceiver extends BroadcastReceiver {

    final PhoneStateMonitor owner;

    PhoneStateReceiver(PhoneStateMonitor owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        CallState.postCallState();
    }
}
