/*
 * Declares static native methods whose bodies live in the native library loaded by the static
 * initializer, so the library loads when the class is first initialized, and a missing library
 * throws UnsatisfiedLinkError before any call runs.
 */
package ai.ixtero.caption.comm.jni;

public class LibassJNI {
    static {
        System.loadLibrary("norvofen_ass");
    }

    public static native int setNativeEnvironmentVariable(String name, String value);

    public static native void setFontDir(String fontDir);

    public static native int[] getWantPixels(int width, int height, String content, int time, boolean flag);

    public static native int getBitmapWidth();

    public static native int getBitmapHeight();

    public static native void freeNativeEffectSpace();

    public static native int getEffectViewLeft();

    public static native int getEffectViewTop();

    public static native double getFontSizeByBuffer(byte[] fontBuffer, long bufferSize, double targetSize);

    public static native String getTextMetricsByBuffer(byte[] fontBuffer, long bufferSize, double fontSize, String text, boolean flag);
}
