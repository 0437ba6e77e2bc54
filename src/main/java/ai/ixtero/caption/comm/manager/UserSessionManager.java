/*
 * Stores the login session (token, user id, login type, nickname and names) in PreferenceStore and
 * answers session questions from it. A non-empty token is the only test for being logged in.
 * saveLoginSession and logout also update the analytics user id and request a push token refresh,
 * so these side effects come with every login and logout.
 */
package ai.ixtero.caption.comm.manager;

import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.db.User;

import android.text.TextUtils;

import prefs.PreferenceStore;
import ai.ixtero.caption.comm.db.AppDatabase;
import app.push.PushTokenManager;
import analytics.Analytics;

public class UserSessionManager {
    public static UserSessionManager instance;

    public final String userIdKey = "key_user_id";
    public final String tokenKey = "key_token";
    public final String loginTypeKey = "key_login_type";

    public final String nickNameKey = "key_nick_name";
    public final String firstNameKey = "key_first_name";
    public final String lastNameKey = "key_last_name";

    public UserSessionManager() {
    }

    public static UserSessionManager getInstance() {
        if (instance == null) {
            synchronized (UserSessionManager.class) {
                if (instance == null) {
                    instance = new UserSessionManager();
                }
            }
        }
        return instance;
    }

    public String getFirstName() {
        return PreferenceStore.getInstance().getString(firstNameKey);
    }

    public String getLastName() {
        return PreferenceStore.getInstance().getString(lastNameKey);
    }

    public String getDisplayName() {
        // -1 is the default when no type is stored. Type 0 reads the email from the first stored
        // User row, and returns the fixed text Email when the table is empty or the query fails.
        int type = PreferenceStore.getInstance().getIntWithDefault(loginTypeKey, -1);
        if (type == 0) {
            try {
                User user = AppDatabase.getInstance().userDao().getAll().get(0);
                return user.email;
            } catch (Exception e) {
                return "Email";
            }
        } else {
            return PreferenceStore.getInstance().getString(nickNameKey);
        }
    }

    public String getToken() {
        return PreferenceStore.getInstance().getStringWithDefault(tokenKey, "");
    }

    public long getUserId() {
        return PreferenceStore.getInstance().getLong(userIdKey);
    }

    public boolean isSocialLogin() {
        // The same test as isFacebookLogin: only type 1 counts.
        int type = PreferenceStore.getInstance().getIntWithDefault(loginTypeKey, -1);
        return type == 1;
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getToken());
    }

    /**
     * 手动退出登录
     */
    public void logout() {
        // Without a session, nothing is reset and no push refresh happens.
        if (!UserSessionManager.getInstance().isLoggedIn()) {
            return;
        }
        LogUtils.logVerbose("http====>重置本地账户状态", "=====");
        // The nickname is not cleared here, so getNickname still returns the last saved value
        // after logout.
        PreferenceStore.getInstance().putString(tokenKey, "");
        PreferenceStore.getInstance().putLong(userIdKey, 0);
        PreferenceStore.getInstance().putInt(loginTypeKey, -1);
        PreferenceStore.getInstance().putString(firstNameKey, "");
        PreferenceStore.getInstance().putString(lastNameKey, "");
        Analytics.getInstance().clearUserId();
        //刷新token
        PushTokenManager.refreshToken();
    }

    public void setLoginType(int type) {
        PreferenceStore.getInstance().putInt(loginTypeKey, type);
    }

    /**
     * The login type is not set here; setLoginType is a separate call, and getDisplayName depends
     * on it.
     */
    public void saveLoginSession(String token, long userId, String nickName) {
        PreferenceStore.getInstance().putString(tokenKey, token);
        PreferenceStore.getInstance().putLong(userIdKey, userId);
        PreferenceStore.getInstance().putString(nickNameKey, nickName);
        Analytics.getInstance().setUserId(userId + "");
        //刷新token
        PushTokenManager.refreshToken();
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    /** Login type 1 is Facebook (0 email, 2 Google). */
    public boolean isFacebookLogin() {
        return PreferenceStore.getInstance().getIntWithDefault(loginTypeKey, -1) == 1;
    }

    public String getNickname() {
        return PreferenceStore.getInstance().getString(nickNameKey);
    }

    public void saveLoginInfo(String token, long userId, String nickName) {
        saveLoginSession(token, userId, nickName);
    }

    public void saveName(String firstName, String lastName) {
        PreferenceStore.getInstance().putString(firstNameKey, firstName);
        PreferenceStore.getInstance().putString(lastNameKey, lastName);
    }
}
