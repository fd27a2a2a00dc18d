/*
 * Guides the user through changing the lock password in three steps tracked in step: verify the
 * current password, enter a new one, then enter it again. The type being set up comes from the
 * keyboardType extra, while the saved type decides which keyboard is shown for verification. Both
 * keyboards report their input through onInput. When the saved type is 0 the verify step is
 * skipped, and choosing type 0 clears the password and closes at once. A confirmed password is
 * stored with its type, LockService is restarted using the application context, and the screen
 * finishes.
 */
package cc.pelbedor.locker.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cc.pelbedor.locker.R;
import cc.pelbedor.locker.app.ui.base.BaseActivity;
import cc.pelbedor.locker.lock.prefs.LockerSettings;
import cc.pelbedor.locker.lock.prefs.LockerStyles;
import cc.pelbedor.locker.lock.services.LockService;
import cc.pelbedor.locker.view.keyboard.DigitKeyboardIndicatorView;
import cc.pelbedor.locker.view.keyboard.DigitKeyboardView;
import cc.pelbedor.locker.view.keyboard.GraphKeyView;
import cc.pelbedor.locker.view.keyboard.KeyboardInputListener;
import cc.pelbedor.locker.view.keyboard.KeyboardView;

public class LockerPasswordEditActivity extends BaseActivity implements KeyboardInputListener {

    private View                digitKeyboardBox;
    private View                graphKeyboardBox;

    private DigitKeyboardView   digitKeyboard;
    private GraphKeyView        graphKeyboard;

    private TextView            tipText;

    // 1: verify current password, 2: enter new password, 3: confirm new password
    private int                 step = 1;
    /**
     * The target type from the launch intent: 0 removes the password, 1 uses the digit keyboard
     * and 2 uses the pattern keyboard.
     */
    private int                 keyboardType;

    /**
     * The value entered in step 2, compared against the input from step 3.
     */
    private String              firstPassword;

    public static void start(Context context, int keyboardType) {
        Intent intent = new Intent(context, LockerPasswordEditActivity.class);
        intent.putExtra("keyboardType", keyboardType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_password_edit);

        tipText = findViewById(R.id.keyboard_tip);

        initDigitKeyboard();
        initGraphKeyboard();

        readKeyboardType();

        // Must run after both keyboards are bound and keyboardType is read, because it resets both
        // keyboards and branches on the type.
        showInitialState();
    }

    private void initDigitKeyboard() {
        digitKeyboardBox        = findViewById(R.id.box_keyboard_digit);
        digitKeyboard           = findViewById(R.id.keyboard_digit);
        DigitKeyboardIndicatorView digitKeyboardIndicator = findViewById(R.id.keyboard_digit_indicator);
        if (digitKeyboard != null) {
            if (digitKeyboardIndicator != null) {
                digitKeyboardIndicator.setKeyboard(digitKeyboard);
            }

            digitKeyboard.setOnKeyboardInputListener(this);
            // Digit entries are 4 digits long, and onInput rejects anything shorter than 4 in both
            // the verify step and the new-password step.
            digitKeyboard.setPasswordLength(4);
            digitKeyboard.setSoundEnabled(LockerSettings.isSoundOnKey(this));
            digitKeyboard.setVibrateEnabled(LockerSettings.isShockOnKey(this));
            digitKeyboard.setResourcePath(true, LockerStyles.getKeyboardStylePath(this));
        }
    }

    private void initGraphKeyboard() {
        graphKeyboardBox        = findViewById(R.id.box_keyboard_graph);
        graphKeyboard           = findViewById(R.id.keyboard_graph);
        if (graphKeyboard != null) {
            graphKeyboard.setOnKeyboardInputListener(this);
            graphKeyboard.setResourcePath(true, LockerStyles.getKeyboardStylePath(this));
        }

        View graphKeyboardCancelBtn = findViewById(R.id.keyboard_graph_cancel_btn);
        if (graphKeyboardCancelBtn != null) {
            graphKeyboardCancelBtn.setOnClickListener(new CancelClickListener(this));
        }
    }

