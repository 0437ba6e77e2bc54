package ai.ixtero.caption.comm.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import ai.ixtero.caption.base.utils.FileUtil;

/**
 * Locations of the media the app ships in its assets.
 */
public class AssetUtils {

    /** The looping video at the top of the subscription screens. */
    public static String getBannerVideoUrl() {
        return "asset:///video/subscribe_banner.mp4";
    }

    /** The demo video of the retention offer screen (the same banner clip). */
    public static String getDemoVideoUrl() {
        return getBannerVideoUrl();
    }

    /** The text of a file under the app's assets ("" when it cannot be read). */
    public static String readAssetFile(Context context, String assetPath) {
        return FileUtil.readAssetAsString(context, assetPath);
    }

    /** A music track's downloaded file (isTemp: while it downloads). */
    public static String getMusicFilePath(long id, boolean isTemp) {
        return CacheFilePaths.getMusicPath(id, isTemp);
    }

    /** A music track's audio as WAV (isTemp: while it is converted). */
    public static String getMusicWavPath(long id, boolean isTemp) {
        return CacheFilePaths.getWavPath(id, isTemp);
    }

    /** A sound effect's downloaded file, named after its URL's last part. */
    public static String getSoundFilePath(String remotePath, boolean isTemp) {
        File dir = new File(CacheFilePaths.getCacheDirPath(), "sound");
        dir.mkdirs();
        return new File(dir, CacheFilePaths.getFileNameFromUrl(remotePath) + (isTemp ? "_temp" : "")).getAbsolutePath();
    }

    /** A sound effect's audio as WAV (isTemp: while it is converted). */
    public static String getSoundWavPath(String remotePath, boolean isTemp) {
        return getSoundFilePath(remotePath, false) + (isTemp ? ".wav_temp" : ".wav");
    }

    /** The story JSON of an AI order, where the order's files are saved. */
    public static File getMivoViaOrderFile(long orderId) {
        return new File(CacheFilePaths.getOrderJsonPath(orderId));
    }

    /** The folder for files a screen makes for the moment (under the cache folder). */
    public static String getTempDir() {
        File dir = new File(CacheFilePaths.getCacheDirPath(), "temp");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Deletes the files inside a folder (the folder stays). */
    public static void clearDir(String dirPath) {
        File[] files = new File(dirPath).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                clearDir(file.getAbsolutePath());
            }
            file.delete();
        }
    }

    /** Writes a bitmap as PNG to the path; false when it cannot be written. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            return false;
        }
    }

    /** Closes the stream, ignoring a failure to close (and a null stream). */
    public static void closeQuietly(java.io.Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (java.io.IOException ignored) {
            // nothing to do: the stream is no longer used
        }
    }
}
