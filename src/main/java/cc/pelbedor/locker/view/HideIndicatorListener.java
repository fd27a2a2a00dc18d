/*
 * Animation listener for hiding the loading indicator. It marks the indicator as animating from
 * start to end, and at the end removes it from layout with GONE.
 */
package cc.pelbedor.locker.view;

import android.view.View;
import android.view.animation.Animation;

class HideIndicatorListener extends AnimationEndListener {
    final LoadingIndicatorView indicator;

    HideIndicatorListener(LoadingIndicatorView indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        indicator.animating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        indicator.animating = false;

        indicator.setVisibility(View.GONE);
    }
}
