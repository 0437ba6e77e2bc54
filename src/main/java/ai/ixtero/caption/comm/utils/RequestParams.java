/*
 * Assembles the device and app fields sent with requests, both as a query string and as a
 * User-Agent. getQueryParams builds the string once and keeps it in the shared static
 * cachedParams. Later changes to user id, network type or IP therefore show up only after
 * refreshParams rebuilds it. buildUserAgent is not cached and reads the current user id on every
 * call.
 */
package ai.ixtero.caption.comm.utils;

import prefs.PreferenceStore;

import config.AppConfig;

import ai.ixtero.caption.base.utils.AppUtil;
import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.comm.manager.UserSessionManager;

import android.content.Context;

import java.util.Locale;

/**
 * 请求参数工具类
 */
public class RequestParams {

    /**
     * 缓存的参数字符串，避免重复计算
     */
    public static String cachedParams;

    /**
     * 获取完整的查询参数字符串
     * @param context 应用程序上下文
     * @return 格式化后的参数字符串
     */
    public static String getQueryParams(Context context) {
        // null means the string has not been built yet; once set, it is returned unchanged until
        // refreshParams replaces it.
        if (cachedParams == null) {
            cachedParams = buildQueryString(context);
        }
        return cachedParams;
    }

    /**
     * 构建查询参数字符串
     */
    public static String buildQueryString(Context context) {
        // Values are appended in the order returned, with keys a through p, then fp and q. This
        // method reads current values on each call and does not touch the cache.
        StringBuilder sb = new StringBuilder();

        // a: 包名
        sb.append("a=").append(context.getPackageName());

        // b: 平台
        sb.append("&b=").append("Android");

        // c: 版本名
        sb.append("&c=").append(AppUtil.getVersionName(context));

        // d: 屏幕宽度
        sb.append("&d=").append(DensityUtils.getScreenWidth());

        // e: 屏幕高度
        sb.append("&e=").append(DensityUtils.getScreenHeight());

        // f: 系统语言
        sb.append("&f=").append(Locale.getDefault().getLanguage());

        // g: 系统国家
        sb.append("&g=").append(Locale.getDefault().getCountry());

        // h: 设备品牌
        sb.append("&h=").append(DensityUtils.getDeviceBrand());

        // i: 设备型号
        sb.append("&i=").append(DensityUtils.getDeviceModel());

        // j: 渠道
        sb.append("&j=").append(AppConfig.channel);

        // k: 设备ID
        sb.append("&k=").append(DensityUtils.getDeviceId(context));

        // l: IP地址
        sb.append("&l=").append(DensityUtils.getIpAddress(context));

        // m: 网络类型
        sb.append("&m=").append(DensityUtils.getNetworkType(context));

        // n: 版本号
        sb.append("&n=").append(AppUtil.getVersionCode(context));

        // o: 用户ID
        sb.append("&o=").append(UserSessionManager.getInstance().getUserId());

        // p: SOURCE
        sb.append("&p=").append(AppConfig.source);

        // fp: firstChannel
        sb.append("&fp=").append(PreferenceStore.getInstance().getString("key_pref_first_channel", "unknown"));

        // q is sent with the constant value unknown.
        sb.append("&q=").append("unknown");

        return sb.toString();
    }

    /**
     * 刷新参数缓存（当需要更新参数时调用）
     */
    public static void refreshParams(Context context) {
        // Rebuilds unconditionally, so the next getQueryParams returns the values current at this
        // call.
        cachedParams = buildQueryString(context);
    }

    /**
     * 构建User-Agent字符串
     * @param context 应用程序上下文
     * @return User-Agent字符串
     */
    public static String buildUserAgent(Context context) {
        StringBuilder sb = new StringBuilder();
        // 应用标识
        String appName = "exampleapp-android";

        // 版本名
        String versionName = AppUtil.getVersionName(context);

        sb.append(appName).append("(").append(versionName).append(";");

        // 版本号
        int versionCode = AppUtil.getVersionCode(context);
        sb.append(versionCode).append(";");

        long userId = UserSessionManager.getInstance().getUserId();
        // A user id of 0 is written as unknown. For example, version name 1.2 and code 12 with no
        // user give exampleapp-android(1.2;12;unknown).
        sb.append(userId == 0 ? "unknown" : userId).append(")");

        return sb.toString();
    }

}
