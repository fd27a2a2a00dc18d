/*
 * Treats key sounds and lock sounds as one switch. It counts as on only when both are on, and a
 * click sets both to the opposite state.
 */
package cc.pelbedor.locker.app.ui;

import android.content.Context;

import cc.pelbedor.locker.app.ui.list.SettingAdapter;
import cc.pelbedor.locker.lock.prefs.LockerSettings;

/**
 * 切换声音.
 */
class LockerModeBothListener implements SettingAdapter.OnItemClickListener {
    final SettingLockerModeActivity lockerActivity;
    final Context context;

    LockerModeBothListener(SettingLockerModeActivity lockerActivity, Context context) {
        this.lockerActivity = lockerActivity;
        this.context = context;
    }

    @Override
    public boolean onItemClick(SettingAdapter adapter, int position) {
        // If only one of the two is on, the else branch turns both on. For example, key on and
        // lock off becomes both on.
        if (LockerSettings.isSoundOnKey(context) && LockerSettings.isSoundOnLock(context)) {
            LockerSettings.setSoundOnKey(context, false);
            LockerSettings.setSoundOnLock(context, false);
        } else {
            LockerSettings.setSoundOnKey(context, true);
            LockerSettings.setSoundOnLock(context, true);
            // The activity's sound runnable is posted to its handler only when switching on, never
            // when switching off.
            lockerActivity.handler.post(lockerActivity.soundRunnable);
        }
        // The row value uses the same both-on rule as the test above.
        adapter.setItemValue(position,
                LockerSettings.isSoundOnKey(context) && LockerSettings.isSoundOnLock(context));
        return true;
    }
}
