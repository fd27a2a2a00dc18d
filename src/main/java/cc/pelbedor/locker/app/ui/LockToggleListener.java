/*
 * Flips the stored lock-enabled preference when its settings row is clicked. It starts or stops
 * the lock service to match, then writes the new value back into the row.
 */
package cc.pelbedor.locker.app.ui;

import cc.pelbedor.locker.app.ui.list.SettingAdapter;
import cc.pelbedor.locker.lock.prefs.LockerSettings;
import cc.pelbedor.locker.lock.services.LockService;

/**
 * 切换锁屏开关.
 */
class LockToggleListener implements SettingAdapter.OnItemClickListener {
    final SettingActivity activity;

    LockToggleListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemClick(SettingAdapter adapter, int position) {
        if (LockerSettings.isLockerEnabled(activity.context)) {
            LockerSettings.setLockerEnabled(activity.context, false);
            LockService.stop(activity.context);
        } else {
            LockerSettings.setLockerEnabled(activity.context, true);
            LockService.start(activity.context);
        }
        // The preference is read back rather than reusing the branch, so the row shows what was
        // stored. True makes the adapter rebind the row.
        adapter.setItemValue(position, LockerSettings.isLockerEnabled(activity.context));
        return true;
    }
}