    private void readKeyboardType() {
        Intent intent = getIntent();
        if (intent != null) {
            // Falls back to 1, the digit keyboard, when the extra is missing.
            keyboardType = intent.getIntExtra("keyboardType", 1);
        }
    }

    private void setTip(CharSequence tip) {
        tipText.setText(tip);
    }

    private void showInitialState() {
        step = 1;
        digitKeyboard.scheduleReset(0);
        graphKeyboard.scheduleReset(0);

        // Branches on the saved type rather than keyboardType, because with no saved password
        // there is nothing to verify.
        switch (LockerSettings.getKeyboardType(this)) {
            case 0:
                setTip(getString(R.string.setting_locker_password_new));
                showNewPasswordStep();
                break;
            case 1:
                setTip(getString(R.string.setting_locker_password_verify));
                graphKeyboardBox.setVisibility(View.GONE);
                digitKeyboardBox.setVisibility(View.VISIBLE);
                break;
            case 2:
                setTip(getString(R.string.setting_locker_password_verify));
                graphKeyboardBox.setVisibility(View.VISIBLE);
                digitKeyboardBox.setVisibility(View.GONE);
                break;
        }
    }

    private void showNewPasswordStep() {
        step = 2;
        digitKeyboard.scheduleReset(0);
        graphKeyboard.scheduleReset(0);
        switch (keyboardType) {
            case 0:
                // Choosing no password ends the flow here: the saved password is cleared, the
                // service is restarted and the activity finishes without any input.
                LockerSettings.clearPassword(this);
                LockService.restart(this.getApplicationContext());
                finish();
                break;
            case 1:
                graphKeyboardBox.setVisibility(View.GONE);
                digitKeyboardBox.setVisibility(View.VISIBLE);
                break;
            case 2:
                graphKeyboardBox.setVisibility(View.VISIBLE);
                digitKeyboardBox.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onInput(KeyboardView keyboardView, String input) {
        switch (step) {
            case 1: {
                // With the digit keyboard, entering "12" fails the check and gets the length
                // error, while a wrong four-digit entry gets the plain error tip; in both cases
                // the keyboard is cleared after 1000 ms.
                if (LockerSettings.checkPassword(this, input)) {
                    setTip(getString(R.string.setting_locker_password_new));
                    showNewPasswordStep();
                }
                else if ( input.length() < 4 ){
                    setTip(getString(R.string.setting_locker_password_length_error));
                    keyboardView.scheduleReset(1000);
                }
                else {
                    setTip(getString(R.string.setting_locker_password_error));
                    keyboardView.scheduleReset(1000);
                }
                break;
            }
            case 2: {
                firstPassword = input;

                // Input shorter than 4 keeps the flow in step 2 and clears the keyboard for
                // another try.
                if ( TextUtils.isEmpty(firstPassword) || firstPassword.length() < 4 ){
                    setTip(getString(R.string.setting_locker_password_length_error));
                    keyboardView.scheduleReset(1000);
                    showNewPasswordStep();
                }
                else {
                    setTip(getString(R.string.setting_locker_password_new_again));
                    // The keyboard is cleared at once so that the same view takes the
                    // confirmation.
                    step = 3;
                    keyboardView.scheduleReset(0);
                }
                break;
            }
            case 3: {
                // On a mismatch the flow goes back to step 2, so the user must enter both
                // passwords again.
                if (!firstPassword.equals(input)) {
                    setTip(getString(R.string.setting_locker_password_inconsistent));
                    keyboardView.scheduleReset(1000);
                    step = 2;
                    keyboardView.scheduleReset(0);
                    break;
                }

                // Saved under keyboardType, the type chosen at launch, not the type that was
                // verified against.
                LockerSettings.setKeyboardPassword(this, keyboardType, input);
                LockService.restart(this.getApplicationContext());
                finish();

                break;
            }
        }
    }

    @Override
    public void onComplete(String completeTag) {
        // "cancel" is the only tag acted on, and other completion tags are ignored.
        if (completeTag.equals("cancel")) {
            finish();
        }
    }

}
