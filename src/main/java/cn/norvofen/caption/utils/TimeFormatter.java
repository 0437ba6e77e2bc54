package cn.norvofen.caption.utils;

import java.util.Locale;

/** Time texts of the older app's screens. */
public final class TimeFormatter {

    private TimeFormatter() {
    }

    /**
     * Seconds left as "HH : mm : ss" (3725 gives "01 : 02 : 05"), the fields apart by the " : " the
     * VIP page's sale timer highlights between; a negative count shows as zero.
     */
    public static String formatCountdown(long seconds) {
        long s = Math.max(0, seconds);
        return String.format(Locale.US, "%02d : %02d : %02d", s / 3600, (s / 60) % 60, s % 60);
    }

    /** Seconds as "mm:ss" (minutes go on past 59: 3725 gives "62:05"). */
    public static String format(long seconds) {
        long s = Math.max(0, seconds);
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    /** Milliseconds as an SRT time "HH:mm:ss,SSS" (3723456 gives "01:02:03,456"). */
    public static String formatTime(int millis) {
        int ms = Math.max(0, millis);
        return String.format(Locale.US, "%02d:%02d:%02d,%03d",
                ms / 3600000, (ms / 60000) % 60, (ms / 1000) % 60, ms % 1000);
    }

    /** Milliseconds as an ASS time "H:mm:ss.cc" (3723456 gives "1:02:03.45"). */
    public static String formatAssTime(int millis) {
        int ms = Math.max(0, millis);
        return String.format(Locale.US, "%d:%02d:%02d.%02d",
                ms / 3600000, (ms / 60000) % 60, (ms / 1000) % 60, (ms % 1000) / 10);
    }
}
