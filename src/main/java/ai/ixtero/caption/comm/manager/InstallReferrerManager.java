/*
 * Reads the install referrer once per install through the install referrer library.
 * startReferrerCheck connects a client; when setup reports OK, the listener runs the query on a
 * new thread, and handleReferrer parses the referrer string before the connection is ended. A
 * stored first-install flag, which defaults to true, is cleared on the first ready query, so later
 * runs return early. If the referrer has a utm_content parameter, its value is saved and logged as
 * an install event along with the install start time.
 */
package ai.ixtero.caption.comm.manager;

import android.content.Context;
import android.os.RemoteException;

import ai.ixtero.caption.base.utils.LogUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import java.util.HashMap;
import java.util.Map;

import prefs.PreferenceStore;

import analytics.Analytics;

public class InstallReferrerManager {
    public static InstallReferrerManager instance;
    public static InstallReferrerManager getInstance() {
        if (instance == null) {
            synchronized (InstallReferrerManager.class) {
                if (instance == null) {
                    instance = new InstallReferrerManager();
                }
            }
        }
        return instance;
    }
    public InstallReferrerManager() {

    }
    /**
     * Only starts the connection; the result arrives asynchronously in ReferrerConnectionListener,
     * which holds this manager and the client.
     */
    public void startReferrerCheck(Context context) {
        InstallReferrerClient installReferrerClient = InstallReferrerClient.newBuilder(context).build();
        installReferrerClient.startConnection(new ReferrerConnectionListener(this, installReferrerClient));
    }

    /**
     * getInstallReferrer is a remote call that can throw RemoteException; ReferrerCheckTask
     * catches it and runs this method off the main thread.
     */
    public final void handleReferrer(InstallReferrerClient responseCode) throws RemoteException {
        if (!responseCode.isReady()) {
            return;
        }
        ReferrerDetails response = responseCode.getInstallReferrer();
        String referrerUrl = response.getInstallReferrer();

        LogUtils.logVerbose("getDetail", referrerUrl);
        long referrerClickTimestampSeconds = response.getReferrerClickTimestampSeconds();
        long installBeginTimestampSeconds = response.getInstallBeginTimestampSeconds();
        // The flag is cleared before the referrer is checked, so an install whose referrer is null
        // or lacks utm_content is never examined again.
        boolean firstInstall = PreferenceStore.getInstance().getBooleanWithDefault("key_is_first_install", true);
        if (!firstInstall) {
            return;
        }
        PreferenceStore.getInstance().putBoolean("key_is_first_install", false);
        if (referrerUrl == null) return;
        // Example: "utm_source=x&utm_content=abc" splits into two pairs; the second starts with
        // utm_content, so "abc" is stored and sent as channel. Only the first matching pair is
        // used, and a matching pair with no "=" value ends the scan without storing anything.
        String[] split = referrerUrl.split("&");
        for (String s : split) {
            if (s.startsWith("utm_content")) {
                String[] p = s.split("=");
                if (p.length >= 2) {
                    PreferenceStore.getInstance().putString("key_kol_name", p[1]);
                    Map<String, Object> kolMap = new HashMap<>();
                    kolMap.put("channel", p[1]);
                    // The install begin time is in seconds, as the referrer details report it.
                    kolMap.put("time", installBeginTimestampSeconds);
                    Analytics.getInstance().logEvent("newInstallByPop", kolMap);
                }
                return;
            }
        }
    }
    public final void endConnection(InstallReferrerClient responseCode) {
        responseCode.endConnection();
    }
    private static class ReferrerConnectionListener implements InstallReferrerStateListener {

        private final InstallReferrerManager manager;
        private final InstallReferrerClient client;

        ReferrerConnectionListener(final InstallReferrerManager manager, final InstallReferrerClient client) {
            this.manager = manager;
            this.client = client;
        }

        @Override
        public void onInstallReferrerSetupFinished(int responseCode) {
            // Any response other than OK ends the connection without running a query.
            if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                // The task receives the listener so it can reach both the manager and the client.
                new Thread(new ReferrerCheckTask(this)).start();
            } else {
                manager.endConnection(client);
            }
        }

        @Override
        public void onInstallReferrerServiceDisconnected() {

        }

        private static class ReferrerCheckTask implements Runnable {

            private final ReferrerConnectionListener listener;

            private ReferrerCheckTask(final ReferrerConnectionListener listener) {
                this.listener = listener;
            }

            @Override
            public void run() {
                // The connection is ended after a RemoteException as well as after a normal
                // return.
                try {
                    listener.manager.handleReferrer(listener.client);
                } catch (RemoteException e) {
                    listener.manager.endConnection(listener.client);
                    return;
                }
                listener.manager.endConnection(listener.client);
            }
        }
    }
}
