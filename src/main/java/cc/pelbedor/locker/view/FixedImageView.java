package cc.pelbedor.locker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that keeps a fixed width-to-height ratio; see setDensity.
 */
public class FixedImageView extends ImageView {
    private boolean byWidth = true;
    private float ratio = 0;

    public FixedImageView(Context context) {
        super(context);
    }

    public FixedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @param byWidth true: the height follows the width (height = width / ratio); false: the width
     *                follows the height (width = height * ratio).
     * @param ratio   width divided by height; 0 or less measures as a plain ImageView.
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
        int[] specs = FixedLayout.fixedSpecs(byWidth, ratio, widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(specs[0], specs[1]);
    }
}
