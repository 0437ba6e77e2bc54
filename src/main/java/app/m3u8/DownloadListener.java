package app.m3u8;

import app.download.DownloadCallback;

/**
 * Every callback is a default no-op, so implementers override only what they need. It is the
 * DownloadCallback that DownloadService reports to, under the names its users know: the download's
 * start (with the file's path), its failure and the end of all queued downloads.
 */
public interface DownloadListener extends DownloadCallback {
    @Override
    default void onStart(String path) {
        onDownloadPath(path);
    }

    @Override
    default void onFail(String msg) {
        onFailure(msg);
    }

    @Override
    default void onAllComplete() {
        onFinish();
    }

    default void onProgress(int progress) {}
    default void onFailure(String msg) {}
    default void onCancel() {}
    default void onFinish() {}
    default void onSuccess(String msg) {}
    default void onDownloadPath(String path) {}
}
