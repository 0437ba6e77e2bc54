package cn.norvofen.caption.utils;

import java.io.File;
import java.io.IOException;

/**
 * Watermark packages (.bpwts: zip archives, one folder per watermark holding its config.json and
 * icon.png) copied from the assets: a package is unpacked beside itself and its watermarks join
 * WatermarkManager's lists.
 */
public final class WatermarkManager2 {

    private WatermarkManager2() {
    }

    /** Unpacks the package at path and loads its watermarks; a package the build does not ship is skipped. */
    public static void load(String path) throws IOException {
        File f = new File(path);
        if (!f.isFile()) {
            return;
        }
        FileUtils3.prepare(path);
        WatermarkManager.getInstance().loadPackages(f.getParentFile());
    }
}
