package app.download;

/**
 * Progress of a download of DownloadService: started, finished (with the file's path), failed
 * (with a message), the percentage done, and all queued downloads done. Every hook does nothing unless overridden.
 */
public interface DownloadCallback {

    default void onStart(String path) {
    }

    default void onSuccess(String path) {
    }

    default void onFail(String msg) {
    }

    default void onProgress(int progress) {
    }

    default void onAllComplete() {
    }
}
