/*
 * The lock screen's main view: background, clocks, a swipe panel with a bubble effect, a
 * shimmering unlock hint and, when a password is set, a LockKeyboard page under the panel. A swipe
 * that reaches its goal either unlocks the screen or hides the panel to show the keyboard. While
 * registered on the EventBus, it reloads the background, clocks, keyboard or key feedback when
 * style or setting events arrive, and it resets the panel when the screen turns off. onCreate
 * registers it, and destroy must be called to unregister it and release the sound pool.
 */
package cc.pelbedor.locker.lock.screen;

import android.content.Context;
import android.media.SoundPool;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cc.pelbedor.locker.glide.LockImageUrlLoader;
import cc.pelbedor.locker.R;
import cc.pelbedor.locker.lock.prefs.LockerSettings;
import cc.pelbedor.locker.lock.prefs.LockerStyles;
import cc.pelbedor.locker.lock.prefs.SettingChangedEvent;
import cc.pelbedor.locker.lock.prefs.StyleChangedEvent;
import cc.pelbedor.locker.lock.screen.base.BaseLockScreen;
import cc.pelbedor.locker.lock.screen.effect.BubbleEffect;
import cc.pelbedor.locker.view.ShimmerTextView;
import cc.pelbedor.locker.view.TextClock;
import cc.pelbedor.locker.view.TouchEffectView;
import cc.pelbedor.log.Logger;
import cc.pelbedor.receiver.ScreenState;
import cc.pelbedor.ui.SoundPoolFactory;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LockScreenView extends BaseLockScreen
        implements TouchEffectView.ReachListener {
    /**
     * Package-private so LockKeyboard can inflate into it and show or hide it.
     */
    FrameLayout keyboardPage;
    private TouchEffectView homePanel;
    private TextClock timeClock;
    private TextClock amClock;
    private ImageView bgView;
    private ShimmerTextView unlockText;

    /**
     * Null when no password is set.
     */
    private LockKeyboard keyboard;

    /**
     * Created lazily by the first playSound call while lock sounds are on, and released in
     * destroy.
     */
    private SoundPool soundPool;
    /**
     * Maps index 0 (lock sound) and 1 (unlock sound) to SoundPool sample ids.
     */
    private SparseIntArray soundIds;

    public LockScreenView(Context context) {
        super(context, R.layout.locker_main_layout);
    }

    @Override
    protected void onCreate(Context context) {
        // Each init step reads its view from the layout passed to the constructor; registering on
        // the EventBus last means events only reach a fully set up screen.
        initHomePanel();
        initClocks(context);
        initBackground();
        initKeyboardPage();
        initUnlockText();
        EventBus.getDefault().register(this);
    }

    private void initUnlockText() {
        unlockText = (ShimmerTextView) findView(R.id.locker_unlock);
        unlockText.setText(R.string.locker_swipe_screen_to_unlock);
    }

    private void initHomePanel() {
        homePanel = (TouchEffectView) findView(R.id.locker_home_panel);
        homePanel.setEffect(new BubbleEffect());
        homePanel.setEffectReachListener(this);
    }

    private void initClocks(Context context) {
        ((TextClock) findView(R.id.locker_date)).setLocale(Locale.US);

        timeClock = (TextClock) findView(R.id.locker_time);
        amClock = (TextClock) findView(R.id.locker_am);
        applyClockFormat(context);
    }

    private void applyClockFormat(Context context) {
        // Both the time and AM/PM clocks get the same stored style number.
        timeClock.setFormatType(LockerStyles.getTimeStyle(context));
        amClock.setFormatType(LockerStyles.getTimeStyle(context));
    }

    private void initBackground() {
        bgView = (ImageView) findView(R.id.locker_bg);
        loadBackground();
    }

    private void loadBackground() {
        if (null != bgView) {
            // Only fileUrl is loaded, and httpUrl is not used here; with no stored style this is
            // the bundled asset image.
            LockerStyles.BackgroundStyle style = LockerStyles.getCurrentStyle(getScreenContext());
            if (null != style) {
                Logger.debug("bgId:" + style.styleId);
                Logger.debug("FileUrl:" + style.fileUrl);
                LockImageUrlLoader.loadImage(style.fileUrl, bgView);
            }
        }
    }

    private void initKeyboardPage() {
        keyboardPage = (FrameLayout) findView(R.id.keyboard_page);
        refreshKeyboard();
    }

    private void refreshKeyboard() {
        // The old keyboard's views are removed before a new one is created, because both inflate
        // into the same page.
        if (null != keyboard) {
            keyboard.removeKeyboard();
            keyboard = null;
        }
        if (LockerSettings.hasPassword(getScreenContext())) {
            keyboard = LockKeyboard.create(this);
        }
    }

    @Override
    protected void onShow() {
        // playSound(true) plays the lock sound when the screen shows, and onHide plays the unlock
        // sound.
        playSound(true);
        homePanel.resetEffect();
        if (null != keyboard) {
            // Partial input left from the last time the screen showed is cleared right away.
            keyboard.resetKeyboard();
        }
        resetScreen();

        unlockText.setVisibility(View.VISIBLE);
        unlockText.startShimmer();
    }

    @Override
    protected void onHide() {
        playSound(false);
    }

    /**
     * Unregistering stops events from reaching a view that is no longer in use; the pool is
     * released and set to null so a later playSound would create a new one.
     */
    public void destroy() {
        Logger.debug("onDestroy.");
        EventBus.getDefault().unregister(this);
        if (null != soundPool) {
            soundPool.release();
            soundPool = null;
        }
    }

    @Override
    public void onReach() {
        // With a password set and a keyboard built, the swipe panel and hint are hidden to show
        // the keyboard page below them; otherwise the swipe unlocks at once.
        if (LockerSettings.hasPassword(getScreenContext()) && null != keyboard) {
            homePanel.setVisibility(View.GONE);
            keyboard.tipView.setText(R.string.locker_keyboard_tip);

            unlockText.stopShimmer();
            unlockText.setVisibility(View.GONE);
        } else {
            unlock();
        }
    }

    @Subscribe
    public void onEvent(StyleChangedEvent event) {
        Logger.debug("event:" + event.key);
        // Cases are string literals that must match the keys posted by LockerStyles. The
        // background key reloads the image, and the time keys rebuild the clocks with the stored
        // style.
        switch (event.key) {
            case "locker_bg_current":
                loadBackground();
                break;
            case "locker_date_format":
            case "locker_time_12_format":
            case "locker_time_24_format":
            case "locker_time_style":
                initClocks(getScreenContext());
                break;
        }
    }
    @Subscribe
    public void onEvent(SettingChangedEvent event) {
        switch (event.key) {
            // Any change to the enabled flag, whether on or off, unlocks the current screen.
            case "locker_enabled":
                unlock();
                break;
            case "locker_keyboard_type":
                // A new keyboard type or password rebuilds the keyboard, or removes it when the
                // type is now 0.
                refreshKeyboard();
                break;
            case "locker_shock_on_key":
                if (null != keyboard && null != keyboard.keyboard) {
                    keyboard.keyboard.setVibrateEnabled(LockerSettings.isShockOnKey(getScreenContext()));
                }
                break;
            case "locker_sound_on_key":
                if (null != keyboard && null != keyboard.keyboard) {
                    keyboard.keyboard.setSoundEnabled(LockerSettings.isSoundOnKey(getScreenContext()));
                }
                break;
            case "locker_sound_on_lock":
                // Nothing to update here, because playSound reads this setting on every call.
                break;
        }
    }

    @Subscribe
    public void onEvent(ScreenState state) {
        // When the screen turns off, the swipe panel comes back, so the next wake starts at the
        // swipe step instead of the keyboard.
        if (!state.screenOn) {
            resetScreen();
        }
    }

    /**
     * Brings back the swipe panel and hint; the keyboard page stays below the panel, which covers
     * it.
     */
    void resetScreen() {
        homePanel.resetEffect();
        homePanel.setVisibility(View.VISIBLE);

        unlockText.setVisibility(View.VISIBLE);
        unlockText.startShimmer();
    }

    private void playSound(boolean lock) {
        // The first call while the setting is on creates a two-stream pool, loads both samples and
        // returns, and the listener plays the sample for this call once it has loaded. For
        // example, a first onShow sets first to 0, and the lock sound plays when its load
        // succeeds. Later calls play the stored sample straight away, with full volume on both
        // channels, no looping and normal speed.
        if (LockerSettings.isSoundOnLock(getScreenContext())) {
            if (null == soundPool) {
                soundPool = SoundPoolFactory.createSoundPool(2);
                final int soundLock = 0;
                final int soundUnlock = 1;
                if (null == soundIds) {
                    soundIds = new SparseIntArray();
                }
                soundIds.clear();
                // Samples load in the background: the first sound plays once its sample is ready.
                final int first = lock ? soundLock : soundUnlock;
                soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                        // Status 0 means the sample loaded; only the sample asked for by the first
                        // call plays, and the other one loads without playing.
                        if (status == 0 && sampleId == soundIds.get(first)) {
                            pool.play(sampleId, 1, 1, 0, 0, 1);
                        }
                    }
                });
                soundIds.put(soundLock, soundPool.load(getScreenContext(), R.raw.lock, 5));
                soundIds.put(soundUnlock, soundPool.load(getScreenContext(), R.raw.unlock, 5));
                return;
            }
            Logger.debug("playing:" + lock);
            soundPool.play(soundIds.get(lock ? 0 : 1), 1, 1, 0, 0, 1);
        }
    }

}
