/*
 * Static accessors keep the lock-screen appearance in SettingsStore under the "locker_style"
 * scene: the current background as a BackgroundStyle object and an integer time style. Setters
 * store the value and then post a StyleChangedEvent carrying the changed key, which LockScreenView
 * uses to reload its background or clocks.
 */
package cc.pelbedor.locker.lock.prefs;

import android.content.Context;

import cc.pelbedor.log.Logger;
import cc.pelbedor.settings.SettingsStore;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LockerStyles {
    private static final String KEY_BG_CURRENT = "locker_bg_current";
    private static final String KEY_TIME_STYLE = "locker_time_style";

    private static final String PREFS_SCENE = "locker_style";

    public static BackgroundStyle getCurrentStyle(Context context) {

        // When nothing has been stored, a default is built with id 0, no HTTP URL and the bundled
        // asset image locker_bg.jpg.
        BackgroundStyle style =
                SettingsStore.getObject(context, KEY_BG_CURRENT, PREFS_SCENE, BackgroundStyle.class);
        if (style == null) {
            style = new BackgroundStyle();
            style.styleId = 0;
            style.httpUrl = "";
            style.fileUrl =  "file:///android_asset/locker_bg.jpg";
        }
        return style;
    }

    /**
     * A new object replaces the stored one completely, and the event is posted only after the
     * write, so subscribers that read it back see the new values.
     */
    public static void setCurrentStyle(Context context, int bgId,
                                       String httpUrl, String fileUrl) {
        BackgroundStyle style = new BackgroundStyle();
        style.fileUrl = fileUrl;
        style.httpUrl = httpUrl;
        style.styleId = bgId;
        SettingsStore.put(context, KEY_BG_CURRENT, PREFS_SCENE, style);
        Logger.debug("bg.setCurrentBg:" + fileUrl);
        StyleChangedEvent.post(KEY_BG_CURRENT);
    }

    /**
     * A plain file background gets id 0 and an empty HTTP URL.
     */
    public static void setCurrentBgPath(Context context, String filePath) {
        setCurrentStyle(context, 0, "", filePath);
    }

    public static int getTimeStyle(Context context) {
        // Defaults to 0; the value is passed as is to TextClock.setFormatType.
        return SettingsStore.getInt(context, KEY_TIME_STYLE, PREFS_SCENE, 0);
    }

    public static void setTimeStyle(Context context, int style) {
        SettingsStore.put(context, KEY_TIME_STYLE, PREFS_SCENE, style);
        StyleChangedEvent.post(KEY_TIME_STYLE);
    }

    public static class BackgroundStyle {
        @Expose
        @SerializedName("id")
        public int styleId;
        @Expose
        @SerializedName("http_url")
        public String httpUrl;
        @Expose
        @SerializedName("file_url")
        public String fileUrl;
    }

    /**
     * Returns a fixed path for every context.
     */
    public static String getKeyboardStylePath(Context context) {
        return "styles/default/keyboard";
    }
}
