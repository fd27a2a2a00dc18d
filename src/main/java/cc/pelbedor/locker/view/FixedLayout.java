package cc.pelbedor.locker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout that keeps a fixed width-to-height ratio; see setDensity.
 */
public class FixedLayout extends FrameLayout {
    private boolean byWidth = true;
    private float ratio = 0;

    public FixedLayout(Context context) {
        super(context);
    }

    public FixedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @param byWidth true: the height follows the width (height = width / ratio); false: the width
     *                follows the height (width = height * ratio).
     * @param ratio   width divided by height; 0 or less measures as a plain FrameLayout.
     */
    public void setDensity(boolean byWidth, float ratio) {
        if (this.byWidth != byWidth || this.ratio != ratio) {
            this.byWidth = byWidth;
            this.ratio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] specs = fixedSpecs(byWidth, ratio, widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(specs[0], specs[1]);
    }

    /**
     * The width and height measure specs that keep the ratio, as setDensity describes; FixedImageView
     * measures with them too.
     */
    static int[] fixedSpecs(boolean byWidth, float ratio, int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0) {
            if (byWidth) {
                int height = Math.round(MeasureSpec.getSize(widthMeasureSpec) / ratio);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            } else {
                int width = Math.round(MeasureSpec.getSize(heightMeasureSpec) * ratio);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
        }
        return new int[] {widthMeasureSpec, heightMeasureSpec};
    }
}
