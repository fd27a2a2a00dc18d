/*
 * Opens the password editor for keyboard type 1, but only when type 1 is not already the stored
 * type. Clicking the current type does nothing.
 */
package cc.pelbedor.locker.app.ui;

import android.content.Context;

import cc.pelbedor.locker.app.ui.list.SettingAdapter;
import cc.pelbedor.locker.lock.prefs.LockerSettings;

/**
 * 切换密码.
 */
class PasswordSlot1Listener implements SettingAdapter.OnItemClickListener {
    final SettingLockerModeActivity lockerActivity;
    final Context context;

    PasswordSlot1Listener(SettingLockerModeActivity lockerActivity, Context context) {
        this.lockerActivity = lockerActivity;
        this.context = context;
    }

    @Override
    public boolean onItemClick(SettingAdapter adapter, int position) {
        if (!LockerSettings.isKeyboardType(context, 1)) {
            LockerPasswordEditActivity.start(context, 1);
        }
        // False because this handler writes no row value, so the adapter does not rebind it.
        return false;
    }
}
