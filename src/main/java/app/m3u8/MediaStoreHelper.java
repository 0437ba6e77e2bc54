/*
 * Copies a local video file into the device's shared video collection through MediaStore and
 * returns the new content Uri, or null on failure. saveToGallery fixes the target folder and
 * defers to saveToGalleryInDir. saveToGalleryInDir checks the source, inserts a record with a name
 * and a MIME type from getMimeType, then streams the bytes into it. On API 29 and later it marks
 * the record pending while writing and clears the flag afterwards. On a failure after the insert
 * it tries to delete the record.
 */
package app.m3u8;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;

import app.AppContextHolder;

public class MediaStoreHelper {

    public static final String TAG = "MediaStoreHelper";

    /**
     * 从扩展名推断 MIME 类型
     */
    public static String getMimeType(String filename) {
        // Only the suffix is matched, case-insensitively, so "Clip.TS" gives video/mp2ts, while
        // "clip.mov" or a name with no extension falls through to video/mp4; filename must be
        // non-null.
        String lower = filename.toLowerCase();
        if (lower.endsWith(".mp4")) return "video/mp4";
        if (lower.endsWith(".ts")) return "video/mp2ts";
        if (lower.endsWith(".mkv")) return "video/x-matroska";
        if (lower.endsWith(".avi")) return "video/x-msvideo";
        return "video/mp4"; // 默认
    }

    /**
     * 保存视频到相册
     *
     * @param srcFile  源文件
     * @param filename 保存到相册的文件名
     * @return 保存成功返回 Uri，失败返回 null
     */
    public static Uri saveToGallery(File srcFile, String filename) {
        // dirName only takes effect on API 29 and later; older versions store no relative path.
        return saveToGalleryInDir(srcFile, filename, "DCIM/clipstudio");
    }

    /**
     * 保存视频到相册指定目录
     *
     * @param srcFile  源文件
     * @param filename 保存到相册的文件名
     * @param dirName  目标目录（相对路径）
     * @return 保存成功返回 Uri，失败返回 null
     */
    public static Uri saveToGalleryInDir(File srcFile, String filename, String dirName) {
        if (!srcFile.exists()) {
            Log.e(TAG, "源文件不存在: " + srcFile);
            return null;
        }

        ContentResolver resolver = AppContextHolder.getContext().getContentResolver();
        Uri collection;

        // On API 29 and later the primary external volume is named explicitly; older versions use
        // the legacy external content Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            collection = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        } else {
            collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        }

        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, filename);
        values.put(MediaStore.Video.Media.MIME_TYPE, getMimeType(filename));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10+ 使用 RELATIVE_PATH
            values.put(MediaStore.Video.Media.RELATIVE_PATH, dirName);
            // IS_PENDING 1 hides the entry from other apps while bytes are written; it must be
            // reset to 0 below or the item stays pending.
            values.put(MediaStore.Video.Media.IS_PENDING, 1);
        }

        Uri item = null;
        try {
            item = resolver.insert(collection, values);
            if (item == null) {
                Log.e(TAG, "创建 MediaStore 记录失败");
                return null;
            }

            // Both streams close at the end of this block, before the pending flag is cleared, so
            // the item becomes visible only after its data is written.
            try (OutputStream out = resolver.openOutputStream(item);
                 FileInputStream fis = new FileInputStream(srcFile)) {

                if (out == null) {
                    Log.e(TAG, "无法打开输出流");
                    resolver.delete(item, null, null);
                    return null;
                }

                byte[] buffer = new byte[8192];
                int len;
                long totalBytes = 0;
                // read returns -1 at end of file, which ends the loop; totalBytes is used only for
                // the log line.
                while ((len = fis.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                    totalBytes += len;
                }
                Log.i(TAG, String.format("写入完成: %d bytes -> %s", totalBytes, item));
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.clear();
                values.put(MediaStore.Video.Media.IS_PENDING, 0);
                resolver.update(item, values, null, null);
            }

            Log.i(TAG, "✅ 保存到相册成功: " + item);
            return item;

        } catch (Exception e) {
            Log.e(TAG, "保存到 MediaStore 失败", e);
            if (item != null) {
                try {
                    resolver.delete(item, null, null);
                } catch (Exception deleteError) {
                    Log.e(TAG, "删除 MediaStore 记录失败", deleteError);
                }
            }
            return null;
        }
    }
}
