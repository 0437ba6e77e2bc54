package cn.norvofen.caption.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The older app's stored session and settings, kept in one SharedPreferences file: the signed-in
 * user's token, id, name, mobile and avatar, the server choice of About's switch, and the time
 * stamps the splash and sign-in screens keep between runs.
 */
public class UserSession {

    private static final String PREFS = "user_session";

    private static final String KEY_TOKEN = "pref_token";
    private static final String KEY_USER_ID = "pref_user_id";
    private static final String KEY_USER_NAME = "pref_user_name";
    private static final String KEY_MOBILE = "pref_mobile";
    private static final String KEY_USER_ICON = "pref_user_icon";
    private static final String KEY_SERVER_TYPE = "pref_server_type";
    private static final String KEY_FIRST_LAUNCH = "pref_first_launch_time";
    private static final String KEY_STAMP = "pref_asset_stamp";
    private static final String KEY_SPLASH_AD_TIME = "pref_last_splash_ad_time";
    private static final String KEY_SMS_TIME = "pref_last_sms_time";
    private static final String KEY_UPDATE_PROMPT_TIME = "pref_update_prompt_time";
    private static final String KEY_MULTI_PROCESS_CHECK = "pref_multi_process_check";

    /** Server choices of About's switch. */
    public static final int SERVER_TEST = 0;
    public static final int SERVER_OFFICIAL = 1;
    public static final int SERVER_PRE = 2;

    private static UserSession sInstance;

    private final Context appContext;
    private final SharedPreferences prefs;

