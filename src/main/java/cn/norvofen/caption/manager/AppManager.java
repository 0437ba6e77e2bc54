package cn.norvofen.caption.manager;

import android.app.Application;

import cn.norvofen.caption.R;
import cn.norvofen.caption.utils.UserSession;

/**
 * Knows the running Application and the server the older app talks to. The server is the one
 * About's hidden switch chose (UserSession.getServerType()); the three addresses are the string
 * resources old_server_test, old_server_official and old_server_pre.
 */
public class AppManager {

    private static final AppManager INSTANCE = new AppManager();

    private Application application;

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void register(Application application) {
        this.application = application;
    }

    /** Base URL of the chosen server, ending in "/". */
    public String getBaseUrl() {
        Application app = application != null ? application : cn.norvofen.caption.Application.instance;
        switch (UserSession.getInstance(app).getServerType()) {
            case UserSession.SERVER_TEST:
                return app.getString(R.string.old_server_test);
            case UserSession.SERVER_PRE:
                return app.getString(R.string.old_server_pre);
            default:
                return app.getString(R.string.old_server_official);
        }
    }
}
