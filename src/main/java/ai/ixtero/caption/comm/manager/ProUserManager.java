/*
 * Holds the user's Pro entitlement and free-usage limits, and tracks a one-hour new-user offer
 * window per user id. Pro info is cached in memory and persisted as JSON in PreferenceStore under
 * key_pro_info, and it is loaded lazily on first read. The offer uses per-user preference keys;
 * the start time is written the first time isNewUserIndulgenceActive runs with onlyJudge false for
 * a new user. Session questions are forwarded to UserSessionManager, and many methods are further
 * names that delegate to the main ones.
 */
package ai.ixtero.caption.comm.manager;

import ai.ixtero.caption.comm.model.response.ProUserInfo;

import android.text.TextUtils;

import com.google.gson.Gson;

import prefs.PreferenceStore;

/**
 * @Description: 管理用户权益
 */
public class ProUserManager {

    public static volatile ProUserManager instance;
    public ProUserInfo proUserInfo;

    /**
     * Ten minutes in milliseconds (600000). It lives only in memory and returns to this default in
     * a new process unless a setter changes it.
     */
    public int maxFreeDuration = 60 * 10 * 1000;//最大识别视频时长
    /**
     * One minute in milliseconds (60000), also held only in memory.
     */
    public int maxAdsRecoDuration = 60 * 1000;//看广告转写的最大视频时长
    public String audioConvertFormat = AUDIO_FORMAT_M4A;//将视频转换为什么格式的音频

    public final static String AUDIO_FORMAT_WAV = "wav";
    public final static String AUDIO_FORMAT_M4A = "m4a";

    public Gson gson = new Gson();


    public static ProUserManager getInstance() {
        if (instance == null) {
            synchronized (ProUserManager.class) {
                if (instance == null) {
                    instance = new ProUserManager();
                }
            }
        }
        return instance;
    }

    public String getAudioConvertFormat() {
        return audioConvertFormat;
    }

    public int getMaxAdsRecoDuration() {
        return maxAdsRecoDuration;
    }

    public int getMaxFreeDuration() {
        return maxFreeDuration;
    }

    public ProUserInfo getProUserInfo() {
        if (proUserInfo == null) {
            proUserInfo = loadProUserInfo();
        }
        return proUserInfo;
    }

    public boolean isAdminUser() {
        // Reads only the in-memory field and never loads from preferences, so it returns false
        // until getProUserInfo, isProUser or setProUserInfo has filled it.
        return proUserInfo != null && proUserInfo.isAdminConfig();
    }

    public boolean isInNewUserIndulgence() {
        if (!UserSessionManager.getInstance().isLoggedIn()) {
            return false;
        }
        long userId = UserSessionManager.getInstance().getUserId();
        boolean isNewUser = PreferenceStore.getInstance().getBooleanWithDefault("key_is_new_user_" + userId, false);
        long startTime = PreferenceStore.getInstance().getLong("key_new_user_indulgence_start_time_" + userId);
        // True only before the window has started, that is, for a new user with no start time
        // stored. A stored start of 0 means the window has not begun.
        return isNewUser && startTime == 0;
    }

    public final ProUserInfo loadProUserInfo() {
        String str = PreferenceStore.getInstance().getString("key_pro_info");
        if (!TextUtils.isEmpty(str)) {
            // Returns null when nothing is stored or when clearProUserInfo has overwritten the
            // value with an empty string.
            return gson.fromJson(str, ProUserInfo.class);
        }
        return null;
    }

    public boolean isNewUser() {
        if (!UserSessionManager.getInstance().isLoggedIn()) {
            return false;
        }
        long userId = UserSessionManager.getInstance().getUserId();
        return PreferenceStore.getInstance().getBooleanWithDefault("key_is_new_user_" + userId, false);
    }

    public long getNewUserIndulgenceRemainingTime() {
        long userId = UserSessionManager.getInstance().getUserId();
        // Adds one hour to the start time and subtracts now. Example: a start at 10:00 and now at
        // 10:45 gives 900000 ms, and the result goes negative once the hour has passed. With a
        // start of 0 the result is minus the current time.
        return PreferenceStore.getInstance().getLong("key_new_user_indulgence_start_time_" + userId) + 60 * 60 * 1000 - System.currentTimeMillis();
    }

    public long getFreeTrialRemainingTime() {
        // Same pattern with a 30-minute window measured from the key_free_trial_activity
        // timestamp.
        return PreferenceStore.getInstance().getLong("key_free_trial_activity") + 30 * 60 * 1000 - System.currentTimeMillis();
    }

