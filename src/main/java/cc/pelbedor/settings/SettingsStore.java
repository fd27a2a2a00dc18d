package cc.pelbedor.settings;

import android.content.Context;
import android.content.SharedPreferences;

import cc.pelbedor.ui.JsonUtils;

/**
 * Settings kept per scene: each scene name is its own private SharedPreferences file. Objects are
 * stored as JSON text through {@link JsonUtils}.
 */
public class SettingsStore {

    private static SharedPreferences prefs(Context context, String scene) {
        return context.getSharedPreferences(scene, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, String scene, boolean defValue) {
        return prefs(context, scene).getBoolean(key, defValue);
    }

    public static int getInt(Context context, String key, String scene, int defValue) {
        return prefs(context, scene).getInt(key, defValue);
    }

    /**
     * Returns the stored text, or null when the key was never set.
     */
    public static String getString(Context context, String key, String scene) {
        return prefs(context, scene).getString(key, null);
    }

    /**
     * Returns the object read from the stored JSON, or null when the key was never set.
     */
    public static <T> T getObject(Context context, String key, String scene, Class<T> type) {
        String json = getString(context, key, scene);
        return json == null ? null : JsonUtils.<T>fromJson(json, type);
    }

    public static void put(Context context, String key, String scene, boolean value) {
        prefs(context, scene).edit().putBoolean(key, value).apply();
    }

    public static void put(Context context, String key, String scene, int value) {
        prefs(context, scene).edit().putInt(key, value).apply();
    }

    public static void put(Context context, String key, String scene, String value) {
        prefs(context, scene).edit().putString(key, value).apply();
    }

    public static void put(Context context, String key, String scene, Object value) {
        put(context, key, scene, JsonUtils.toJson(value));
    }
}
