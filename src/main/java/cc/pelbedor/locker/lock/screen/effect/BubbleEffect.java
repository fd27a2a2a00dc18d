package cc.pelbedor.locker.lock.screen.effect;

import android.view.View;

import cc.pelbedor.locker.view.TouchEffectView;

/**
 * Swells the panel's child like a bubble and fades it as the drag goes on, then lets it settle
 * back when released.
 */
public class BubbleEffect implements TouchEffectView.EffectListener {

    /** Extra scale at the full drag distance. */
    private static final float MAX_SWELL = 0.3f;

    /** Alpha left at the full drag distance. */
    private static final float MIN_ALPHA = 0.2f;

    private static final long RELEASE_DURATION = 200L;

    @Override
    public void onPress(View child) {
        child.animate().cancel();
    }

    @Override
    public void onMove(View child, float width, float height, float progress, float xPercent, float yPercent) {
        float scale = 1f + MAX_SWELL * progress;
        child.setScaleX(scale);
        child.setScaleY(scale);
        child.setAlpha(1f - (1f - MIN_ALPHA) * progress);
    }

    @Override
    public void onRelease(View child) {
        child.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(RELEASE_DURATION).start();
    }
}
