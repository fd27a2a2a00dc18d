/*
 * Opens the password editor for whichever keyboard type is currently stored, so the user edits the
 * existing kind instead of choosing another.
 */
package cc.pelbedor.locker.app.ui;

import android.content.Context;

import cc.pelbedor.locker.app.ui.list.SettingAdapter;
import cc.pelbedor.locker.lock.prefs.LockerSettings;

/**
 * 修改密码.
 */
class PasswordEditListener implements SettingAdapter.OnItemClickListener {
    final SettingLockerModeActivity lockerActivity;
    final Context context;

    PasswordEditListener(SettingLockerModeActivity lockerActivity, Context context) {
        this.lockerActivity = lockerActivity;
        this.context = context;
    }

    @Override
    public boolean onItemClick(SettingAdapter adapter, int position) {
        LockerPasswordEditActivity.start(context, LockerSettings.getKeyboardType(context));
        // No row value changes here, so false skips the rebind.
        return false;
    }
}
