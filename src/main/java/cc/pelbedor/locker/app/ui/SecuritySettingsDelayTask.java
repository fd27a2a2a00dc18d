/*
 * Runnable that the security settings listener posts after opening system settings; it shows the
 * security guide with that listener's activity context.
 */
package cc.pelbedor.locker.app.ui;

import cc.pelbedor.locker.app.ui.guide.SecurityGuide;

/**
 * 延后任务.
 */
class SecuritySettingsDelayTask implements Runnable {
    final SecuritySettingsListener parent;

    SecuritySettingsDelayTask(SecuritySettingsListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        new SecurityGuide(parent.activity.context).show();
    }
}
