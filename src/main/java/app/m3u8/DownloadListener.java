package app.m3u8;

/**
 * Every callback is a default no-op, so implementers override only what they need.
 */
public interface DownloadListener {
    default void onProgress(int progress) {}
    default void onFailure(String msg) {}
    default void onFinish() {}
    default void onSuccess(String msg) {}
    default void onDownloadPath(String path) {}
}
