/*
 * Lists the lock-mode settings: toggles for sound and vibration, a radio group for no password,
 * PIN or pattern, and a row that edits the password. Each row's listener receives this activity in
 * both constructor arguments. A main-looper Handler is created in onCreate and emptied in
 * onDestroy, and the activity also holds runnables for playing a sound and for vibrating.
 */
package cc.pelbedor.locker.app.ui;

import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;

import cc.pelbedor.locker.R;
import cc.pelbedor.locker.app.ui.base.BaseSettingActivity;
import cc.pelbedor.locker.app.ui.list.SettingAdapter;
import cc.pelbedor.locker.lock.prefs.LockerSettings;

public class SettingLockerModeActivity extends BaseSettingActivity {

    SoundPool soundPool;
    Handler   handler;

    int soundId = 0;

    Runnable  soundRunnable     = new PlaySoundTask(this);
    Runnable  vibrateRunnable   = new VibrateTask(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bound to the main looper, so tasks posted to it run on the UI thread.
        handler = new Handler(getApplicationContext().getMainLooper());
        setTitle(getString(R.string.setting_locker_title));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message, so no posted task runs after
        // the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void loadSettings(SettingAdapter adapter) {
        // This toggle shows as on only when both key sound and lock sound are enabled.
        adapter.addValueItem(R.string.setting_locker_sound, R.layout.setting_item_toggle,
                LockerSettings.isSoundOnKey(this) && LockerSettings.isSoundOnLock(this), new LockerModeBothListener(this, this));

        adapter.addValueItem(R.string.setting_locker_vibrate, R.layout.setting_item_toggle,
                LockerSettings.isShockOnKey(this), new LockerModeToggleListener(this, this));

        adapter.addValueItem(0, R.layout.setting_item_split, null, null);
        // This row is checked when no password is stored, while the PIN and pattern rows follow
        // saved keyboard types 1 and 2.
        adapter.addValueItem(R.string.setting_locker_password_closed, R.layout.setting_item_radio,
                !LockerSettings.hasPassword(this), new PasswordSlot0Listener(this, this));
        adapter.addValueItem(R.string.setting_locker_password_pin, R.layout.setting_item_radio,
                LockerSettings.getKeyboardType(this) == 1, new PasswordSlot1Listener(this, this));
        adapter.addValueItem(R.string.setting_locker_password_pattern, R.layout.setting_item_radio,
                LockerSettings.getKeyboardType(this) == 2, new PasswordSlot2Listener(this, this));

        int editIndex = adapter.addValueItem(R.string.locker_mode_locker_password_edit, R.layout.setting_item_password_edit,
                null, new PasswordEditListener(this, this));
        // Editing is disabled while the saved type is 0, because there is no password to edit.
        adapter.setItemEnabled(editIndex, !LockerSettings.isKeyboardType(this, 0));
    }

}
