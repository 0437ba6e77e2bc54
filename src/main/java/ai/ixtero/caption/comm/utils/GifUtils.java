package ai.ixtero.caption.comm.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

/**
 * File helpers: the play length and the frame count of an animated GIF.
 */
public final class GifUtils {

    private GifUtils() {
    }

    /**
     * Length of one loop of the GIF in ms (the sum of its frame delays); 0 when the file can't be
     * decoded.
     */
    public static long getGifDuration(File file, Context context) {
        try {
            GifDrawable drawable = new GifDrawable(file);
            long duration = drawable.getDuration();
            drawable.recycle();
            return duration;
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * Number of frames of the GIF; 0 when the file can't be decoded.
     */
    public static int getFrameCount(File file, Context context) {
        try {
            GifDrawable drawable = new GifDrawable(file);
            int frames = drawable.getNumberOfFrames();
            drawable.recycle();
            return frames;
        } catch (IOException e) {
            return 0;
        }
    }
}
