/*
 * Most dp conversions go through two helpers: metrics() reads the system resources' display
 * metrics, and dpToPxRaw scales a dp value by them. The int variants round that result and the
 * float variants return it unrounded. The Context overloads read that context's own metrics
 * instead. The id, address, network and status bar helpers return "", "NONE" or 0 instead of null.
 */
package ai.ixtero.caption.base.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Unit conversion (dp and sp to pixels) by the display's metrics, screen and status bar sizes, and
 * the device facts the app reports with its requests. The variants without a Context use the
 * system display's metrics.
 */
public class DensityUtils {

    /**
     * Resources.getSystem() needs no Context but ignores any display configuration that belongs to
     * the app's own resources.
     */
    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    private static float dpToPxRaw(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics());
    }

    // ---- dp / sp to pixels ----

    public static int dp2px(float dp) {
        // Rounds to the nearest pixel. For example, 10dp at density 2.625 is 26.25 and becomes 26,
        // while 1dp at density 1.5 is 1.5 and becomes 2.
        return Math.round(dpToPxRaw(dp));
    }

    /**
     * Gives the same result as dp2px; the int aliases below all share that one conversion.
     */
    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int dp(float dp) {
        return dp2px(dp);
    }

    public static int dp2pxInt(float dp) {
        return dp2px(dp);
    }

    public static int dpToPxInt(float dp) {
        return dp2px(dp);
    }

    public static int toPx(float dp) {
        return dp2px(dp);
    }

    public static int toPixels(float dp) {
        return dp2px(dp);
    }

    /**
     * The float variants keep the fraction, for drawing code that needs sub-pixel sizes.
     */
    public static float dp2pxF(float dp) {
        return dpToPxRaw(dp);
    }

    public static float dp2pxFloat(float dp) {
        return dpToPxRaw(dp);
    }

    public static float dpToPxFloat(float dp) {
        return dpToPxRaw(dp);
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds the same way as dp2px, but uses the given context's metrics.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static int dp(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /**
     * Unlike dp, sp also follows the user's font size setting. At the default font size, 14sp on a
     * density-2 screen gives 28px.
     */
    public static int spToPx(Context context, float sp) {
        return Math.round(sp(context, sp));
    }

    public static float sp(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }

    public static float fontSizeToPx(Context context, float sp) {
        return sp(context, sp);
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static float getScreenDensity(Context context) {
        return getDensity(context);
    }

    // ---- screen ----

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int screenWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    @SuppressLint({"DiscouragedApi", "InternalInsetResource"})
    public static int getStatusBarHeight(Context context) {
        // Looks up the framework's status bar dimension by name. If the resource is absent the id
        // is 0, and the height falls back to 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Height in dp of the navigation bar inset at the bottom of the activity's window. */
    public static int getBottomInset(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(decor);
        // Root insets are null while the decor view is not attached, so calling this too early
        // gives 0.
        if (insets == null) {
            return 0;
        }
        int px = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
        // Converts pixels back to dp. For example, 126px at density 2.625 gives 48.
        return Math.round(px / activity.getResources().getDisplayMetrics().density);
    }

    /** Left plus right margin of the add-caption row: 16dp each side. */
    public static int getHorizontalMargin(Context context) {
        // Returns pixels, not dp: 32dp at density 3 gives 96.
        return dpToPx(context, 32);
    }

    // ---- device ----

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        // A null ANDROID_ID is turned into "".
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The first non-loopback IPv4 address of the device, or "" when there is none. */
    public static String getIpAddress(Context context) {
        try {
            // The interface and address order decides which address is returned. IPv6 addresses
            // are skipped even when they are the only ones. A null interface list throws inside
            // the try, and the result is "".
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logDebug("DensityUtils", "getIpAddress: " + e);
        }
        return "";
    }

    /** "WIFI", "MOBILE", another connection's type name, or "NONE". */
    @SuppressWarnings("deprecation")
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service, no active network, or a network that is not yet connected all
        // give "NONE".
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // Upper-casing uses the device's default locale.
        return info.getTypeName() == null ? "NONE" : info.getTypeName().toUpperCase();
    }
}
