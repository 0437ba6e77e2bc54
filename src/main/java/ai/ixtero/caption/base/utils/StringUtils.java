package ai.ixtero.caption.base.utils;

/** Text helpers of the subscription screens. */
public class StringUtils {

    /** A price text as shown next to a plan: the store's text without surrounding blanks. */
    public static String formatPrice(String price) {
        return price == null ? "" : price.trim();
    }
}
