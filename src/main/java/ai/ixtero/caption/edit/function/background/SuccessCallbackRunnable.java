/*
 * Holds a load callback and the saved file path so downloadBackground can post onSuccess to an
 * Activity's UI thread as a Runnable.
 */
package ai.ixtero.caption.edit.function.background;

public class SuccessCallbackRunnable implements Runnable {

    private final BackgroundHelper.BackgroundLoadCallback callback;
    private final String targetPath;

    public SuccessCallbackRunnable(BackgroundHelper.BackgroundLoadCallback callback, String targetPath) {
        this.callback = callback;
        this.targetPath = targetPath;
    }

    @Override
    public void run() {
        callback.onSuccess(targetPath);
    }

}
