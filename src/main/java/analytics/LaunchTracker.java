package analytics;

import android.os.SystemClock;

/**
 * Marks when the editor screen is created during a launch; active is cleared once the editor has
 * been reached.
 */
public final class LaunchTracker {

    public static boolean active = true;
    public static long markTime;

    private LaunchTracker() {
    }

    public static void mark() {
        markTime = SystemClock.elapsedRealtime();
    }
}
