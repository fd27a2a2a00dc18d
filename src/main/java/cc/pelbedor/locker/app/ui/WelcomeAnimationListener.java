package cc.pelbedor.locker.app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Intent;

/**
 * 显示欢迎界面动画.
 */
class WelcomeAnimationListener extends AnimatorListenerAdapter {
    final WelcomeActivity activity;
    final AnimatorSet animatorSet;

    WelcomeAnimationListener(WelcomeActivity activity, AnimatorSet animatorSet) {
        this.activity = activity;
        this.animatorSet = animatorSet;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Only the first set to end opens home: a set started by an earlier resume may end too.
        if (activity.isFinishing()) {
            return;
        }
        // HomeActivity is started before finish, so going back from home does not return to the
        // welcome screen.
        activity.startActivity(new Intent(activity, HomeActivity.class));
        onAnimationCancel(animatorSet);
        activity.finish();
    }
}
