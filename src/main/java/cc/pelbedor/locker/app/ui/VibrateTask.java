/*
 * Vibrates the device for 50 milliseconds through the system vibrator service obtained from the
 * settings activity.
 */
package cc.pelbedor.locker.app.ui;

import android.content.Context;
import android.os.Vibrator;

class VibrateTask implements Runnable {
    final SettingLockerModeActivity activity;

    VibrateTask(SettingLockerModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(50L);
    }
}
