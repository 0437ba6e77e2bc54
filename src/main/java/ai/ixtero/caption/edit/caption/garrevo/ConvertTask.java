/*
 * Work unit that GarrevoSearchView.convertGifToCaf starts on a new thread. It creates a
 * GifToCafConverter for the given gif, caf path and target size, attaches a ConvertCallback that
 * points back to this task, and starts it. Every field is set once in the constructor. startTime
 * is carried only so the result handler can log how long the conversion took.
 */
package ai.ixtero.caption.edit.caption.garrevo;

import converter.GifToCafConverter;
import converter.Ratio;

public class ConvertTask implements Runnable {

    public final GarrevoSearchView garrevoSearchView;
    public final String gifFilePath;
    public final String cafFilePath;
    public final int width;
    public final int height;
    public final long startTime;

    public ConvertTask(GarrevoSearchView garrevoSearchView, String gifFilePath, String cafFilePath, int width, int height, long startTime) {
        this.garrevoSearchView = garrevoSearchView;
        this.gifFilePath = gifFilePath;
        this.cafFilePath = cafFilePath;
        this.width = width;
        this.height = height;
        this.startTime = startTime;
    }


    @Override
    public void run() {
        Ratio queueA = new Ratio(10, 1);
        Ratio queueB = new Ratio(1, 1);
        // The converter gets the view's context; ConvertCallback later casts that same context to
        // an Activity to return to the UI thread.
        GifToCafConverter gif2Caf = new GifToCafConverter(garrevoSearchView.getContext(), gifFilePath, cafFilePath, width, height, 2, queueA, queueB, 1);
        gif2Caf.setCallback(new ConvertCallback(this));
        gif2Caf.start();
    }

}
