/*
 * Turns a count of seconds into zero-padded clock text, with digits from Locale.US. formatHms
 * always shows hours, formatDuration drops them below one hour, and each other method forwards to
 * one of these two.
 */
package ai.ixtero.caption.base.utils;

import java.util.Locale;

/**
 * Durations in seconds as clock text.
 */
public class TimeFormatUtils {

    /** "HH:mm:ss". */
    public static String formatHms(long seconds) {
        // Hours do not wrap at 24: 90061 gives 25:01:01.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }

    /** "mm:ss", or "HH:mm:ss" from one hour up. */
    public static String formatDuration(long seconds) {
        // 3599 gives 59:59, and 3600 gives 01:00:00.
        return seconds >= 3600 ? formatHms(seconds)
                : String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String formatShortDuration(long seconds) {
        return formatDuration(seconds);
    }

    public static String formatSeconds(long seconds) {
        return formatDuration(seconds);
    }

    public static String formatTime(long seconds) {
        return formatDuration(seconds);
    }

    public static String formatSrtTime(long seconds) {
        return formatHms(seconds);
    }
}
