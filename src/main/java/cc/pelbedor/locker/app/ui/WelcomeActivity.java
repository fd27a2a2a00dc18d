/*
 * Splash-style screen that replays two animations on each onResume: the icon drops in with a
 * bounce while swinging, and the name image fades in. The icon's animator set is handed to a
 * WelcomeAnimationListener, which is attached after the set starts.
 */
package cc.pelbedor.locker.app.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import cc.pelbedor.locker.R;
import cc.pelbedor.locker.app.ui.base.BaseActivity;

public class WelcomeActivity extends BaseActivity {

    private ImageView iconImage;
    private ImageView nameImage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        iconImage = findViewById(R.id.iv_app_icon);
        nameImage = findViewById(R.id.iv_app_name);
    }

    @Override
    protected void onResume() {
        super.onResume();

        playLogoAnimation();
        playNameAnimation();
    }

    private void playLogoAnimation() {
        // The icon starts 1000 px above its place, lands, rises 300 px and lands again over 1200
        // ms, while its rotation goes through -70, 0, 20, 0, -10 and 0 degrees.
        PropertyValuesHolder translateHolder = PropertyValuesHolder.ofFloat("translationY", -1000, 0, -300, 0);
        PropertyValuesHolder rotationHolder = PropertyValuesHolder.ofFloat("rotation", -70, 0, 20, 0, -10, 0);
        ObjectAnimator translateRotateAnimator = ObjectAnimator.ofPropertyValuesHolder(iconImage, translateHolder, rotationHolder);
        translateRotateAnimator.setDuration(1200);

        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(iconImage, "rotation", -20, 0, 20, 0, -10, 0);
        rotationAnimator.setDuration(900);
        // One repeat makes this wobble run twice for 1800 ms in total, alongside the 1200 ms drop.
        rotationAnimator.setRepeatCount(1);

        AnimatorSet set = new AnimatorSet();
        set.play(translateRotateAnimator).with(rotationAnimator);
        set.start();

        set.addListener(new WelcomeAnimationListener(this, set));
    }

    private void playNameAnimation() {
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(nameImage, "alpha", 0, 1);
        // The fade starts at 500 ms and reaches full opacity at 1000 ms.
        alphaAnimator.setStartDelay(500);
        alphaAnimator.setDuration(500);
        alphaAnimator.start();
    }

}
