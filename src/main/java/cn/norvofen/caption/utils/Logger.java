/*
 * Thin wrappers over android.util.Log; String.valueOf turns a null message into the text "null",
 * so Log never receives a null message.
 */
package cn.norvofen.caption.utils;

import android.util.Log;

/** The older app's log calls, written to logcat. */
public final class Logger {

    private Logger() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void logException(String tag, Throwable e, String message) {
        Log.e(tag, String.valueOf(message), e);
    }
}
