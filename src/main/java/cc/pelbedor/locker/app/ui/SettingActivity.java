/*
 * Builds the general settings list through BaseSettingActivity's loadSettings hook. The list holds
 * a locker on/off toggle, a row for the system security settings, a divider, a 12-hour time toggle
 * and an about row, and each clickable row gets its own listener bound to this activity.
 */
package cc.pelbedor.locker.app.ui;

import android.content.Context;
import android.text.format.DateFormat;

import cc.pelbedor.locker.R;
import cc.pelbedor.locker.app.ui.base.BaseSettingActivity;
import cc.pelbedor.locker.app.ui.list.SettingAdapter;
import cc.pelbedor.locker.lock.prefs.LockerSettings;
import cc.pelbedor.locker.lock.prefs.LockerStyles;

public class SettingActivity extends BaseSettingActivity {

    Context context = this;

    @Override
    protected void loadSettings(SettingAdapter adapter) {
        setTitle(getString(R.string.setting_extra_title));

        adapter.addValueItem(R.string.setting_locker_switch, R.layout.setting_item_toggle,
                LockerSettings.isLockerEnabled(context), new LockToggleListener(this));

        adapter.addValueItemWithLayout(R.string.setting_close_system_locker_label, R.string.setting_close_system_locker_summary, R.layout.setting_item_dblline,
                null, new SecuritySettingsListener(this));

        // A label of 0 with the split layout and no listener adds a plain divider row.
        adapter.addValueItem(0, R.layout.setting_item_split, null, null);

        adapter.addValueItem(R.string.setting_time_format, R.layout.setting_item_toggle, is12HourFormat(), new ScreenTimeoutListener(this));

        adapter.addValueItem(R.string.about, R.layout.setting_item_base,
                null, new AboutListener(this));
    }

    /**
     * A stored style of 0 with the system in 24-hour mode gives false, a stored 12 gives true
     * whatever the system uses, and any other stored value, such as 24, gives false.
     */
    final boolean is12HourFormat() {
        int time = LockerStyles.getTimeStyle(context);

        // 0 follows the system setting, otherwise 12 means 12-hour format
        return  ( time == 0 && !DateFormat.is24HourFormat(context) ) ||
                ( time != 0 && time == 12 );
    }

}
