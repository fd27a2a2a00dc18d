/*
 * Static accessors keep the lock-screen settings in SettingsStore under the "Locker" scene:
 * whether the locker is on, keyboard type, hashed password and key or lock feedback. Each setter
 * writes its value and then posts a SettingChangedEvent on the default EventBus, carrying the key
 * it changed, so subscribers such as LockScreenView react immediately. Passwords are stored only
 * as an Md5Utils.md5 hash and checked by comparing hashes.
 */
package cc.pelbedor.locker.lock.prefs;

import android.content.Context;
import android.text.TextUtils;

import cc.pelbedor.settings.SettingsStore;
import cc.pelbedor.ui.Md5Utils;

public class LockerSettings {

    /**
     * These key strings also travel in SettingChangedEvent, and subscribers match them as string
     * literals, so renaming one means updating those switch cases as well.
     */
    private static final String KEY_ENABLED = "locker_enabled";
    private static final String KEY_KEYBOARD_TYPE = "locker_keyboard_type";
    private static final String KEY_PASSWORD = "locker_password";
    private static final String KEY_SHOCK_ON_KEY = "locker_shock_on_key";
    private static final String KEY_SOUND_ON_KEY = "locker_sound_on_key";
    private static final String KEY_SOUND_ON_LOCK = "locker_sound_on_lock";

    private static final String PREFS_SCENE = "Locker";

    /**
     * The locker counts as enabled until it is explicitly turned off.
     */
    public static boolean isLockerEnabled(Context context) {
        return SettingsStore.getBoolean(context, KEY_ENABLED, PREFS_SCENE, true);
    }

    public static void setLockerEnabled(Context context, boolean enabled) {
        SettingsStore.put(context, KEY_ENABLED, PREFS_SCENE, enabled);
        SettingChangedEvent.post(KEY_ENABLED);
    }

    /**
     * The type is written first; the hash is cleared for type 0 or for an empty password, and
     * otherwise the hash of the password is stored. A single KEY_KEYBOARD_TYPE event is posted
     * even when only the password changed, and listeners rebuild the keyboard on it.
     */
    public static void setKeyboardPassword(Context context, int type, String password) {
        SettingsStore.put(context, KEY_KEYBOARD_TYPE, PREFS_SCENE, type);
        // type 0 means no lock keyboard
        if (type == 0) {
            SettingsStore.put(context, KEY_PASSWORD, PREFS_SCENE, "");
        } else {
            if (TextUtils.isEmpty(password)) {
                SettingsStore.put(context, KEY_PASSWORD, PREFS_SCENE, "");
            } else {
                SettingsStore.put(context, KEY_PASSWORD, PREFS_SCENE, Md5Utils.md5(password));
            }
        }

        SettingChangedEvent.post(KEY_KEYBOARD_TYPE);
    }
    /**
     * Setting type 0 clears the stored hash, and hasPassword then returns false.
     */
    public static void clearPassword(Context context) {
        setKeyboardPassword(context, 0, "");
    }

    /**
     * An empty stored hash accepts every input. For example, after setKeyboardPassword(ctx, 1, "")
     * hasPassword is true, but checkPassword returns true for any entry.
     */
    public static boolean checkPassword(Context context, String inputPass) {
        final String inputPassMd5 = Md5Utils.md5(inputPass);
        String password = SettingsStore.getString(context, KEY_PASSWORD, PREFS_SCENE);
        return TextUtils.isEmpty(password) || password.equals(inputPassMd5);
    }
    /**
     * Decided by the keyboard type alone, not by whether a hash is stored.
     */
    public static boolean hasPassword(Context context) {
        return 0 != getKeyboardType(context);
    }

    public static int getKeyboardType(Context context) {
        // Defaults to 0, meaning no lock keyboard.
        return SettingsStore.getInt(context, KEY_KEYBOARD_TYPE, PREFS_SCENE, 0);
    }

    public static boolean isKeyboardType(Context context, int type) {
        return getKeyboardType(context) == type;
    }

    public static boolean isShockOnKey(Context context) {

        return SettingsStore.getBoolean(context, KEY_SHOCK_ON_KEY, PREFS_SCENE, false);
    }

    public static void setShockOnKey(Context context, boolean shock) {
        SettingsStore.put(context, KEY_SHOCK_ON_KEY, PREFS_SCENE, shock);
        SettingChangedEvent.post(KEY_SHOCK_ON_KEY);
    }
    public static boolean isSoundOnKey(Context context) {
        return SettingsStore.getBoolean(context, KEY_SOUND_ON_KEY, PREFS_SCENE, false);
    }

    public static void setSoundOnKey(Context context, boolean soundOnKey) {
        SettingsStore.put(context, KEY_SOUND_ON_KEY, PREFS_SCENE, soundOnKey);
        SettingChangedEvent.post(KEY_SOUND_ON_KEY);
    }
    public static boolean isSoundOnLock(Context context) {
        return SettingsStore.getBoolean(context, KEY_SOUND_ON_LOCK, PREFS_SCENE, false);
    }

    public static void setSoundOnLock(Context context, boolean soundOnLock) {
        SettingsStore.put(context, KEY_SOUND_ON_LOCK, PREFS_SCENE, soundOnLock);
        SettingChangedEvent.post(KEY_SOUND_ON_LOCK);
    }

}
