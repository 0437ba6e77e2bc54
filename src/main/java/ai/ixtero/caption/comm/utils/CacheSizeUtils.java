/*
 * Adds up, in bytes, the space used by the app's internal files and cache directories, plus its
 * external files and cache directories while external storage is mounted, measuring each one
 * recursively with getFolderSize.
 */
package ai.ixtero.caption.comm.utils;

import android.os.Environment;
import app.AppContextHolder;

import java.io.File;

public class CacheSizeUtils {

    /**
     * 获取当前 app 缓存大小
     * @return 获取缓存大小 单位：B
     */
    public static long getCacheSize() {
       File filesDir = AppContextHolder.getContext().getFilesDir();
       File cacheDir = AppContextHolder.getContext().getCacheDir();
       long cacheSize = getFolderSize(filesDir) + getFolderSize(cacheDir);
        //getExternalFilesDir() + getExternalCacheDir()
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                File externalFilesDir = AppContextHolder.getContext().getExternalFilesDir(null);
                if (externalFilesDir != null) {
                    cacheSize += getFolderSize(externalFilesDir);
                }
                File externalCacheDir = AppContextHolder.getContext().getExternalCacheDir();
                if (externalCacheDir != null) {
                    cacheSize += getFolderSize(externalCacheDir);
                }
            }
            return cacheSize;
    }

    /**
     * Returns 0 for a null or missing path and a file's length for a file. For a directory it
     * returns the recursive sum of its children, treating a null listFiles result as empty.
     */
    public static long getFolderSize(File file) {
        long size = 0;
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        File[] fileList = file.listFiles();
        for (File f : fileList != null ? fileList : new File[0]) {
            size = size + getFolderSize(f);
        }
        return size;
    }

}
