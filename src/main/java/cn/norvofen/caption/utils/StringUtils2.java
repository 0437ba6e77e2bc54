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

    /** True for null, "" and whitespace only. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** The parts of s between the separators (a plain string, not a pattern), empty parts kept. */
    public static java.util.List<String> split(String s, String separator) {
        java.util.List<String> parts = new java.util.ArrayList<>();
        int from = 0;
        int at;
        while ((at = s.indexOf(separator, from)) >= 0) {
            parts.add(s.substring(from, at));
            from = at + separator.length();
        }
        parts.add(s.substring(from));
        return parts;
    }

    /** The last part of a path (after its last separator). */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        int i = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        return path.substring(i + 1);
    }

    /** A path's file name, with characters a multipart header cannot carry replaced by '_'. */
    public static String formatFileName(String path) {
        String name = getFileName(path);
        return name == null ? null : name.replaceAll("[\\\\/:*?\"<>|\\s]", "_");
    }
}
