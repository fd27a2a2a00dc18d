/*
 * Posted runnable that asks the effect listener to undo its effect on the first child, and does
 * nothing when there is no listener or no child.
 */
package cc.pelbedor.locker.view;

class EffectReleaseTask implements Runnable {
    final TouchEffectView effectView;

    EffectReleaseTask(TouchEffectView effectView) {
        this.effectView = effectView;
    }

    @Override
    public void run() {
        if (effectView.effect != null && effectView.getChildCount() > 0) {
            effectView.effect.onRelease(effectView.getChildAt(0));
        }
    }
}
