package cn.norvofen.caption.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/** Runs work on the main thread. */
public final class ThreadUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadUtils() {
    }

    /** Posts the runnable to the main thread after delayMs; token groups posts for removal. */
    public static void postDelayed(String token, Runnable runnable, long delayMs) {
        MAIN.postAtTime(runnable, token, SystemClock.uptimeMillis() + delayMs);
    }
}
