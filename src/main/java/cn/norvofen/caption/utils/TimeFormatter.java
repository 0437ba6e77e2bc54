package cn.norvofen.caption.utils;

import java.util.Locale;

/** Time texts of the older app's screens. */
public final class TimeFormatter {

    private TimeFormatter() {
    }

    /** Seconds left as "HH:mm:ss" (3725 gives "01:02:05"); a negative count shows as zero. */
    public static String formatCountdown(long seconds) {
        long s = Math.max(0, seconds);
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, (s / 60) % 60, s % 60);
    }
}
