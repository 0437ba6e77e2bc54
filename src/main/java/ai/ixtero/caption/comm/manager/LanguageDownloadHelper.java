/*
 * Wraps the Play Core split-install manager to request, check and defer removal of language
 * resource splits. Each entry point that takes a language first maps the app codes "zh_CN" and
 * "zh_TW" to the plain tag "zh" before passing it to the manager. Install progress comes only
 * through a listener: registerDownloadListener wraps a DownloadListener in a state-update listener
 * that forwards every session state to dispatchSessionState, which turns status codes into
 * onProgress, onInstalled or onFailed calls. The wrapper is kept in a field so that
 * unregisterDownloadListener removes that same instance; only the most recently registered wrapper
 * is held there.
 */
package ai.ixtero.caption.comm.manager;

import android.content.Context;

import ai.ixtero.caption.base.utils.LogUtils;

import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;
import com.google.android.play.core.splitinstall.SplitInstallRequest;
import com.google.android.play.core.splitinstall.SplitInstallSessionState;
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener;
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus;

import java.util.Locale;
import java.util.Set;

public class LanguageDownloadHelper {

    //语言动态安装管理器
    public final SplitInstallManager installManager;
    //语言安装事件监听器
    public SplitInstallStateUpdatedListener stateUpdateListener;

    /**
     * 语言安装事件的回调监听
     */
    public interface DownloadListener {

        /**
         * Receives a whole-number percentage from 0 to 100, computed from the session byte counts.
         */
        void onProgress(int progress);

        void onInstalled();

        /**
         * status is the session status that ended the request (failed or canceled); msg is always
         * the fixed text "download failed".
         */
        void onFailed(int status, String msg);
    }

    /**
     * The manager is created once here and shared by every install, query, uninstall and listener
     * call on this object.
     */
    public LanguageDownloadHelper(Context context) {
        this.installManager = SplitInstallManagerFactory.create(context);
    }

    /**
     * 开始安装
     */
    public void startLanguageInstall(String language) {
        // Both Chinese variants collapse to "zh", so one install request serves simplified and
        // traditional text alike.
        if (language.equals("zh_CN") || language.equals("zh_TW")) {
            language = "zh";
        }
        SplitInstallRequest request =
                SplitInstallRequest
                        .newBuilder()
                        // You can download multiple languages by adding them here.
                        .addLanguage(Locale.forLanguageTag(language))
                        .build();
        // The returned task is not observed; progress and completion reach callers only through a
        // listener registered with registerDownloadListener.
        installManager.startInstall(request);
    }

    /**
     * 本地是否有
     */
    public boolean isLanguageInstalled(String language) {
        // The same "zh" mapping as startLanguageInstall, so a tag requested there is found again
        // here.
        if (language.equals("zh_CN") || language.equals("zh_TW")) {
            language = "zh";
        }

        // The set is read once and walked twice, first to log every entry and then to search it.
        Set<String> installedLanguages = installManager.getInstalledLanguages();
        for (String hasLocal : installedLanguages) {
            LogUtils.logVerbose("LanguageDownloadHelper", "hasLocal = " + hasLocal);
        }
        for (String hasLocal : installedLanguages) {
            //匹配不区分大小写
            if (hasLocal.equalsIgnoreCase(language)) {
                // Example: a query for "zh_TW" becomes "zh" and matches an installed "ZH" or "zh".
                return true;
            }
        }
        return false;
    }

    /**
     * 注册语言安装事件的监听器
     */
    public void registerDownloadListener(final DownloadListener downloadListener) {
        // Each call replaces the stored wrapper; a wrapper registered earlier stays registered
        // with the manager but is no longer reachable through the field.
        stateUpdateListener = splitInstallSessionState -> dispatchSessionState(downloadListener, splitInstallSessionState);
        if (installManager != null) {
            installManager.registerListener(stateUpdateListener);
        }
    }

    /**
     * Only failed, canceled, downloading and installed states produce callbacks; any other status
     * falls through the switch without a call.
     */
    public static void dispatchSessionState(DownloadListener downloadListener, SplitInstallSessionState splitInstallSessionState) {
        int status = splitInstallSessionState.status();
        switch (status) {
            // Failure and cancellation are reported the same way, differing only in the status
            // value passed on.
            case SplitInstallSessionStatus.FAILED:
            case SplitInstallSessionStatus.CANCELED: {
                if (downloadListener != null) {
                    downloadListener.onFailed(status, "download failed");
                }
                break;
            }
            case SplitInstallSessionStatus.DOWNLOADING: {
                long downloadBytes = splitInstallSessionState.bytesDownloaded();
                long totalBytes = splitInstallSessionState.totalBytesToDownload();
                //计算当前进度
                int downloadProgress = (int) (totalBytes == 0 ? 0 : (downloadBytes * 100 / totalBytes));

                if (downloadListener != null) {
                    // The clamp keeps the value within 0..100 even if downloaded bytes exceed the
                    // reported total.
                    if (downloadProgress > 100) {
                        downloadProgress = 100;
                    }
                    downloadListener.onProgress(downloadProgress);
                }
                break;
            }
            case SplitInstallSessionStatus.INSTALLED: {
                if (downloadListener != null) {
                    downloadListener.onInstalled();
                }
                break;
            }
        }
    }


    /**
     * 删除指定的语言模块
     */
    public void uninstallLanguage(String language) {
        if (language.equals("zh_CN") || language.equals("zh_TW")) {
            language = "zh";
        }
        // The name is wrapped in a one-element read-only list; the outcome of the deferred request
        // is only logged by the two handlers below.
        installManager.deferredUninstall(SingleItemList.ofSingle(language))
                .addOnSuccessListener(LanguageDownloadHelper::onDeleteSuccess)
                .addOnFailureListener(LanguageDownloadHelper::onDeleteFailure);
    }

    public static void onDeleteSuccess(Void result) {
        LogUtils.logVerbose("LanguageDownloadHelper", "删除成功");
    }

    public static void onDeleteFailure(Exception exception) {
        LogUtils.logVerbose("LanguageDownloadHelper", "删除失败");
    }


    /**
     * 取消监听
     */
    public void unregisterDownloadListener() {
        // Without a prior registerDownloadListener call the field is null and nothing is removed.
        if (stateUpdateListener != null) {
            installManager.unregisterListener(stateUpdateListener);
        }
    }
}
