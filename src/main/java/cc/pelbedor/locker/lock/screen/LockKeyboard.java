/*
 * Builds the password keyboard inside LockScreenView's keyboardPage and checks what the user
 * enters. The stored keyboard type picks the layout: 2 gives the graph keyboard, any other type
 * gives the digit keyboard. Either one is set up with the default style path, sound and vibration
 * settings and a length of 4. Each entry is checked with LockerSettings.checkPassword: a match
 * unlocks the screen, and a miss shows an error and resets the keyboard. create makes the page
 * visible, and removeKeyboard hides and empties it when settings change.
 */
package cc.pelbedor.locker.lock.screen;

import android.content.Context;
import android.support.annotation.IdRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.pelbedor.locker.R;
import cc.pelbedor.locker.lock.prefs.LockerSettings;
import cc.pelbedor.locker.lock.prefs.LockerStyles;
import cc.pelbedor.locker.view.keyboard.DigitKeyboardIndicatorView;
import cc.pelbedor.locker.view.keyboard.DigitKeyboardView;
import cc.pelbedor.locker.view.keyboard.GraphKeyView;
import cc.pelbedor.locker.view.keyboard.KeyboardInputListener;
import cc.pelbedor.locker.view.keyboard.KeyboardView;
import cc.pelbedor.log.Logger;

public class LockKeyboard implements KeyboardInputListener {

    public final TextView tipView;
    private final Context context;
    private final LayoutInflater inflater;
    private final View rootView;
    private final ViewGroup keyboardContainer;
    private final LockScreenView screen;
    /**
     * Package-private so LockScreenView can update sound and vibration on the live keyboard; it
     * stays null only if setupKeyboard produced no keyboard.
     */
    KeyboardView keyboard;

    public static LockKeyboard create(LockScreenView screen) {
        // The page is made visible before the constructor inflates the keyboard layout into it.
        screen.keyboardPage.setVisibility(View.VISIBLE);
        return new LockKeyboard(screen);
    }
    void removeKeyboard() {
        // Hides the page and drops every child, so a later create starts from an empty container.
        screen.keyboardPage.setVisibility(View.GONE);
        screen.keyboardPage.removeAllViews();
    }
    private LockKeyboard(LockScreenView screen) {
        this.screen = screen;
        this.context = screen.getScreenContext();
        this.inflater = LayoutInflater.from(context);
        // Inflated with attachToRoot true, so rootView is keyboardPage itself, and every later
        // findView searches the whole page, including the digit or graph layout added afterwards.
        this.rootView = this.inflater.inflate(R.layout.locker_keyboard, screen.keyboardPage, true);


        tipView = (TextView) findView(R.id.keyboard_tip);
        tipView.setText(R.string.locker_keyboard_tip);

        keyboardContainer = (ViewGroup) findView(R.id.keyboard_container);
        // Runs last because it needs the inflater, the context and keyboardContainer set above.
        setupKeyboard();
    }

    /**
     * Returns null when the root or the id is missing.
     */
    protected View findView(@IdRes int id) {
        if (null != rootView) {
            View view = rootView.findViewById(id);
            if (null != view) {
                return view;
            }
        }
        return null;
    }

    final void showLockScreen() {
        screen.resetScreen();
    }

    private void unlock() {
        screen.unlock();
    }

    /**
     * A delay of 0 clears any partial input right away, as when the screen is shown again.
     */
    void resetKeyboard() {
        if (null != keyboard) {
            keyboard.scheduleReset(0L);
        }
    }
    private void setupKeyboard() {
        // Clears any earlier layout so the two keyboard types never sit in the container together.
        keyboardContainer.removeAllViews();
        // type 2 is the graph keyboard, anything else uses the digit keyboard
        if (2 == LockerSettings.getKeyboardType(context)) {
            setupGraphKeyboard();
        } else {
            setupDigitKeyboard();
        }

        Logger.debug("开始创建键盘");
        if (null != keyboard) {
            keyboard.setResourcePath(true, LockerStyles.getKeyboardStylePath(context));
            keyboard.setOnKeyboardInputListener(this);

            keyboard.setSoundEnabled(LockerSettings.isSoundOnKey(context));
            keyboard.setVibrateEnabled(LockerSettings.isShockOnKey(context));

            // Entries are checked after 4 keys or points, so a password of any other length is
            // never matched.
            keyboard.setPasswordLength(4);
        }
    }

    private void setupDigitKeyboard() {
        inflater.inflate(R.layout.locker_keyboard_digit, keyboardContainer, true);

        DigitKeyboardView digitKeyboard = (DigitKeyboardView) findView(R.id.keyboard);
        ((DigitKeyboardIndicatorView) findView(R.id.keyboard_indicator)).setKeyboard(digitKeyboard);

        keyboard = digitKeyboard;
    }

    private void setupGraphKeyboard() {
        inflater.inflate(R.layout.locker_keyboard_graph, keyboardContainer, true);

        keyboard = (GraphKeyView) findView(R.id.keyboard);
        // Only the graph layout has a cancel button.
        findView(R.id.keyboard_cancel_btn).setOnClickListener(new CancelClickListener(this));

    }

    @Override
    public void onInput(KeyboardView keyboard, String input) {
        // When the check fails, the error tip stays for 1000 ms before the keyboard clears its
        // input.
        if (LockerSettings.checkPassword(context, input)) {
            unlock();
        } else {
            tipView.setText(R.string.locker_keyboard_error);
            keyboard.scheduleReset(1000L);
        }
    }

    @Override
    public void onComplete(String key) {
        // A "cancel" key returns to the swipe panel and restores the normal prompt; other keys are
        // ignored.
        if ("cancel".equals(key)) {
            showLockScreen();
            tipView.setText(R.string.locker_keyboard_tip);
        }
    }
}
