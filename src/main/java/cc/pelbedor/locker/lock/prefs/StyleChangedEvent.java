/*
 * Immutable event that carries the style key just written by LockerStyles, posted on the default
 * EventBus.
 */
package cc.pelbedor.locker.lock.prefs;

import org.greenrobot.eventbus.EventBus;

public class StyleChangedEvent {

    public final String key;

    StyleChangedEvent(String keyName) {
        key = keyName;
    }

    static void post(String key) {
        EventBus.getDefault().post(new StyleChangedEvent(key));
    }
}
