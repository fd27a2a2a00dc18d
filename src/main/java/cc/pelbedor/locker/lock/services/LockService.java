package cc.pelbedor.locker.lock.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import cc.pelbedor.locker.lock.prefs.LockerSettings;
import cc.pelbedor.locker.lock.screen.LockScreenView;
import cc.pelbedor.log.Logger;
import cc.pelbedor.receiver.CallState;
import cc.pelbedor.receiver.PhoneStateMonitor;
import cc.pelbedor.receiver.ScreenMonitor;
import cc.pelbedor.receiver.ScreenState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Runs while the locker is enabled: shows the lock screen when the screen goes off, and keeps it
 * off the screen while a call rings or is active.
 */
public class LockService extends Service {

    private ScreenMonitor screenMonitor;
    private PhoneStateMonitor phoneStateMonitor;
    private LockScreenView lockScreen;

    /**
     * True while a call rings or is active, as the last phone state change said.
     */
    private boolean inCall = false;

    /**
     * True while the lock screen was taken down for a call, so it comes back when the call ends.
     */
    private boolean hiddenForCall = false;

    public static void start(Context context) {
        context.startService(new Intent(context, LockService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, LockService.class));
    }

    public static void restart(Context context) {
        stop(context);
        start(context);
    }

    /**
     * Starts the service when the locker is enabled, stops it otherwise.
     */
    public static void refresh(Context context) {
        if (LockerSettings.isLockerEnabled(context)) {
            start(context);
        } else {
            stop(context);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debug("onCreate.");
        lockScreen = new LockScreenView(this);

        screenMonitor = new ScreenMonitor(this);
        screenMonitor.start();
        phoneStateMonitor = new PhoneStateMonitor(this);
        phoneStateMonitor.start();

        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Logger.debug("onDestroy.");
        EventBus.getDefault().unregister(this);
        screenMonitor.stop();
        phoneStateMonitor.stop();
        lockScreen.unlock();
        lockScreen.destroy();
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(ScreenState state) {
        if (!state.screenOn) {
            if (inCall) {
                hiddenForCall = true;
            } else {
                lockScreen.show();
            }
        }
    }

    @Subscribe
    public void onEvent(CallState state) {
        inCall = CallState.getCallState(this) != TelephonyManager.CALL_STATE_IDLE;
        if (inCall) {
            if (lockScreen.isShowing()) {
                hiddenForCall = true;
                lockScreen.hide();
            }
        } else if (hiddenForCall) {
            hiddenForCall = false;
            lockScreen.show();
        }
    }
}
