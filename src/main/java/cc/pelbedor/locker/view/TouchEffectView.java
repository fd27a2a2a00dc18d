/*
 * Frame layout that passes touch gestures on itself to an EffectListener acting on its first
 * child. A press records the point and time and calls onPress. Each move posts an EffectMoveTask
 * that measures progress against half the shorter side. On release the view reports a reach if
 * progress hit 1 or the swipe was fast enough; otherwise it posts an EffectReleaseTask. Detaching
 * calls onRelease directly. The package-visible fields effect, downPoint and progress are shared
 * with the posted tasks.
 */
package cc.pelbedor.locker.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import cc.pelbedor.log.Logger;

/**
 * 触摸事件、触摸过程(动画)、释放事件(动画)的委托处理。
 * 此view仅有一个子view。
 */
public class TouchEffectView extends FrameLayout {
    /**
     * While this is null, or the view has no child, onTouchEvent leaves every event to
     * FrameLayout.
     */
    EffectListener effect;

    /**
     * Press position in view coordinates. It stays null until the first press, and moves before
     * that are ignored.
     */
    PointF downPoint = null;

    /**
     * 滑动到最大距离时的监听器
     */
    private ReachListener reachListener;

    /**
     * 按下的时间
     */
    private long downTime = 0;

    /**
     * 当前移动距离与最大距离的比率，最大值为1f
     */
    float progress = 0f;

    /**
     * 构造一个 TouchEffectView。
     *
     * @param context a Context.
     */
    public TouchEffectView(Context context) {
        super(context);
    }

    public TouchEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchEffectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface ReachListener {
        void onReach();
    }

    /**
     * 当从窗口分离时触发
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The release is called directly here, not through resetEffect, so the child's effect is
        // undone during the detach itself.
        if (effect != null && getChildCount() > 0) {
            effect.onRelease(getChildAt(0));
        }
    }

    /**
     * 设置对触摸事件产生的效果的监听器(按下、移动、释放)
     *
     * @param effect 效果的监听器
     */
    public void setEffect(EffectListener effect) {
        this.effect = effect;
    }

    /**
     * 设置对滑动到了最大距离的监听器
     *
     * @param listener 接到监听器
     */
    public void setEffectReachListener(ReachListener listener) {
        this.reachListener = listener;
    }

    /**
     * 重置指定子view的效果
     */
    public void resetEffect() {
        // Posting puts the release after any EffectMoveTask already queued on the same queue.
        // Otherwise a late move could reapply the effect after onRelease.
        post(new EffectReleaseTask(this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (effect != null && getChildCount() > 0) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    effect.onPress(getChildAt(0));
                    // Progress is reset because only EffectMoveTask sets it. A tap with no move
                    // would otherwise keep the previous gesture's value.
                    progress = 0f;
                    downPoint = new PointF(event.getX(), event.getY());
                    downTime = System.currentTimeMillis();
                    // Consuming the down event is what brings the following move and up events of
                    // the gesture to this view.
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (downPoint != null) {
                        handleMove(event);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    Logger.debug(" ACTION_UP...");
                    if (reachListener != null) {
                        // Reaching the full radius counts as a reach. Returning without
                        // resetEffect leaves the child's effect in place.
                        if (progress >= 1) {
                            reachListener.onReach();
                            return false;
                        }
                        // Fling test that compares speed in px per second with half the shorter
                        // side. A 300x600 view gives 150, and a 60 px swipe in 200 ms gives
                        // 60*1000/200 = 300, so it counts as a reach. A zero duration makes any
                        // movement infinitely fast, and NaN, which is no reach, when the finger
                        // did not move.
                        long click_duration = System.currentTimeMillis() - downTime;
                        int move_distance = getMeasuredWidth() < getMeasuredHeight() ? getMeasuredWidth() / 2 : getMeasuredHeight() / 2;
                        if (distance(event.getX(), event.getY(), downPoint.x, downPoint.y) * 1000 / click_duration > move_distance) {
                            reachListener.onReach();
                            return false;
                        }
                    }
                    // fall through
                case MotionEvent.ACTION_CANCEL:
                    // Up events that do not reach fall through to here, so both up and cancel post
                    // the release and return the event unconsumed.
                    resetEffect();
                    return false;
                default:
                    return super.onTouchEvent(event);
            }
        } else {
            return super.onTouchEvent(event);
        }
    }

    private void handleMove(MotionEvent event) {
        post(new EffectMoveTask(this, event));
    }

    protected float distance(float x1, float y1, float x2, float y2) {
        // Euclidean distance; for example, (0,0) to (3,4) gives 5.
        return (float) Math.sqrt(Math.pow(x1 - x2, 2d) + Math.pow(y1 - y2, 2d));
    }

    /**
     * 定义触摸事件委托的处理函数
     */
    public interface EffectListener {
        /**
         * 处理按用户按住屏幕效果
         *
         * @param child 发生触摸事件的子view
         */
        void onPress(View child);

        /**
         * 处理用户滑动屏幕效果
         *
         * @param child    发生触摸事件的子view
         * @param width    当前view的宽
         * @param height   当前view的高
         * @param progress 当前屏幕的滑动进度，(1的时候代表解锁的最大成功距离)
         * @param xPercent 当前x轴移动距离与view宽度的比率，最大值为1f
         * @param yPercent 当前y轴移动距离与view高度的比率，最大值为1f
         */
        void onMove(View child, float width, float height, float progress, float xPercent, float yPercent);

        /**
         * 处理用户手抬起后效果
         *
         * @param child 发生触摸事件的子view
         */
        void onRelease(View child);
    }
}
