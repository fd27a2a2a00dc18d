package cc.pelbedor.locker.app;

import com.valdevo.publisher.AdManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Robolectric makes a new application for every test in one process, while AdManager is a
 * process-wide singleton that registers on EventBus once: drop that registration first.
 */
public class TestLockerApplication extends LockerApplication {

    @Override
    public void onCreate() {
        if (EventBus.getDefault().isRegistered(AdManager.getInstance())) {
            EventBus.getDefault().unregister(AdManager.getInstance());
        }
        super.onCreate();
    }
}
