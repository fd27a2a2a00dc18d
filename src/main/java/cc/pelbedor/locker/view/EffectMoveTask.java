/*
 * Runnable posted for each move event. It turns the finger's offset from the press point into a
 * progress ratio and two axis ratios, then passes them with the first child to the effect
 * listener.
 */
package cc.pelbedor.locker.view;

import android.view.MotionEvent;

class EffectMoveTask implements Runnable {
    final TouchEffectView effectView;
    final MotionEvent event;

    EffectMoveTask(TouchEffectView view, MotionEvent event) {
        this.effectView = view;
        this.event = event;
    }

    @Override
    public void run() {
        float xx = event.getX();
        float yy = event.getY();
        float width = effectView.getMeasuredWidth();
        float height = effectView.getMeasuredHeight();
        // The radius is half the shorter side. A 400x800 view gives 200, so a 100 px drag gives
        // progress 0.5.
        float radius = width < height ? width / 2 : height / 2;
        //当前移动距离和最大长度的比率
        effectView.progress = effectView.distance(effectView.downPoint.x, effectView.downPoint.y, xx, yy) / radius;
        if (effectView.progress >= 1) {
            effectView.progress = 1;
        }

        // Only the upper bound is clamped, so moving left or up gives negative percents with no
        // lower limit.
        float xPercent = (xx - effectView.downPoint.x) / width;
        if (xPercent >= 1) {
            xPercent = 1;
        }
        float yPercent = (yy - effectView.downPoint.y) / height;
        if (yPercent >= 1) {
            yPercent = 1;
        }

        effectView.effect.onMove(effectView.getChildAt(0), width, height, effectView.progress, xPercent, yPercent);
    }
}
