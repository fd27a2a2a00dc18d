/*
 * Closes the password edit screen when its cancel button is pressed, by finishing the activity it
 * was given.
 */
package cc.pelbedor.locker.app.ui;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final LockerPasswordEditActivity passwordEdit;

    CancelClickListener(LockerPasswordEditActivity passwordEdit) {
        this.passwordEdit = passwordEdit;
    }

    @Override
    public void onClick(View v) {
        passwordEdit.finish();
    }

}
