/*
 * Sets up process-wide state at app start. It keeps a static handle to the application, decides
 * the distribution channel, then initialises the download helper, database manager, app manager
 * and session manager. When the stored multi-process check is on, a process whose name differs
 * from the package name returns right after the handle is set. Channel resolution and the
 * initialisers are then skipped there, and the channel keeps its default. Other screens read the
 * resolved channel from the static field.
 */
package cn.norvofen.caption;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import androidx.multidex.MultiDexApplication;

import cn.norvofen.caption.db.DBManager;
import cn.norvofen.caption.manager.AppManager;
import cn.norvofen.caption.manager.SessionManager;
import cn.norvofen.caption.utils.Logger;
import cn.norvofen.caption.utils.UserSession;
import networking.DownloadHelper;
import channel.ChannelResolver;

import com.tencent.vasdolly.helper.ChannelReaderUtil;

import java.util.List;

public class Application extends MultiDexApplication {

    public static Application instance;

    public static String fallbackChannel = "unknown";

    public static String channel = "inner";

    /**
     * Finds this process's name by matching its pid in the running-process list. If no entry
     * matches, the process is treated as the main one rather than skipping startup.
     */
    private boolean isMainProcess() {
        ActivityManager am = ((ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = null;

        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (myPid == info.pid) {
                mainProcessName = info.processName;
                break;
            }
        }

        // MainProcess name equals packagename
        if (mainProcessName == null) {
            return true;
        }

        return getApplicationContext().getPackageName().equals(mainProcessName);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before the process check so the static handle exists in every process.
        instance = this;

        if (UserSession.getInstance(this).isMultiProcessCheckEnabled()) {
            if (!isMainProcess()) {
                return;
            }
        }

        String ch = ChannelReaderUtil.getChannel(getApplicationContext());

        // An embedded channel wins. Without one, the default "inner" becomes "update", so "inner"
        // survives only when the embedded channel is literally "inner".
        if (!TextUtils.isEmpty(ch)) {
            channel = ch;
        } else if ("inner".equals(channel)) {
            channel = "update";
        }

        // Matched case-insensitively. A non-empty result from ChannelResolver replaces the
        // channel; an empty one leaves it in lower case.
        if ("juliang_parent".equalsIgnoreCase(channel)) {
            String clipboard = ChannelResolver.readChannel(this);

            if (TextUtils.isEmpty(clipboard)) {
                channel = "juliang_parent";
            } else {
                channel = clipboard;
            }
        }

        Logger.log("captionapp", "app sChannel = " + channel + ", " + fallbackChannel);

        // The resolved channel is stored as the first channel only while no first launch time is
        // recorded.
        if (UserSession.getInstance(instance).getFirstLaunchTime() == 0L) {
            UserSession.getInstance(instance).putString("pref_first_channel", channel);
        }

        DownloadHelper.initialize(getApplicationContext());

        //初始化DBManager
        DBManager.getInstance().init(this);

        AppManager.getInstance().register(this);

        SessionManager.getInstance();

    }

}
