package cn.norvofen.caption.manager;

import android.content.Context;

import cn.norvofen.caption.Application;
import cn.norvofen.caption.api.NorvoFenApiClient;
import cn.norvofen.caption.event.AccountChangeEvent;
import cn.norvofen.caption.utils.Logger;
import cn.norvofen.caption.utils.UserSession;

import org.greenrobot.eventbus.EventBus;

/**
 * The signed-in user of the older app. userId is -1 while nobody is signed in; sessionId changes
 * with every sign-in and sign-out, so a screen can tell that the user changed while it was away.
 * Each change is stored in UserSession, handed to the API client and posted as an
 * AccountChangeEvent.
 */
public class SessionManager {

    private static final String TAG = "SessionManager";
    private static SessionManager sInstance;

    public static long userId = -1L;
    public static long sessionId = 0L;

    private SessionManager() {
        load();
    }

    public static synchronized SessionManager getInstance() {
        if (sInstance == null) {
            sInstance = new SessionManager();
        }
        return sInstance;
    }

    /** Reads the stored session again. */
    public static void init() {
        getInstance().load();
    }

    private void load() {
        UserSession session = UserSession.getInstance(Application.instance);
        long stored = session.getUserId();
        userId = session.getToken().isEmpty() ? -1L : stored;
    }

    public void saveUserSession(long newUserId, String token, String mobile, String icon, boolean isNewUser) {
        UserSession.getInstance(Application.instance).saveUser(newUserId, token, mobile, icon);
        NorvoFenApiClient.getInstance().setUserToken(token);
        userId = newUserId;
        sessionId++;
        Logger.log(TAG, "signed in: " + newUserId + (isNewUser ? " (new user)" : ""));
        EventBus.getDefault().post(new AccountChangeEvent(true, newUserId));
    }

    public void clearSession(Context context) {
        long old = userId;
        UserSession.getInstance(context).clearUser();
        NorvoFenApiClient.getInstance().setUserToken(null);
        userId = -1L;
        sessionId++;
        EventBus.getDefault().post(new AccountChangeEvent(false, old));
    }

    /** As clearSession(context); tag names the screen that ended the session, for the log. */
    public void clearSession(Context context, String tag) {
        Logger.log(TAG, "session cleared by " + tag);
        clearSession(context);
    }
}
