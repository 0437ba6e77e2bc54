/*
 * Turns elapsed times and dates into localized text through string and plural resources, and
 * compares dates by calendar day. formatDuration and formatRelativeTime use the same thresholds:
 * at least 24 hours, then whole hours, then whole minutes, then more than 15 seconds, and
 * otherwise "now". They differ only in the resources used and in relative time falling back to a
 * medium date. The day checks convert dates to calendars in the default time zone and clear the
 * time fields before comparing.
 */
package im.crisp.client.internal.ui;

import androidx.annotation.NonNull;

import android.content.Context;
import android.content.res.Resources;

import cn.norvofen.caption.R;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateUtils {

    public static @NonNull String formatDuration(@NonNull Context context, long milliseconds) {
        Resources res = context.getResources();
        // Integer division truncates before floor is applied. For example, 90,500 ms gives s = 90,
        // m = 1 and h = 0, so the minute plural is used with count 1. Negative input ends in the
        // "now" branch.
        int s = (int) Math.floor(milliseconds / 1000);
        int m = (int) Math.floor(s / 60);
        int h = (int) Math.floor(m / 60);

        int resId;
        // From 24 hours on, one fixed string is returned with no count.
        if (h >= 24) {
            resId = R.string.crisp_duration_days;
            return res.getString(resId);
        } else if (h > 0) {
            resId = R.plurals.crisp_duration_hour;
            return res.getQuantityString(resId, h, h);
        } else if (m > 0) {
            resId = R.plurals.crisp_duration_minute;
            return res.getQuantityString(resId, m, m);
        } else if (s > 15) {
            resId = R.string.crisp_duration_second;
        } else {
            resId = R.string.crisp_duration_now;
        }
        return res.getString(resId);
    }

    private static Calendar toCalendar(@NonNull Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    private static String formatMediumDate(@NonNull Date date) {
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
    }

    /**
     * Formats a {@link Date} object in the full date style of the default locale.
     * 
     * @param date The date to be formatted.
     * @return The formatted date in full style.
     */
    public static String formatFullDate(@NonNull Date date) {
        return DateFormat.getDateInstance(DateFormat.FULL).format(date);
    }

    public static @NonNull String formatRelativeTime(@NonNull Context context, @NonNull Date date) {
        Date currentDate = new Date();
        // Elapsed time from the date to now; a date in the future gives a negative value and so
        // the "now" text.
        long milliseconds = currentDate.getTime() - date.getTime();

        Resources res = context.getResources();
        int s = (int) Math.floor(milliseconds / 1000);
        int m = (int) Math.floor(s / 60);
        int h = (int) Math.floor(m / 60);

        int resId;
        // Past a day, the medium-style date of the default locale replaces relative text.
        if (h >= 24) {
            return formatMediumDate(date);
        } else if (h > 0) {
            resId = R.plurals.crisp_date_hour;
            return res.getQuantityString(resId, h, h);
        } else if (m > 0) {
            resId = R.plurals.crisp_date_minute;
            return res.getQuantityString(resId, m, m);
        } else if (s > 15) {
            resId = R.string.crisp_date_second;
        } else {
            resId = R.string.crisp_date_now;
        }
        return res.getString(resId);
    }

    @SuppressWarnings("WeakerAccess")
    private static Calendar clearTime(@NonNull Calendar calendar) {
        calendar.clear(Calendar.HOUR);
        calendar.clear(Calendar.HOUR_OF_DAY);
        calendar.clear(Calendar.AM_PM);
        calendar.clear(Calendar.MINUTE);
        calendar.clear(Calendar.SECOND);
        calendar.clear(Calendar.MILLISECOND);
        return calendar;
    }

    public static boolean isToday(@NonNull Date date) {
        // Compare the dates with the time of day cleared
        Calendar dateCalendar = clearTime(toCalendar(date));

        Calendar todayCalendar = clearTime(Calendar.getInstance());
        // Calendar.equals also compares time zone and lenient settings, which match here because
        // both calendars come from getInstance.
        return dateCalendar.equals(todayCalendar);
    }

    public static boolean isSameDay(@NonNull Date date1, @NonNull Date date2) {
        // Compare the dates with the time of day cleared
        Calendar dateCalendar1 = clearTime(toCalendar(date1));
        Calendar dateCalendar2 = clearTime(toCalendar(date2));

        return dateCalendar1.equals(dateCalendar2);
    }

}
