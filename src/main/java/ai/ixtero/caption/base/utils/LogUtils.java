/*
 * Each level has one method that calls android.util.Log directly (logVerbose, logDebug, info,
 * warn, logError), and every other name only forwards to one of them. Changing a level method
 * therefore changes all its aliases too, and no method filters by level or tag.
 */
package ai.ixtero.caption.base.utils;

import android.util.Log;

/**
 * The app's log calls, all (tag, message), written to android.util.Log at the level each name
 * gives: verbose, debug, info, warning or error.
 */
public class LogUtils {

    public static void logVerbose(String tag, String msg) {
        // String.valueOf turns a null message into the text "null", so Log is always handed a
        // string.
        Log.v(tag, String.valueOf(msg));
    }

    public static void logV(String tag, String msg) {
        logVerbose(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        logDebug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        logDebug(tag, msg);
    }

    /**
     * log writes at debug level, not info.
     */
    public static void log(String tag, String msg) {
        logDebug(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        logError(tag, msg);
    }

    public static void e(String tag, String msg) {
        logError(tag, msg);
    }
}
