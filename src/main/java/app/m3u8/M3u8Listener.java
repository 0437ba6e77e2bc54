/*
 * Download lifecycle callbacks; every method defaults to a no-op, so implementers override only
 * what they need.
 */
package app.m3u8;

public interface M3u8Listener
{
    default void onStart(String m3u8Url) {}

    default void onProgress(int progress, double speedMBps) {}

    default void onCancel() {}

    default void onSuccess(String outputPath) {}

    default void onError(String errorMsg) {}
}
