package cc.pelbedor.ui;

import android.graphics.Color;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;

/**
 * Like toast, snackbar can do more.
 *
 * @see Snackbar
 */
public class SnackbarUtils {

    public interface SnackbarAction {
        void onAction(Snackbar snackbar);
    }

    /**
     * Shows snackbar.
     *
     * @param duration {@link Snackbar#LENGTH_SHORT} or {@link Snackbar#LENGTH_LONG}
     */
    public static Snackbar showSnackbar(View view, CharSequence text, int duration) {
        return showSnackbar(view, text, duration, null, null);
    }

    /**
     * Shows snackbar.
     *
     * @param duration {@link Snackbar#LENGTH_SHORT} or {@link Snackbar#LENGTH_LONG}
     */
    public static Snackbar showSnackbar(View view, @StringRes int textResId, int duration) {
        // Resolves the string with the view's resources before showing.
        return showSnackbar(view, view.getResources().getString(textResId), duration);
    }

    /**
     * Shows snackbar.
     *
     * @param duration {@link Snackbar#LENGTH_SHORT} or {@link Snackbar#LENGTH_LONG}
     */
    public static Snackbar showSnackbar(View view, CharSequence text, int duration,
                                        CharSequence actionLabel, SnackbarAction action) {
        var snackbar = Snackbar.make(view, text, duration);
        snackbar.setActionTextColor(Color.WHITE); // white action text
        // No action is added without a label. A label with a null action passes a null listener.
        if (!TextUtils.isEmpty(actionLabel)) {
            snackbar.setAction(actionLabel, action != null ? new SnackbarClickListener(action, snackbar) : null);
        }
        snackbar.show();
        return snackbar;
    }
}
