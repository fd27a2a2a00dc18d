package cc.pelbedor.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

/**
 * Utilities for dealing with color resources.
 */
public class ColorUtils {

    /**
     * Gets a color by id.
     *
     * @param context Context.
     * @param id      Color resource id.
     * @return The color int in ARGB.
     */
    public static int getColor(Context context, int id) {
        return getColor(context, id, null);
    }

    /**
     * Gets a color by id, using the context's theme on API23+ if no theme is given.
     *
     * @param context Context.
     * @param id      Color resource id.
     * @param theme   Theme.
     * @return The color int in ARGB.
     */
    public static int getColor(Context context, int id, Resources.Theme theme) {
        int color;
        // The theme-aware lookup is used from API 23; below that the theme argument is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A null theme falls back to the context's own theme.
            if (theme == null) {
                theme = context.getTheme();
            }
            color = context.getResources().getColor(id, theme);
        } else {
            color = context.getResources().getColor(id);
        }
        return color;
    }

}
