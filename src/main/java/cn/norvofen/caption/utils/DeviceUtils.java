package cn.norvofen.caption.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

import java.util.Locale;

/** Device and channel facts the older app reports with its requests. */
public final class DeviceUtils {

    /** Code of the promotion channel that brought this install; null on the default channels. */
    public static String channelCode;

    private DeviceUtils() {
    }

    /**
     * The channels Application sets by itself ("inner" for an in-house build, "update" when the
     * package carries no channel) are the default ones.
     */
    public static boolean isDefaultChannel(String channel) {
        return channel == null || "inner".equals(channel) || "update".equals(channel)
                || "unknown".equals(channel);
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** True on a device set to mainland China. */
    public static boolean isDomestic() {
        return "CN".equalsIgnoreCase(Locale.getDefault().getCountry());
    }
}
