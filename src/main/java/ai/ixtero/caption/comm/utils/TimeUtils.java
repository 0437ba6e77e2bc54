/*
 * Converts between SRT timestamps (HH:mm:ss,SSS), milliseconds, microseconds and timeline
 * positions, and decodes hex code point lists into strings. parseTimeMillis is the parser that
 * every timestamp-reading method ends in. videoFrameWidth is the number of position units per
 * second of video in each position conversion. The alias methods near the end only forward to the
 * core ones.
 */
package ai.ixtero.caption.comm.utils;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.TimeFormatUtils;

import android.text.TextUtils;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字幕时间工具类
 */
public class TimeUtils {

    /**
     * Requires exactly two hour digits and three millisecond digits, as in 01:02:03,456. The word
     * boundaries stop it from matching inside a longer run of digits.
     */
    public static final String TIME_REGEX = "\\b\\d{2}:\\d{2}:\\d{2},\\d{3}\\b";
    public static final Pattern TIME_PATTERN = Pattern.compile(TIME_REGEX);


    /**
     * 将以 "-" 分隔的十六进制码点转换为字符串
     *
     * @param codePoints 十六进制码点，如 "1f600" 或 "1f468-200d-1f469"
     * @return 对应的字符串
     */
    @NonNull
    public static String decodeEmojiCodePoints(@NonNull String codePoints) {
        String[] codePointArray = codePoints.split("-");

        StringBuilder emoji = new StringBuilder();
        for (String codePoint : codePointArray) {
            // Non-hex text throws NumberFormatException, and a value outside the Unicode range
            // throws IllegalArgumentException from Character.toChars. Code points above FFFF
            // append a surrogate pair.
            int codePointInt = Integer.parseInt(codePoint, 16);
            emoji.append(Character.toChars(codePointInt));
        }
        return emoji.toString();
    }

    public static long toMicros(String time) {
        return toMillis(time) * 1000;
    }

    public static long toMillis(String time) {
        return parseTimeMillis(time);
    }

    public static long positionToMillis(float position, int videoFrameWidth) {
        // Position 150 at width 100 gives 1.5 s, that is 1500 ms; the cast truncates any fraction
        // of a millisecond.
        return (long) (position / videoFrameWidth * 1.0f * 1_000);
    }


    /**
     * Twin for a fractional width such as 12.5 units per second.
     */
    public static long positionToMillisF(float position, float videoFrameWidth) {
        return (long) (position / videoFrameWidth * 1.0f * 1_000);
    }

    public static int toPosition(String time, int videoFrameWidth) {
        long millis = toMillis(time);
        return millisToPosition(millis, videoFrameWidth);
    }

    public static int toPositionF(String time, float videoFrameWidth) {
        long millis = toMillis(time);
        return millisToPositionF(millis, videoFrameWidth);
    }


    /**
     * Empty, null or non-matching input yields 0, so a failed parse cannot be told apart from time
     * zero.
     */
    public static long parseTimeMillis(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        Matcher matcher = TIME_PATTERN.matcher(time);
        if (matcher.find()) {
            // The split works on the whole input, not on the matched part, so the string should
            // hold the timestamp alone. For example, 00:01:02,345 gives 62*1000 + 345 = 62345.
            String[] hms = time.split(",");
            long hmsMillis = parseClockSeconds(hms[0]) * 1000;
            long millis = Long.parseLong(hms[1]);
            return hmsMillis + millis;
        }
        return 0;
    }

    public static long parseClockSeconds(String time) {
        String[] hms = time.split(":");
        long h = Long.parseLong(hms[0]);
        long m = Long.parseLong(hms[1]);
        long s = Long.parseLong(hms[2]);
        // 01:02:03 gives 3600 + 120 + 3 = 3723 seconds.
        return h * 60 * 60L + m * 60L + s;
    }

    public static int millisToPosition(long millis, int videoFrameWidth) {
        // Inverse of positionToMillis: 1500 ms at 100 units per second gives 150. The result is
        // truncated to a whole unit.
        return (int) (millis * 1.0f / 1000 * videoFrameWidth);
    }

    public static int millisToPositionF(long millis, float videoFrameWidth) {
        return (int) (millis * 1.0f / 1000 * videoFrameWidth);
    }

    /**
     * 毫秒转为 SRT 格式的时间字符串，毫秒部分补足三位
     */
    public static String formatSrtTime(long timeMillis) {
        // 62345 ms passes 62 seconds to formatHms and 345 as the fraction; %03d pads 5 ms to 005.
        String hms = TimeFormatUtils.formatHms(timeMillis / 1000);
        long millis = timeMillis % 1000;
        return hms + "," + String.format(Locale.ENGLISH, "%03d", millis);
    }

    // The names the callers use for the conversions above.

    public static long parseSrtTimeToMillis(String time) {
        return parseTimeMillis(time);
    }

    public static long parseSrtToMillis(String time) {
        return parseTimeMillis(time);
    }

    public static long parseTime(String time) {
        return parseTimeMillis(time);
    }

    public static long parseToMillis(String time) {
        return parseTimeMillis(time);
    }

    public static long timeToMillis(String time) {
        return parseTimeMillis(time);
    }

    /**
     * Returns microseconds, unlike the millisecond aliases above; 00:00:01,500 gives 1500000.
     */
    public static long parseSrtToMicros(String time) {
        return toMicros(time);
    }

    public static String formatTime(long timeMillis) {
        return formatSrtTime(timeMillis);
    }

    public static int srtTimeToPixel(String time, int videoFrameWidth) {
        return toPosition(time, videoFrameWidth);
    }

    public static int timeToPx(long millis, int videoFrameWidth) {
        return millisToPosition(millis, videoFrameWidth);
    }

    public static String codePointsToString(@NonNull String codePoints) {
        return decodeEmojiCodePoints(codePoints);
    }
}