    public boolean isNewUserIndulgenceActive(boolean onlyJudge) {
        long userId = UserSessionManager.getInstance().getUserId();
        boolean isNewUser = PreferenceStore.getInstance().getBooleanWithDefault("key_is_new_user_" + userId, false);
        long startTime = PreferenceStore.getInstance().getLong("key_new_user_indulgence_start_time_" + userId);
        // Starting the window is a side effect: the first call for a new user with onlyJudge false
        // stores the current time as the start, while onlyJudge true only reads.
        if (startTime == 0 && !onlyJudge && isNewUser) {
            startTime = System.currentTimeMillis();
            PreferenceStore.getInstance().putLong("key_new_user_indulgence_start_time_" + userId, startTime);
        }

        // Example: with a start at t, a call at t+59 min returns true and a call at t+61 min
        // returns false. With onlyJudge true and no start stored, startTime stays 0, so the check
        // is false.
        return isNewUser && System.currentTimeMillis() < startTime + 60 * 60 * 1000L;
    }

    public boolean isNewUserIndulgenceExpired() {
        long userId = UserSessionManager.getInstance().getUserId();
        boolean isNewUser = PreferenceStore.getInstance().getBooleanWithDefault("key_is_new_user_" + userId, false);
        if (!isNewUser) {
            return true;
        }
        long startTime = PreferenceStore.getInstance().getLong("key_new_user_indulgence_start_time_" + userId);
        // A window that has not started counts as not expired, so a new user who never triggered
        // it is neither expired nor active when only judging.
        if (startTime == 0) {
            return false;
        }
        return System.currentTimeMillis() > startTime + 60 * 60 * 1000L;
    }

    public boolean isProUser() {
        if (proUserInfo == null) {
            proUserInfo = loadProUserInfo();
        }
        // Pro means stored info whose user type is 2; any other type, or no info, gives false.
        return proUserInfo != null && proUserInfo.getUserType() == 2;
    }

    public void setAudioConvertFormat(String audioConvertFormat) {
        this.audioConvertFormat = audioConvertFormat;
    }

    public void setMaxAdsRecoDuration(int maxAdsRecoDuration) {
        this.maxAdsRecoDuration = maxAdsRecoDuration;
    }

    public void setMaxFreeDuration(int maxFreeDuration) {
        this.maxFreeDuration = maxFreeDuration;
    }

    public void setProUserInfo(ProUserInfo proUserInfo) {
        // Passing null clears the memory field but leaves the stored JSON in place. isProUser then
        // reloads the earlier value from preferences, and key_is_pro is written from that value.
        this.proUserInfo = proUserInfo;
        if (proUserInfo != null) {
            String json = gson.toJson(proUserInfo);
            PreferenceStore.getInstance().putString("key_pro_info", json);
        }
        // key_is_pro mirrors isProUser after every set, so it is computed from the same info that
        // was just stored.
        PreferenceStore.getInstance().putBoolean("key_is_pro", isProUser());
    }

    public void clearProUserInfo() {
        this.proUserInfo = null;
        PreferenceStore.getInstance().putString("key_pro_info", "");
    }

    // The names other callers use for the members above (one user/Pro manager under two names).

    public ProUserInfo getUserInfo() {
        return getProUserInfo();
    }

    public ProUserInfo getProInfo() {
        return getProUserInfo();
    }

    public ProUserInfo getUserConfig() {
        return getProUserInfo();
    }

    /** The stored info carries the Google purchase (product id and purchase token). */
    public ProUserInfo getPurchase() {
        return getProUserInfo();
    }

    public boolean isPro() {
        return isProUser();
    }

    public boolean isVip() {
        return isProUser();
    }

    public boolean isSubscribed() {
        return isProUser();
    }

    public int getMaxFreeDurationMs() {
        return getMaxFreeDuration();
    }

    public String getAudioFormat() {
        return getAudioConvertFormat();
    }

    public void clearProInfo() {
        clearProUserInfo();
    }

    /**
     * All three offer names call isNewUserIndulgenceActive, so they also start the window when
     * onlyJudge is false.
     */
    public boolean isNewUserOffer(boolean onlyJudge) {
        return isNewUserIndulgenceActive(onlyJudge);
    }

    public boolean isNewUserPromotion(boolean onlyJudge) {
        return isNewUserIndulgenceActive(onlyJudge);
    }

    public boolean shouldShowDiscount(boolean onlyJudge) {
        return isNewUserIndulgenceActive(onlyJudge);
    }

    public long getOfferRemainingTime() {
        return getNewUserIndulgenceRemainingTime();
    }

    public long getDiscountRemainingTime() {
        return getNewUserIndulgenceRemainingTime();
    }

    // The session (token, user id, login type) is UserSessionManager's.

    public long getUserId() {
        return UserSessionManager.getInstance().getUserId();
    }

    public String getToken() {
        return UserSessionManager.getInstance().getToken();
    }

    public boolean isLoggedIn() {
        return UserSessionManager.getInstance().isLoggedIn();
    }

    public boolean isLogin() {
        return UserSessionManager.getInstance().isLoggedIn();
    }

    public void setLoginType(int type) {
        UserSessionManager.getInstance().setLoginType(type);
    }

    public void saveLoginInfo(String token, long userId, String nickName) {
        UserSessionManager.getInstance().saveLoginSession(token, userId, nickName);
    }

    public void saveName(String firstName, String lastName) {
        UserSessionManager.getInstance().saveName(firstName, lastName);
    }
}
