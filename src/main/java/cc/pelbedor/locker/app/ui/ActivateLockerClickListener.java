/*
 * Turns the locker on from the home screen tip: it saves the enabled flag, asks LockService to
 * refresh using the application context, and hides the tip on the HomeActivity it was given.
 */
package cc.pelbedor.locker.app.ui;

import android.view.View;

import cc.pelbedor.locker.lock.prefs.LockerSettings;
import cc.pelbedor.locker.lock.services.LockService;

class ActivateLockerClickListener implements View.OnClickListener {

    final HomeActivity home;

    ActivateLockerClickListener(HomeActivity home) {
        this.home = home;
    }

    @Override
    public void onClick(View view) {
        LockerSettings.setLockerEnabled(home.getApplicationContext(), true);
        LockService.refresh(home.getApplicationContext());
        home.tips.hide();
    }

}
