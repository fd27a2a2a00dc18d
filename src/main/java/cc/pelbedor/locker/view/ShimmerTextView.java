package cc.pelbedor.locker.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

/**
 * A TextView whose text can be swept by a moving band of light.
 */
public class ShimmerTextView extends TextView implements ValueAnimator.AnimatorUpdateListener {

    private static final long SHIMMER_DURATION = 2000L;

    private final Matrix shaderMatrix = new Matrix();
    private LinearGradient shader;
    private ValueAnimator animator;

    public ShimmerTextView(Context context) {
        super(context);
    }

    public ShimmerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShimmerTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Starts sweeping the light band across the text; does nothing while it already runs.
     */
    public void startShimmer() {
        if (isShimmering()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(SHIMMER_DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(this);
        updateShader(getWidth());
        animator.start();
    }

    /**
     * Stops the light band and draws the text plainly again.
     */
    public void stopShimmer() {
        if (null != animator) {
            animator.cancel();
            animator = null;
        }
        shader = null;
        getPaint().setShader(null);
        invalidate();
    }

    private boolean isShimmering() {
        return null != animator && animator.isStarted();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (isShimmering()) {
            updateShader(w);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopShimmer();
    }

    /**
     * Builds a band one text-width wide: the text colour on both sides, white in the middle.
     */
    private void updateShader(int width) {
        if (width <= 0) {
            return;
        }
        int textColor = getCurrentTextColor();
        shader = new LinearGradient(0, 0, width, 0,
                new int[]{textColor, Color.WHITE, textColor},
                new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP);
        getPaint().setShader(shader);
    }

    /**
     * Moves the band from left of the text to right of it.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (null == shader) {
            updateShader(getWidth());
        }
        if (null != shader) {
            float width = getWidth();
            float offset = -width + 2f * width * (float) animation.getAnimatedValue();
            shaderMatrix.setTranslate(offset, 0);
            shader.setLocalMatrix(shaderMatrix);
            invalidate();
        }
    }
}
