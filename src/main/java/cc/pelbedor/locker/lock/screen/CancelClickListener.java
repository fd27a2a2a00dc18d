/*
 * Click handler for the graph keyboard's cancel button: it brings back the swipe panel and resets
 * the prompt text.
 */
package cc.pelbedor.locker.lock.screen;

import android.view.View;

import cc.pelbedor.locker.R;

class CancelClickListener implements View.OnClickListener {
    final LockKeyboard keyboard;

    CancelClickListener(LockKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onClick(View view) {
        keyboard.showLockScreen();
        keyboard.tipView.setText(R.string.locker_keyboard_tip);
    }
}
