package cn.norvofen.caption.jni;

/**
 * Native bridge to the libass based renderer.
 */
public class LibassJNI {
    static {
        // Runs once when the class is first used; every native method below works only after this
        // library has loaded.
        System.loadLibrary("norvofen_ass");
    }

    /**
     * Returns the pixels the native renderer produces for the given arguments.
     */
    public static native int[] getWantPixels(int x, int y, String fragPath, int subIndex);

    public static native void freeNativeEffectSpace();

    /**
     * Get the bitmap height that libass wants.
     */
    public static native int getBitmapHeight();

    /**
     * Get the bitmap width that libass wants.
     */
    public static native int getBitmapWidth();

    public static native int getEffectViewLeft();

    public static native int getEffectViewTop();

}
