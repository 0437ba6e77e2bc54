/*
 * Helper functions for the UI layer; those that need the shared application context read it from a
 * global accessor and fall back to fixed defaults when it is null: density 4, resource id 0, an
 * empty locale list or the "<unknown>" user agent. Alongside them sit id and tracking-string
 * generators, time zone and layout-direction queries, and a check of a message fingerprint against
 * four reserved negative ids. The only mutable state is a static counter used by buildTrackingId.
 * Everything else is constant or recomputed on each call.
 */
package im.crisp.client.internal.ui;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.pm.PackageInfoCompat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import im.crisp.client.Crisp;
import im.crisp.client.internal.message.Message;
import im.crisp.client.internal.payload.StorageSyncUpdate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

public final class AppUtils {

    /**
     * Reserved negative ids; isSpecialId treats a message whose fingerprint equals any of these
     * four as special.
     */
    public static final long SPECIAL_ID_1 = -10001L;
    public static final long SPECIAL_ID_2 = -10002L;
    public static final long SPECIAL_ID_3 = -10003L;
    public static final long SPECIAL_ID_4 = -10004L;
    /**
     * Exclusive upper bound for the random middle part of a tracking id, so that part runs from 0
     * to 99999.
     */
    private static final int RANDOM_BOUND = 100000;

    /**
     * Minute-precision pattern of year, month, day, hour and minute joined by hyphens, in the
     * default time zone and shared by every formatTimestamp call.
     */
    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat TIMESTAMP_FORMAT = new SimpleDateFormat("yyyy-MM-dd-HH-mm");

    /**
     * The earliest and latest instants a Date can represent.
     */
    public static final Date MIN_DATE = new Date(Long.MIN_VALUE);
    public static final Date MAX_DATE = new Date(Long.MAX_VALUE);

    private final static List<Long> SPECIAL_IDS = Arrays.asList(
            AppUtils.SPECIAL_ID_1,
            AppUtils.SPECIAL_ID_2,
            AppUtils.SPECIAL_ID_3,
            AppUtils.SPECIAL_ID_4);

    /**
     * Incremented before use in buildTrackingId, so the first id ends in 1, the second in 2, and
     * so on for the life of the process.
     */
    private static int requestCounter = 0;

    /**
     * Scales by the current display density; for example, 10 dp at density 2.75 gives 27.5 px.
     */
    public static float dpToPx(int dp) {
        return dp * getDensity();
    }

    public static float getDensity() {
        Context context = Crisp.getContext();
        // Without a context the fixed density 4 is used, so conversions still return a number.
        if (context == null) {
            return (float) 4;
        }
        return context.getResources().getDisplayMetrics().density;
    }

    public static float pxToDp(float px) {
        return px / getDensity();
    }

    /**
     * Looks up a string resource by name in the app's own package; 0 means there is no context or
     * no such resource.
     */
    public static @StringRes int getStringResourceId(String name) {
        Context context = Crisp.getContext();
        if (context == null) {
            return 0;
        }
        String packageName = context.getPackageName();
        return context.getResources().getIdentifier(name, "string", packageName);
    }

    /**
     * Builds language tags from the configured locale list, keeping its order.
     */
    public static List<String> getLocaleTags() {
        Context context = Crisp.getContext();
        if (context == null) {
            return Collections.emptyList();
        }
        LocaleList locales = context.getResources().getConfiguration().getLocales();
        int size = locales.size();
        List<String> list = new ArrayList<>(size);
        for (int index = 0; index < size; index++) {
            Locale iter = locales.get(index);
            String language = iter.getLanguage();
            String region = iter.getCountry();

            // Locales with no language are skipped, so the result may be shorter than the locale
            // list or empty.
            if (language.isEmpty()) {
                continue;
            }

            // For example, language "en" with country "US" gives "en-US", and "fr" with no country
            // gives "fr".
            list.add(language + (region.isEmpty() ? "" : "-" + region));
        }

        return list;
    }

    public static @DrawableRes int getDrawableResourceId(@Nullable String name) {
        // A null name and a missing context both yield 0, the same value getIdentifier returns
        // when nothing matches.
        if (name == null) {
            return 0;
        }
        Context context = Crisp.getContext();
        if (context == null) {
            return 0;
        }
        String packageName = context.getPackageName();
        return context.getResources().getIdentifier(name, "drawable", packageName);
    }

    public static long createUniqueId(@NonNull Date date) {
        // The epoch millis are shifted left six bits and a random value from 0 to 63 fills the low
        // bits. For example, 1000 ms gives 64000 to 64063, so ids from different milliseconds
        // never overlap, while ids from the same millisecond collide only by chance.
        return (date.getTime() << 6) + new Random().nextInt(1 << 6);
    }

    public static String formatTimestamp() {
        return TIMESTAMP_FORMAT.format(new Date());
    }

    /**
     * Produces "type/random/counter"; for example, "x/4821/3" for type value "x", random value
     * 4821 and the third call.
     */
    public static String buildTrackingId(@NonNull StorageSyncUpdate.StorageSyncType type) {
        int randomInt = new Random().nextInt(RANDOM_BOUND);
        return type.getValue() + "/" + randomInt + "/" + ++requestCounter;
    }

    public static int getTimeZoneOffsetMinutes() {
        final int millisInSecond = 1000;
        final int secondsInMinute = 60;

        // getOffset includes daylight saving at the current instant, and the millis are divided
        // down to minutes; for example, 19,800,000 ms becomes 330.
        return TimeZone.getDefault().getOffset(new Date().getTime()) / millisInSecond / secondsInMinute;
    }

    public static String getUserAgent() {
        // Long version codes keep the major part in the upper 32 bits, so shifting right by this
        // amount extracts it.
        final int releaseMask = 32;
        String userAgent = "<unknown>";
        Context context = Crisp.getContext();
        if (context != null) {
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
                String appName = context.getApplicationInfo().loadLabel(pm).toString();

                long versionCode = PackageInfoCompat.getLongVersionCode(packageInfo);
                int releaseVersionCode = (int) (versionCode >> releaseMask);
                // For example, a major part of 2 with lower 32 bits of 15 gives "2.15", while a
                // major part of 0 gives just "15".
                String versionCodeString = (releaseVersionCode != 0 ? releaseVersionCode + "." : "") + (int) versionCode;
                String osReleaseString = Build.VERSION.RELEASE;
                String osVersionString = Build.VERSION.INCREMENTAL;
                // The result has the form "App/15 (Version <os release> (Build <incremental>))".
                userAgent = appName + '/' + versionCodeString + " (Version " + osReleaseString + " (Build "
                        + osVersionString + "))";
            } catch (PackageManager.NameNotFoundException e) {
                // If the package cannot be found, the agent stays "<unknown>" and only a warning
                // is logged.
                Log.w("Crisp", "Unable to retrieve app versionCode, set userAgent to " + userAgent);
            }
        }
        return userAgent;
    }

    public static boolean isSpecialId(@NonNull Message message) {
        // Membership uses List.contains, which compares the fingerprint with equals against the
        // four reserved ids.
        return SPECIAL_IDS.contains(message.getFingerprint());
    }

    public static boolean isRightToLeft() {
        Locale systemLocale = Locale.getDefault();
        // Based on the default locale rather than the context configuration.
        return TextUtils.getLayoutDirectionFromLocale(systemLocale) == View.LAYOUT_DIRECTION_RTL;
    }
}
