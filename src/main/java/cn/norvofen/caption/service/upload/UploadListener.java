package cn.norvofen.caption.service.upload;

/**
 * Told by {@link UploadManager} what the upload service broadcasts: progress (0-100), a restart, the
 * end (status 3 success with the file info JSON, 4 failure) and a cancel. Every hook does nothing
 * unless overridden.
 */
public interface UploadListener {

    default void onUploadProgress(int progress) {
    }

    default void onUploadReset() {
    }

    default void onUploadResult(int statusCode, String result) {
    }

    default void onCancel() {
    }
}
