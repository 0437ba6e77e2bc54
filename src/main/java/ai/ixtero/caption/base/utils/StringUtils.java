package ai.ixtero.caption.base.utils;

/** Text helpers of the subscription screens. */
public class StringUtils {

    /** A price text as shown next to a plan: the store's text without surrounding blanks. */
    public static String formatPrice(String price) {
        return price == null ? "" : price.trim();
    }

    /** The parts of s between the separators (a plain string, not a pattern), empty parts kept. */
    public static java.util.List<String> split(String s, String separator) {
        return cn.norvofen.caption.utils.StringUtils2.split(s, separator);
    }

    /** s cut into pieces of length characters each; the last piece holds the rest. */
    public static java.util.List<String> splitByLength(String s, int length) {
        java.util.List<String> parts = new java.util.ArrayList<>();
        if (s == null || s.isEmpty()) {
            return parts;
        }
        int step = Math.max(1, length);
        for (int i = 0; i < s.length(); i += step) {
            parts.add(s.substring(i, Math.min(s.length(), i + step)));
        }
        return parts;
    }
}
