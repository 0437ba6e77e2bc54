package app.caption.rect;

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
}
