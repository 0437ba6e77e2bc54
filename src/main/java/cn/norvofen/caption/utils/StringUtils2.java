package cn.norvofen.caption.utils;

/** String checks of the older app. */
public final class StringUtils2 {

    private StringUtils2() {
    }

    /** True for null, "" and text of blanks only. */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** True for null, "" and the text "null". */
    public static boolean isInvalid(String s) {
        return s == null || s.isEmpty() || "null".equals(s);
    }
}
