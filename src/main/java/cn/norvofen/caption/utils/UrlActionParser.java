package cn.norvofen.caption.utils;

/**
 * Reads the action of an in-app link that a web page opens ("huiying://uploadFile?x=1" gives
 * "uploadFile?x=1"): the link without its scheme.
 */
public final class UrlActionParser {

    private UrlActionParser() {
    }

    public static String parse(String url) {
        if (url == null) {
            return "";
        }
        int i = url.indexOf("://");
        return i < 0 ? url : url.substring(i + 3);
    }
}
