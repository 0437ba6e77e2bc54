package ai.ixtero.caption.comm.utils;

import android.content.Context;

import java.io.File;

import app.AppContextHolder;

/**
 * Disk space taken by the app: the bytes of every file under its internal files and cache
 * folders and its external files and cache folders.
 */
public final class DiskUsageUtils {

    private DiskUsageUtils() {
    }

    /** Walks the folders on the calling thread; run it off the main thread. */
    public static long calculate() {
        Context context = AppContextHolder.getContext();
        long total = size(context.getFilesDir()) + size(context.getCacheDir());
        total += size(context.getExternalFilesDir(null));
        total += size(context.getExternalCacheDir());
        return total;
    }

    private static long size(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += size(child);
            }
        }
        return total;
    }
}
