/*
 * Opens the system lock-screen settings from a settings row, then schedules the security guide to
 * show one second later.
 */
package cc.pelbedor.locker.app.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

import cc.pelbedor.locker.app.ui.list.SettingAdapter;

/**
 * 跳转去手机系统锁屏密码设置.
 */
class SecuritySettingsListener implements SettingAdapter.OnItemClickListener {

    final SettingActivity activity;

    SecuritySettingsListener(final SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemClick(SettingAdapter adapter, int position) {
        try {
            Intent intent = new Intent();
            // The manufacturer is lowercased before comparing, so case does not matter. These
            // three get the settings app's lock-type chooser directly, and every other device gets
            // its security settings page.
            if (Build.MANUFACTURER.toLowerCase().equals("samsung") ||
                    Build.MANUFACTURER.toLowerCase().equals("genymotion") ||
                    Build.MANUFACTURER.toLowerCase().equals("huawei")) {
                //三星等机型特殊处理
                intent.setComponent(new ComponentName("com.android.settings", "com.android.settings" + ".ChooseLockGeneric"));
            } else {
                intent.setComponent(new ComponentName("com.android.settings", "com.android.settings" + ".SecuritySettings"));
            }
            // Any exception, such as no activity matching the component, is caught and printed so
            // the click does not crash. The guide is still scheduled afterwards.
            activity.context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Posting on the decor view runs the guide on the UI thread after 1000 ms, whether or not
        // the launch succeeded.
        activity.getWindow().getDecorView().postDelayed(new SecuritySettingsDelayTask(this), 1000);

        // Returns false because no row value changes.
        return false;
    }

}
