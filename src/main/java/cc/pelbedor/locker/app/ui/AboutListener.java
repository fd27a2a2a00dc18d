/*
 * Settings-list click handler that opens the about screen using the settings activity's context.
 */
package cc.pelbedor.locker.app.ui;

import cc.pelbedor.locker.app.ui.list.SettingAdapter;

/**
 * 跳转关于界面.
 */
class AboutListener implements SettingAdapter.OnItemClickListener {
    final SettingActivity activity;

    AboutListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemClick(SettingAdapter adapter, int position) {
        AboutActivity.start(activity.context);
        // False tells the adapter not to rebind the row, since nothing on it changed.
        return false;
    }
}
