package cc.pelbedor.log;

import android.util.Log;

/**
 * Every message goes out under the tag KLOG, prefixed with the caller's file and line.
 */
public class Logger {

    /** A default tag of all logging messages. */
    private static final String TAG = "KLOG";

    /** A switch to turn on/off all logging messages. */
    private static boolean enabled = true;

    /** Enables or disables all logging messages. */
    public static void setEnabled(boolean enabled) {
        // Applies to every later call; a disabled call returns before the caller location is
        // computed.
        Logger.enabled = enabled;
    }

    /** Logs a message with a debug level. */
    public static void debug(Object message) {
        if (enabled) {
            Log.d(TAG, getCallerLocation() + ":" + message);
        }
    }

    /** Logs a message with a warning level. */
    public static void warn(Object message) {
        if (enabled) {
            Log.w(TAG, getCallerLocation() + ":" + message);
        }
    }

    /** Returns the caller's source location (file name + line number), or an empty string. */
    private static String getCallerLocation() {
        // Skips two frames, then takes the first frame after a run of Logger frames, which is the
        // code that called debug or warn. If none is found, the result is empty.
        StackTraceElement els[] = Thread.currentThread().getStackTrace();
        boolean loggerFrameSeen = false;
        StackTraceElement el = null;
        for (var i = 2; i < els.length; i++) {
            if (els[i].getClassName().equals(Logger.class.getName())) {
                loggerFrameSeen = true;
            } else if (loggerFrameSeen) {
                el = els[i];
                break;
            }
        }
        String location = "";
        if (el != null) {
            // For "a.B.m(B.java:12)" the cut is 3 + 1 + 1 = 5, leaving "(B.java:12)".
            location = el.toString().substring(el.getClassName().length() + el.getMethodName().length() + 1);
        }
        return location;
    }
}
