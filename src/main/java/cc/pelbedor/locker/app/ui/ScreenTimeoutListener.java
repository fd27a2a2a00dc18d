/*
 * Flips the stored clock style between 12 and 24 hours on each click and shows the result on the
 * row.
 */
package cc.pelbedor.locker.app.ui;

import cc.pelbedor.locker.app.ui.list.SettingAdapter;
import cc.pelbedor.locker.lock.prefs.LockerStyles;

/**
 * 切换 12小时 24小时.
 *
 */
class ScreenTimeoutListener implements SettingAdapter.OnItemClickListener {
    final SettingActivity activity;

    ScreenTimeoutListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemClick(SettingAdapter adapter, int position) {
        if (activity.is12HourFormat()) {
            LockerStyles.setTimeStyle(activity.context, 24);
        } else {
            LockerStyles.setTimeStyle(activity.context, 12);
        }
        // The row value is true when the new style is 12-hour, read back through the activity
        // after the write.
        adapter.setItemValue(position, activity.is12HourFormat());
        return true;
    }
}
