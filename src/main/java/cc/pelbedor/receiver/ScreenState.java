/*
 * Holds the last known screen state, false until set, and reposts itself as a sticky EventBus
 * event on each change.
 */
package cc.pelbedor.receiver;

import org.greenrobot.eventbus.EventBus;

public class ScreenState {

    /** Represents a device's screen state. */
    public boolean screenOn = false;

    void setScreenOn(boolean screenOn) {
        this.screenOn = screenOn;
        EventBus.getDefault().postSticky(this);
    }

}
