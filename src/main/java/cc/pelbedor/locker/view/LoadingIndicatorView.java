package cc.pelbedor.locker.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import cc.pelbedor.locker.R;
import cc.pelbedor.locker.view.loading.DotGridDrawable;

/**
 * Shows a pulsing DotGridDrawable while content loads; hide() fades it out.
 */
public class LoadingIndicatorView extends ImageView {
    /**
     * True while the hide animation runs; HideIndicatorListener keeps it.
     */
    boolean animating = false;

    private DotGridDrawable drawable;
    private final Runnable showTask = new ShowIndicatorTask(this);

    public LoadingIndicatorView(Context context) {
        super(context);
        init();
    }

    public LoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        drawable = new DotGridDrawable();
        drawable.setColor(ContextCompat.getColor(getContext(), R.color.wp_loading_dot));
        setImageDrawable(drawable);
        if (getVisibility() == VISIBLE) {
            drawable.start();
        }
    }

    /**
     * Cuts a running hide short and shows the indicator once the posted task runs.
     */
    public void show() {
        clearAnimation();
        removeCallbacks(showTask);
        post(showTask);
    }

    /**
     * Fades the indicator out; HideIndicatorListener makes it GONE at the end.
     */
    public void hide() {
        // A show still waiting to run is dropped, so it can't outlast this hide.
        removeCallbacks(showTask);
        if (getVisibility() != VISIBLE || animating) {
            return;
        }
        AlphaAnimation fade = new AlphaAnimation(1.0F, 0.0F);
        fade.setDuration(300);
        fade.setAnimationListener(new HideIndicatorListener(this));
        startAnimation(fade);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The dots pulse only while they can be seen.
        if (visibility == VISIBLE) {
            drawable.start();
        } else {
            drawable.stop();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        drawable.stop();
        super.onDetachedFromWindow();
    }
}
