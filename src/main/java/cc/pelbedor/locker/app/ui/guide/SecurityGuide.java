package cc.pelbedor.locker.app.ui.guide;

import android.content.Context;
import android.widget.Toast;

import cc.pelbedor.locker.R;
import cc.pelbedor.ui.ToastUtils;

/**
 * Guide shown over the system security screen: how to turn the system lock off, so the app's
 * lock screen is the only one.
 */
public class SecurityGuide {

    private final Context context;

    public SecurityGuide(Context context) {
        this.context = context;
    }

    /**
     * Shows the guide as a long toast, which stays visible over the settings app.
     */
    public void show() {
        ToastUtils.makeToast(context.getApplicationContext(), R.string.security_guide_text, Toast.LENGTH_LONG);
    }
}
