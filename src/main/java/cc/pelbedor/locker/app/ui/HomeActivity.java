/*
 * Main menu screen with four entry rows, a native ad slot, a gift icon for an ad wall, and a tip
 * that offers to turn the locker on. Every onResume shows the home ad, updates the gift icon,
 * shows or hides the tip from the saved locker-enabled flag, and refreshes LockService. While
 * started, the activity is registered on the default EventBus, so ad events delivered on the main
 * thread re-run updateGiftIcon. The Tips helper wraps the tip layout and wires its action button
 * to ActivateLockerClickListener.
 */
package cc.pelbedor.locker.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cc.pelbedor.locker.R;
import cc.pelbedor.locker.app.ui.base.BaseActivity;
import cc.pelbedor.locker.app.ui.wallpaper.WPHomeActivity;
import cc.pelbedor.locker.lock.prefs.LockerSettings;
import cc.pelbedor.locker.lock.services.LockService;
import com.valdevo.publisher.AdManager;
import com.valdevo.publisher.d.AdEventBase;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout    wallpaperView;
    private LinearLayout    lockerModeView;
    private LinearLayout    moreSettingsView;
    private RelativeLayout  giftWallView;
    private ImageView       giftBoxIcon;
    private ViewGroup       adContainer;

    /**
     * Package-private so that ActivateLockerClickListener can hide it after enabling the locker.
     */
    Tips    tips;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        initViews();

        setClickListeners();

        // Only obtains the analytics instance and does not keep the result.
        com.google.firebase.analytics.FirebaseAnalytics.getInstance(this);
    }

    private void initViews() {
        giftWallView = findViewById(R.id.home_gift_wall);
        wallpaperView = findViewById(R.id.home_wallpaper);
        lockerModeView = findViewById(R.id.home_locker_mode);
        moreSettingsView = findViewById(R.id.home_more_settings);
        giftBoxIcon = findViewById(R.id.iv_gift_box);

        adContainer = findViewById(R.id.fl_home_ad);

        tips = Tips.create(findViewById(R.id.act_tips), new ActivateLockerClickListener(this));
    }

    private void setClickListeners() {
        giftWallView.setOnClickListener(this);
        wallpaperView.setOnClickListener(this);
        lockerModeView.setOnClickListener(this);
        moreSettingsView.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so events arrive only while the screen is started and
        // registration never happens twice in a row.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shown on each resume under the same placement name that onDestroy releases.
        AdManager.getInstance().showAd(adContainer, "kulock_home_native");

        updateGiftIcon();

        // The tip is visible only while the locker is disabled, and it is set to GONE otherwise so
        // it takes no space.
        if (!LockerSettings.isLockerEnabled(this)) {
            tips.show();
        }
        else {
            tips.hide();
        }

        // Runs on every resume so that the service follows settings changed in the screens opened
        // from here.
        LockService.refresh(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdManager.getInstance().releaseAd("kulock_home_native");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_gift_wall:
                // The ad wall opens only when it is ready, and otherwise the click does nothing.
                if (AdManager.getInstance().isAdReady("kulock_app_wall")) {
                    AdManager.getInstance().showActivityAd(this, "kulock_app_wall");
                }
                break;

            case R.id.home_wallpaper:
                startActivity(new Intent(this, WPHomeActivity.class));
                break;

            case R.id.home_locker_mode:
                startActivity(new Intent(this, SettingLockerModeActivity.class));
                break;

            case R.id.home_more_settings:
                startActivity(new Intent(this, SettingActivity.class));
                break;
        }
    }

    private void updateGiftIcon() {
        if (AdManager.getInstance().isAdReady("kulock_app_wall")) {
            giftBoxIcon.setVisibility(View.VISIBLE);

            Animation shakeAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.menu_shop_shake);
            // With fill-after off, the icon returns to its resting position once the shake ends.
            shakeAnim.setFillAfter(false);
            giftBoxIcon.startAnimation(shakeAnim);
        }
        else {
            // INVISIBLE rather than GONE keeps the icon's space in the layout.
            giftBoxIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AdEventBase eventBase) {
        updateGiftIcon();
    }

    /**
     * Thin wrapper around the tip layout. The view passed to create must be a LinearLayout holding
     * a tip_action button, because the constructor casts it and looks that button up.
     */
    public static class Tips {

        private        LinearLayout container;
        private        Button       actionButton;
        private        View.OnClickListener listener;

        public static Tips create(View view, View.OnClickListener listener) {
            return new Tips(view, listener);
        }

        private Tips(View view, View.OnClickListener listener) {
            this.container = (LinearLayout)view;
            this.actionButton = view.findViewById(R.id.tip_action);
            this.listener = listener;

            actionButton.setOnClickListener(this.listener);
        }

        void show() {
            container.setVisibility(View.VISIBLE);
        }

        void hide() {
            container.setVisibility(View.GONE);
        }
    }
}
