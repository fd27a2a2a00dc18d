package cc.pelbedor.locker.lock.screen.base;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

/**
 * A lock screen laid out from one layout and shown as a full-screen window over other apps.
 */
public abstract class BaseLockScreen {

    private final Context context;
    private final WindowManager windowManager;
    private final View rootView;
    private boolean showing = false;

    public BaseLockScreen(Context context, @LayoutRes int layoutId) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.rootView = LayoutInflater.from(context).inflate(layoutId, null);
        onCreate(context);
    }

    protected abstract void onCreate(Context context);

    /**
     * Called after the window has been added.
     */
    protected abstract void onShow();

    /**
     * Called after the window has been removed by {@link #unlock()}.
     */
    protected abstract void onHide();

    public final Context getScreenContext() {
        return context;
    }

    protected View findView(@IdRes int id) {
        return rootView.findViewById(id);
    }

    public final boolean isShowing() {
        return showing;
    }

    /**
     * Adds the lock screen window; does nothing while it is already shown.
     */
    public final void show() {
        if (showing) {
            return;
        }
        windowManager.addView(rootView, createLayoutParams());
        showing = true;
        onShow();
    }

    /**
     * Removes the window without unlocking, e.g. to leave a call on the screen.
     */
    public final void hide() {
        if (showing) {
            windowManager.removeView(rootView);
            showing = false;
        }
    }

    /**
     * Removes the window and calls {@link #onHide()}; does nothing while it is not shown.
     */
    public final void unlock() {
        if (showing) {
            hide();
            onHide();
        }
    }

    @SuppressWarnings("deprecation")
    private static WindowManager.LayoutParams createLayoutParams() {
        int type;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
        return new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                type,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
                PixelFormat.TRANSLUCENT);
    }
}
