/*
 * Holds a load callback and its exception so downloadBackground can post onFailure to an
 * Activity's UI thread as a Runnable.
 */
package ai.ixtero.caption.edit.function.background;

public class FailureCallbackRunnable implements Runnable {
    private final BackgroundHelper.BackgroundLoadCallback callback;
    private final Exception e;

    public FailureCallbackRunnable(BackgroundHelper.BackgroundLoadCallback callback, Exception e) {
        this.callback = callback;
        this.e = e;
    }

    @Override
    public void run() {
        callback.onFailure(e);
    }
}
