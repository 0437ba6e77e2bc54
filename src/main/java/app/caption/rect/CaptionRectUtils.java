package app.caption.rect;

import ai.ixtero.caption.comm.jni.LibassJNI;

/**
 * The caption rectangle measured last (left, top, right, bottom in timeline pixels). reset()
 * forgets it, e.g. after a font file arrives, so the next measure starts afresh.
 */
public class CaptionRectUtils {

    public static int left;
    public static int top;
    public static int right;
    public static int bottom;

    public static void reset() {
        left = 0;
        top = 0;
        right = 0;
        bottom = 0;
    }

    public static int getLeft() {
        return left;
    }

    public static int getTop() {
        return top;
    }

    public static int getRight() {
        return right;
    }

    public static int getBottom() {
        return bottom;
    }

    /**
     * Renders the ASS script's frame at timeMs (width x height) with the caption renderer and keeps
     * the rectangle it covers: left/top as drawn, right/bottom the size of the rendered picture.
     * Returns the picture's pixels, or null when nothing is drawn at that time.
     */
    public static int[] computeRect(int width, int height, String assText, int timeMs, boolean straightAlpha) {
        int[] pixels = LibassJNI.getWantPixels(width, height, assText, timeMs, straightAlpha);
        if (pixels != null) {
            left = LibassJNI.getEffectViewLeft();
            top = LibassJNI.getEffectViewTop();
            right = LibassJNI.getBitmapWidth();
            bottom = LibassJNI.getBitmapHeight();
        }
        return pixels;
    }
}
