package cn.norvofen.caption.utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Watermark packages (.bpwts: zip archives of watermark images) copied from the assets. */
public final class WatermarkManager2 {

    private static final Map<String, List<String>> PACKAGES = new LinkedHashMap<>();

    private WatermarkManager2() {
    }

    /** Reads the entries of the package at path; a package the build does not ship is skipped. */
    public static void load(String path) throws IOException {
        File f = new File(path);
        if (!f.isFile()) {
            return;
        }
        List<String> names = new ArrayList<>();
        try (ZipFile zf = new ZipFile(f)) {
            Enumeration<? extends ZipEntry> entries = zf.entries();
            while (entries.hasMoreElements()) {
                ZipEntry e = entries.nextElement();
                if (!e.isDirectory()) {
                    names.add(e.getName());
                }
            }
        }
        synchronized (PACKAGES) {
            PACKAGES.put(path, names);
        }
    }
}
