/*
 * Runs on the UI thread after a caf conversion ends. It always dismisses the loading dialog. On
 * success it logs the elapsed time and the caf size in kilobytes, then hands the caf path to the
 * view, which builds the clip info and closes the panel.
 */
package ai.ixtero.caption.edit.caption.garrevo;

import ai.ixtero.caption.base.utils.LogUtils;

import java.io.File;

public class ConvertResultRunnable implements Runnable {

    public final ConvertCallback convertCallback;
    public final boolean success;

    public ConvertResultRunnable(ConvertCallback convertCallback, boolean success) {
        this.convertCallback = convertCallback;
        this.success = success;
    }

    @Override
    public void run() {
        convertCallback.convertTask.garrevoSearchView.dismissLoading();
        if (success) {
            // The elapsed time starts from the startTime taken in convertGifToCaf, so it covers
            // only the caf step, not the download or the gif step.
            LogUtils.debug(GarrevoSearchView.TAG, "convert to caf finish duration " + (System.currentTimeMillis() - convertCallback.convertTask.startTime) + " caf文件大小 = " + new File(convertCallback.convertTask.cafFilePath).length() / 1024 + "kb");
            convertCallback.convertTask.garrevoSearchView.applyGarrevoItem(convertCallback.convertTask.cafFilePath);
        }
    }
}
