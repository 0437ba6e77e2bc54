/*
 * Posts runnables to the main thread after a delay, grouping them under string tags so that all
 * pending tasks of a tag can be cancelled together. Each tagged post acquires a shared
 * reference-counted token that becomes the message object. The main handler releases that token
 * once the task has run, and the token leaves TOKEN_MAP when its count drops to zero.
 */
package ai.ixtero.caption.comm.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public final class DelayedTaskHelper {


    /**
     * Main-thread handler for all delayed tasks; releases the task's token after running it.
     */
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            // Runnable messages are run directly, and when their object is a tag token, that
            // token's count is dropped once run() returns.
            final Runnable r = msg.getCallback();
            if (r != null) {
                r.run();
                if (msg.obj instanceof TaskToken) {
                    release((TaskToken) msg.obj);
                }
            } else {
                super.dispatchMessage(msg);
            }
        }
    };
    public static final Map<String, TaskToken> TOKEN_MAP = new HashMap<>();

    public static final class TaskToken {
        public final String key;
        public int refCount = 0;

        public TaskToken(String key) {
            this.key = key;
        }
    }

    public static void release(final TaskToken token) {
        releaseToken(token);
    }

    public static void cancel(final String tag) {
        TaskToken token = null;
        synchronized (TOKEN_MAP) {
            token = TOKEN_MAP.remove(tag);
        }

        if (token == null) {
            return;
        }

        // Removes every pending message whose object is this token, that is, all tasks posted
        // under the tag; later posts with the same tag get a fresh token.
        MAIN_HANDLER.removeCallbacksAndMessages(token);
    }

    public static void releaseToken(final TaskToken token) {

        synchronized (TOKEN_MAP) {
            --token.refCount;

            if (token.refCount == 0) {
                final String key = token.key;
                final TaskToken t = TOKEN_MAP.remove(key);

                // After a cancel, a newer token may be stored under the same key, so if the
                // removed entry is not this token it is put back.
                if (t != token) {
                    TOKEN_MAP.put(key, t);
                }
            }
        }
    }

    public static TaskToken acquire(final String tag) {
        TaskToken token = null;

        synchronized (TOKEN_MAP) {
            token = TOKEN_MAP.get(tag);
            if (token == null) {
                token = new TaskToken(tag);
                TOKEN_MAP.put(tag, token);
            }
            ++token.refCount;
        }

        return token;
    }

    public static void postDelayed(final String tag, Runnable r, long delayedMillis) {

        // An empty tag posts without a token, so such a task cannot be cancelled through cancel.
        if ("".equals(tag)) {
            // No Tag
            MAIN_HANDLER.postDelayed(r, delayedMillis);
            return;
        }

        // postAtTime is used because it takes the token as message object; e.g. a 500 ms delay at
        // uptime 10000 schedules at 10500.
        long uptimeMillis = SystemClock.uptimeMillis() + delayedMillis;

        MAIN_HANDLER.postAtTime(r, acquire(tag), uptimeMillis);
    }
}
