/*
 * Reveals the version label on the about screen, and AboutActivity posts it with a one-second
 * delay.
 */
package cc.pelbedor.locker.app.ui;

import android.view.View;

class ShowVersionTask implements Runnable {

    final AboutActivity about;

    ShowVersionTask(AboutActivity about) {
        this.about = about;
    }

    @Override
    public void run() {
        about.versionText.setVisibility(View.VISIBLE);
    }

}
