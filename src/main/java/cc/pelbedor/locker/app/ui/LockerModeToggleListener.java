/*
 * Toggles the vibrate-on-key preference from a settings row. When turning it on, it also posts the
 * activity's vibrate runnable to its handler.
 */
package cc.pelbedor.locker.app.ui;

import android.content.Context;

import cc.pelbedor.locker.app.ui.list.SettingAdapter;
import cc.pelbedor.locker.lock.prefs.LockerSettings;

/**
 * 切换震动.
 */
class LockerModeToggleListener implements SettingAdapter.OnItemClickListener {
    final SettingLockerModeActivity lockerActivity;
    final Context context;

    LockerModeToggleListener(SettingLockerModeActivity lockerActivity, Context context) {
        this.lockerActivity = lockerActivity;
        this.context = context;
    }

    @Override
    public boolean onItemClick(SettingAdapter adapter, int position) {
        if (LockerSettings.isShockOnKey(context)) {
            LockerSettings.setShockOnKey(context, false);
        } else {
            LockerSettings.setShockOnKey(context,true);
            lockerActivity.handler.post(lockerActivity.vibrateRunnable);
        }
        // The row value is read back from the preference, and true asks the adapter to rebind the
        // row so its checked icon updates.
        adapter.setItemValue(position, LockerSettings.isShockOnKey(context));
        return true;
    }
}
