/*
 * Reads the screen size and density from the default display and reports the size in portrait
 * terms, so width is never larger than height, with a flag for whether the display was wider than
 * tall. Also converts dp to pixels using the resources' density.
 */
package cc.pelbedor.ui;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import cc.pelbedor.reflect.Reflector;

/**
 * A util to get the screen details.
 */
public final class ScreenInfo {

    /** The width of the screen in pixels. */
    public final int width;

    /** The height of the screen in pixels. */
    public final int height;

    /** The landscape state. */
    public final boolean landscape;

    /** The logical density. */
    public final float density;

    /** The aspect ratio (<1 if landscape). */
    public final float aspectRatio;

    private ScreenInfo(int width, int height, float density, float aspectRatio, boolean landscape) {
        this.width = width;
        this.height = height;
        this.landscape = landscape;
        this.density = density;
        this.aspectRatio = aspectRatio;
    }

    /** Gets the display details by getting a WindowManager instance. */
    public static ScreenInfo getScreenInfo(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        var metrics = new DisplayMetrics();
        // The loop body runs once; the first break lets the API 14 to 16 branch skip the metrics
        // calls below.
        while (true) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // On API 14 to 16 the raw pixel size comes from Display's getRawWidth and
                // getRawHeight, called by reflection.
                metrics.widthPixels = (Integer) Reflector.forObject(display).invokeNoArgs("getRawWidth").get();
                metrics.heightPixels = (Integer) Reflector.forObject(display).invokeNoArgs("getRawHeight").get();
                break;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // From API 17 the real size is read, including system decoration areas; below API
                // 14 getMetrics gives the app's display area.
                display.getRealMetrics(metrics);
            } else {
                display.getMetrics(metrics);
            }
            break;
        }

        boolean landscape = metrics.widthPixels > metrics.heightPixels;
        // Portrait ratio is height over width, e.g. 1080x1920 gives 1920 / 1080 = 1.78.
        float aspectRatio = 1f * metrics.heightPixels / metrics.widthPixels;
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // Swaps the sides so width holds the shorter one and recomputes the ratio as shorter over
        // longer, e.g. 1920x1080 gives 1080 / 1920 = 0.5625.
        if (landscape) {
            width = metrics.heightPixels;
            height = metrics.widthPixels;
            aspectRatio = 1f * width / height;
        }
        return new ScreenInfo(width, height, metrics.density, aspectRatio, landscape);
    }

    /** Translates dp to pixels. */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to nearest, e.g. 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * density + 0.5f);
    }

}