    private UserSession(Context context) {
        appContext = context.getApplicationContext();
        prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized UserSession getInstance(Context context) {
        if (sInstance == null || sInstance.appContext != context.getApplicationContext()) {
            sInstance = new UserSession(context);
        }
        return sInstance;
    }

    public String getToken() {
        return prefs.getString(KEY_TOKEN, "");
    }

    public long getUserId() {
        return prefs.getLong(KEY_USER_ID, -1L);
    }

    public String getUserName() {
        return prefs.getString(KEY_USER_NAME, prefs.getString(KEY_MOBILE, ""));
    }

    public String getMobile() {
        return prefs.getString(KEY_MOBILE, "");
    }

    public String getUserIcon() {
        return prefs.getString(KEY_USER_ICON, "");
    }

    /** Stores what a sign-in returned; a null value removes the key. */
    public void saveUser(long userId, String token, String mobile, String icon) {
        prefs.edit()
                .putLong(KEY_USER_ID, userId)
                .putString(KEY_TOKEN, token)
                .putString(KEY_MOBILE, mobile)
                .putString(KEY_USER_NAME, mobile)
                .putString(KEY_USER_ICON, icon)
                .apply();
    }

    /**
     * Drops this cached session object (the VIP page calls it after showing the VIP state); the next
     * getInstance reads the stored preferences again. The signed-in user stays.
     */
    public void clear() {
        synchronized (UserSession.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }

    /** Forgets the signed-in user; settings of the device (server choice, stamps) stay. */
    public void clearUser() {
        prefs.edit()
                .remove(KEY_TOKEN)
                .remove(KEY_USER_ID)
                .remove(KEY_USER_NAME)
                .remove(KEY_MOBILE)
                .remove(KEY_USER_ICON)
                .remove(DynamicLyricSupport.PREF_VIP_INFO)
                .apply();
    }

    public int getServerType() {
        return prefs.getInt(KEY_SERVER_TYPE, SERVER_OFFICIAL);
    }

    public void setServerType(int type) {
        prefs.edit().putInt(KEY_SERVER_TYPE, type).commit();
    }

    public boolean isMultiProcessCheckEnabled() {
        return prefs.getBoolean(KEY_MULTI_PROCESS_CHECK, true);
    }

    /** Time of the first start; written the first time it is read. */
    public long getFirstLaunchTime() {
        long t = prefs.getLong(KEY_FIRST_LAUNCH, 0L);
        if (t == 0L) {
            prefs.edit().putLong(KEY_FIRST_LAUNCH, System.currentTimeMillis()).apply();
        }
        return t;
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public int getSavedStamp() {
        return prefs.getInt(KEY_STAMP, 0);
    }

    public void saveStamp(int stamp) {
        prefs.edit().putInt(KEY_STAMP, stamp).apply();
    }

    public long getLastSplashAdTime() {
        return prefs.getLong(KEY_SPLASH_AD_TIME, 0L);
    }

    public void setLastSplashAdTime(long time) {
        prefs.edit().putLong(KEY_SPLASH_AD_TIME, time).apply();
    }

    public long getLastSmsTime() {
        return prefs.getLong(KEY_SMS_TIME, 0L);
    }

    public void setLastSmsTime(long time) {
        prefs.edit().putLong(KEY_SMS_TIME, time).apply();
    }

    public long getUpdatePromptTime() {
        return prefs.getLong(KEY_UPDATE_PROMPT_TIME, 0L);
    }

    public void setUpdatePromptTime(long time) {
        prefs.edit().putLong(KEY_UPDATE_PROMPT_TIME, time).apply();
    }

    private static final String KEY_EXPORT_MODE = "pref_export_mode";
    private static final String KEY_EXPORT_FAILURES = "pref_export_failures";
    private static final String KEY_RATED = "pref_rated";
    private static final String KEY_APP_LAUNCH_CNT = "pref_app_launch_cnt";

    /**
     * How exports reach the gallery on Android 11 and later: 1 through a MediaStore entry at the
     * public path, 2 through the app's cache folder first, anything else the public path directly.
     */
    public int getExportMode() {
        return prefs.getInt(KEY_EXPORT_MODE, 0);
    }

    public void setExportMode(int mode) {
        prefs.edit().putInt(KEY_EXPORT_MODE, mode).apply();
    }

    public void clearExportFailures() {
        prefs.edit().remove(KEY_EXPORT_FAILURES).apply();
    }

    /** The user has answered the rate prompt; it is not offered again. */
    public void markShareDismissed() {
        prefs.edit().putBoolean(KEY_RATED, true).apply();
    }

    public boolean isRated() {
        return prefs.getBoolean(KEY_RATED, false);
    }

    public int getAppLaunchCount() {
        return prefs.getInt(KEY_APP_LAUNCH_CNT, 0);
    }

    private static final String KEY_AUTO_LANG_TRANSLATE_CNT = "pref_auto_lang_translate_cnt";
    private static final String KEY_SET_LANG_TRANSLATE_CNT = "pref_set_lang_translate_cnt";
    private static final String KEY_TEMPLATE_PACKAGE_VERSION = "pref_template_package_version";
    private static final String KEY_COVER_TIP_SHOWN = "pref_cover_tip_shown";

    /** How often a whole work was translated from its recognised language. */
    public int getAutoLangTranslateCount() {
        return prefs.getInt(KEY_AUTO_LANG_TRANSLATE_CNT, 0);
    }

    /** How often a whole work was translated from a language the user set. */
    public int getSetLangTranslateCount() {
        return prefs.getInt(KEY_SET_LANG_TRANSLATE_CNT, 0);
    }

    /** The template package version the user has already seen (the "new" mark goes with it). */
    public long getTemplatePackageVersion() {
        return prefs.getLong(KEY_TEMPLATE_PACKAGE_VERSION, 0L);
    }

    public void setSeenTemplateVersion(long version) {
        prefs.edit().putLong(KEY_TEMPLATE_PACKAGE_VERSION, version).apply();
    }

    public void markCoverTipShown() {
        prefs.edit().putBoolean(KEY_COVER_TIP_SHOWN, true).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    /** Counts one more showing of the tip kept under key. */
    public void updateCount(String key) {
        prefs.edit().putLong(key, getLong(key) + 1).apply();
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    /** Fetches the user's VIP state again (user/app-vip-info) and stores it. */
    public void syncUserInfo() {
        String token = getToken();
        if (token == null || token.isEmpty()) {
            return;
        }
        new Thread(() -> {
            try {
                retrofit2.Response<okhttp3.ResponseBody> response =
                        cn.norvofen.caption.api.NorvoFenApiClient.getInstance().getUserVipInfo(token).execute();
                if (response.isSuccessful() && response.body() != null) {
                    org.json.JSONObject json = new org.json.JSONObject(response.body().string());
                    org.json.JSONObject data = json.optJSONObject("data");
                    if (json.optInt("code", -1) == 0 && data != null) {
                        DynamicLyricSupport.saveVipInfo(data.toString());
                    }
                }
            } catch (Exception e) {
                Logger.error("UserSession", "cannot sync the VIP state: " + e);
            }
        }).start();
    }
}
