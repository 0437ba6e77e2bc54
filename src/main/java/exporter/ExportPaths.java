package exporter;

import cn.norvofen.caption.Application;

import java.io.File;

/**
 * Where the older app keeps a work's caption style configs: the source language's and the
 * translation's, one JSON file each under files/config/.
 */
public final class ExportPaths {

    private ExportPaths() {
    }

    private static String dir() {
        File dir = new File(Application.instance.getFilesDir(), "config");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** Style config of the work's source-language captions. */
    public static String getConfigPath(long orderId) {
        return dir() + File.separator + orderId + ".json";
    }

    /** Style config of the work's translated captions. */
    public static String getDstConfigPath(long orderId) {
        return dir() + File.separator + orderId + "_dst.json";
    }

    /** The config of the top caption track of an export: the source's (the track id is the order id). */
    public static String getTopConfigPath(int captionType) {
        return getConfigPath(captionType);
    }

    /** The config of the bottom caption track: the translation's. */
    public static String getBottomConfigPath(int captionType) {
        return getDstConfigPath(captionType);
    }
}
