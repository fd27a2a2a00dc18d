/*
 * Event that carries the settings key just written by LockerSettings, posted on the default
 * EventBus.
 */
package cc.pelbedor.locker.lock.prefs;

import org.greenrobot.eventbus.EventBus;

public class SettingChangedEvent {
    public String key;

    static void post(String key) {
        SettingChangedEvent event = new SettingChangedEvent();
        event.key = key;
        EventBus.getDefault().post(event);
    }
}
