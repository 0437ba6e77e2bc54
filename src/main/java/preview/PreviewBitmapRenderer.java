package preview;

import cn.norvofen.caption.jni.LibassJNI;
import cn.norvofen.caption.utils.Logger;

/**
 * Renders one caption event of an ASS file into pixels through the native caption library, for
 * the editor's effect preview; keeps the size and place of the last bitmap.
 */
public final class PreviewBitmapRenderer {

    private static int width;
    private static int height;
    private static int x;
    private static int y;
    private static String lastPath;
    private static int lastWidth;
    private static int lastHeight;
    private static int lastIndex;

    private PreviewBitmapRenderer() {
    }

    /** Pixels (ARGB) of event index of the ASS file at path on a video of the given size, or null. */
    public static synchronized int[] renderPixels(int videoWidth, int videoHeight, String path, int index) {
        lastPath = path;
        lastWidth = videoWidth;
        lastHeight = videoHeight;
        lastIndex = index;
        try {
            int[] pixels = LibassJNI.getWantPixels(videoWidth, videoHeight, path, index);
            width = LibassJNI.getBitmapWidth();
            height = LibassJNI.getBitmapHeight();
            x = LibassJNI.getEffectViewLeft();
            y = LibassJNI.getEffectViewTop();
            return pixels;
        } catch (Throwable e) {
            Logger.error("PreviewBitmapRenderer", "render failed: " + e);
            width = height = x = y = 0;
            return null;
        }
    }

    /** Renders the caption of the ASS file at path shown at timeMs (none: null). */
    public static int[] renderFrame(int videoWidth, int videoHeight, String path, int timeMs) {
        int index = eventAt(path, timeMs);
        return index < 0 ? null : renderPixels(videoWidth, videoHeight, path, index);
    }

    /** Index of the Dialogue line of the ASS file shown at timeMs, or -1. */
    static int eventAt(String path, int timeMs) {
        if (path == null) {
            return -1;
        }
        try {
            int index = 0;
            for (String line : java.nio.file.Files.readAllLines(new java.io.File(path).toPath(), java.nio.charset.StandardCharsets.UTF_8)) {
                if (!line.startsWith("Dialogue:")) {
                    continue;
                }
                String[] f = line.substring(9).split(",", 4);
                if (f.length >= 3 && assTime(f[1]) <= timeMs && timeMs < assTime(f[2])) {
                    return index;
                }
                index++;
            }
        } catch (java.io.IOException | RuntimeException e) {
            Logger.error("PreviewBitmapRenderer", "cannot read " + path + ": " + e);
        }
        return -1;
    }

    /** "H:MM:SS.CC" in milliseconds. */
    private static int assTime(String t) {
        String[] p = t.trim().split("[:.]");
        return ((Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1])) * 60 + Integer.parseInt(p[2])) * 1000
                + Integer.parseInt(p[3]) * 10;
    }

    /** Forgets the last bitmap (a new preview starts). */
    public static synchronized void reset() {
        lastPath = null;
        width = height = x = y = 0;
    }

    public static int getBitmapLeft() {
        return x;
    }

    public static int getBitmapTop() {
        return y;
    }

    /** Renders the last file again (its effect settings changed). */
    public static synchronized void render() {
        if (lastPath != null) {
            renderPixels(lastWidth, lastHeight, lastPath, lastIndex);
        }
    }

    public static int getBitmapWidth() {
        return width;
    }

    public static int getBitmapHeight() {
        return height;
    }

    public static int getBitmapX() {
        return x;
    }

    public static int getBitmapY() {
        return y;
    }

    /** Frees the native renderer's state. */
    public static synchronized void release() {
        lastPath = null;
        width = height = x = y = 0;
        try {
            LibassJNI.freeNativeEffectSpace();
        } catch (Throwable e) {
            Logger.error("PreviewBitmapRenderer", "release failed: " + e);
        }
    }
}
