/*
 * Reads the call state from TelephonyManager and signals changes to it through EventBus.
 */
package cc.pelbedor.receiver;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.greenrobot.eventbus.EventBus;

public class CallState {

    public static int getCallState(Context context) {
        var mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return mgr.getCallState();
    }

    /** Posts an empty sticky event. */
    static void postCallState() {
        // The event carries no data, so subscribers, late ones included through stickiness, call
        // getCallState to read it.
        EventBus.getDefault().postSticky(new CallState());
    }
}
