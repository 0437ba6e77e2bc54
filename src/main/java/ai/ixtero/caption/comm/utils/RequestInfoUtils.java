/*
 * Builds the query string and user agent attached to requests from package, version, device,
 * screen, locale, channel and user id values. getQueryParams builds the query string on first use
 * and keeps it in a static field, so later changes such as a new user id appear only after
 * refreshQueryParams rebuilds it. The user agent is rebuilt on every call.
 */
package ai.ixtero.caption.comm.utils;

import android.content.Context;

import ai.ixtero.caption.base.utils.AppUtil;
import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.comm.manager.UserSessionManager;

import app.main.AppConstants;

import prefs.PreferenceStore;

import java.util.Locale;

/** 请求通用 key value */
public class RequestInfoUtils {

    public static String cachedQueryParams;

    public static String buildQueryParams(Context context) {
        // Keys are joined without a leading question mark; fp falls back to unknown when no first
        // channel is stored, and q is always the literal unknown.
        return "a=" + context.getPackageName() +
                "&b=" + "Android" +
                "&c=" + AppUtil.getVersionName(context) +
                "&d=" + DensityUtils.getOsVersion() +
                "&e=" + DensityUtils.getDeviceModel() +
                "&f=" + Locale.getDefault().getLanguage() +
                "&g=" + Locale.getDefault().getCountry() +
                "&h=" + DensityUtils.getDeviceBrand() +
                "&i=" + DensityUtils.getDeviceManufacturer() +
                "&j=" + AppConstants.CHANNEL_NAME +
                "&k=" + DensityUtils.getScreenDensity(context) +
                "&l=" + DensityUtils.getScreenWidth(context) +
                "&m=" + DensityUtils.getScreenHeight(context) +
                "&n=" + AppUtil.getVersionCode(context) +
                "&o=" + UserSessionManager.getInstance().getUserId() +
                "&p=" + AppConstants.DEFAULT_CHANNEL +
                "&fp=" + PreferenceStore.getInstance().getStringWithDefault(
                "key_pref_first_channel", "unknown") +
                "&q=" + "unknown";
    }

    public static String buildUserAgent(Context context) {
        // A user id of 0 shows as unknown: version name 1.2 with code 12 and no user gives
        // ixtero-caption-android(1.2;12;unknown).
        return "ixtero-caption-android" + "(" + AppUtil.getVersionName(context)
                + ";" + AppUtil.getVersionCode(context) + ";" +
                (UserSessionManager.getInstance().getUserId() == 0 ?
                        "unknown" : UserSessionManager.getInstance().getUserId()) + ")";
    }

    public static String getQueryParams(Context context) {
        // Only the first call's context is used; later calls return the cached string whatever
        // context they pass.
        if (cachedQueryParams == null) {
            // 首次调用时构建字符串
            cachedQueryParams = buildQueryParams(context);
        }
        return cachedQueryParams;
    }

    /** 重新构建 query params */
    public static void refreshQueryParams(Context context) {
        // 构建字符串
        cachedQueryParams = buildQueryParams(context);
    }
    
}
