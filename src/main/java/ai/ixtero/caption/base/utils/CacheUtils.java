/*
 * Walks the cache folder depth first, emptying each child before deleting the child itself,
 * because a folder can only be removed once it is empty.
 */
package ai.ixtero.caption.base.utils;

import java.io.File;

import app.AppContextHolder;

/**
 * The app's cache folder: clearCache empties it (the folder itself stays).
 */
public final class CacheUtils {

    private CacheUtils() {
    }

    public static void clearCache() {
        File dir = AppContextHolder.getContext().getCacheDir();
        // A missing cache folder, or one that cannot be listed, leaves nothing to do.
        File[] children = dir != null ? dir.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
    }

    private static void delete(File file) {
        // listFiles gives null for a plain file, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
