package cc.pelbedor.ui;

import android.text.TextUtils;

import cc.pelbedor.log.Logger;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class JsonUtils {

    public static final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().disableHtmlEscaping().create();

    /**
     * Converts a json text to an object.
     *
     * @param json json string.
     * @param type result type.
     */
    public static <T> T fromJson(String json, Class<? extends T> type) {
        var typeName = type.getName();
        try {
            // Only primitive class names match here; Integer.class and similar types go straight
            // to gson.fromJson.
            if (int.class.getName().equals(typeName)) {
                return (T) (Integer) Integer.parseInt(json);
            }
            if (long.class.getName().equals(typeName)) {
                return (T) (Long) Long.parseLong(json);
            }
            if (float.class.getName().equals(typeName)) {
                return (T) (Float) Float.parseFloat(json);
            }
            if (double.class.getName().equals(typeName)) {
                return (T) (Double) Double.parseDouble(json);
            }
            if (boolean.class.getName().equals(typeName)) {
                // Only the exact text 1 is true; "true", "yes" or empty all give false.
                return (T) (Boolean) (!TextUtils.isEmpty(json) && json.equals("1"));
            }
            if (String.class.getName().equals(typeName)) {
                return (T) json;
            }
        } catch (Exception e) {
            // A parse failure, e.g. abc as int, is logged, and the text goes on to gson.fromJson.
            Logger.debug(e.getMessage());
        }
        return gson.fromJson(json, type);
    }

    /**
     * Converts an object to a json text.
     *
     * @param object data object.
     * @return a string encoded as json format.
     */
    public static String toJson(Object object) {
        // Strings pass through as they are, so toJson of abc is abc, not a quoted string.
        return object instanceof String ? object.toString() : gson.toJson(object);
    }

}
