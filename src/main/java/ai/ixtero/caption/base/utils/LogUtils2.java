/*
 * Logging entry points whose bodies are all empty, so every call does nothing.
 */
package ai.ixtero.caption.base.utils;

public class LogUtils2 {

    public static void init() {

    }

    public static void logDebug(String tag, String msg) {
    }

    public static void logError(String tag, String msg) {
    }

    public static void release() {
    }
}
