package cc.pelbedor.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

/** Toast util. */
public class ToastUtils {

    /**
     * Shows toast with any text.
     *
     * @param text text.
     * @param duration {@link Toast#LENGTH_LONG} or {@link Toast#LENGTH_SHORT}
     */
    @SuppressLint("ShowToast")
    public static Toast makeToast(Context context, CharSequence text, int duration) {
        @SuppressLint("ShowToast")
        Toast toast = Toast.makeText(context, text, duration);
        // Shown before returning, so callers get a live toast they can cancel.
        toast.show();
        return toast;
    }

    /**
     * Shows toast with text resource.
     *
     * @param resId resource id of the string.
     * @param duration {@link Toast#LENGTH_LONG} or {@link Toast#LENGTH_SHORT}
     */
    @SuppressLint("ShowToast")
    public static Toast makeToast(Context context, int resId, int duration) {
        // The text is resolved from resId before the text overload is called.
        return makeToast(context, context.getString(resId), duration);
    }
}
