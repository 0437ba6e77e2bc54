package cn.norvofen.caption.utils;

/**
 * Text checks of the caption editor.
 */
public final class TextUtils2 {

    private TextUtils2() {
    }

    /** Whether the text holds a CJK ideograph. */
    public static boolean isChineseText(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (Character.UnicodeScript.of(text.codePointAt(i)) == Character.UnicodeScript.HAN) {
                return true;
            }
        }
        return false;
    }
}
