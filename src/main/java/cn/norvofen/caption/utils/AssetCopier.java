package cn.norvofen.caption.utils;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import cn.norvofen.caption.Application;
import android.content.res.AssetManager;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies the assets bundled in the package into the app's files folder. */
public final class AssetCopier {

    private AssetCopier() {
    }

    /**
     * Copies asset folder dir (and its sub-folders) to filesDir/dir. With overwrite false, files
     * that exist already are kept.
     */
    public static void copyAssetDir(Context context, String dir, boolean overwrite) throws IOException {
        AssetManager assets = context.getAssets();
        String[] names = assets.list(dir);
        if (names == null || names.length == 0) {
            // a file, or a folder the package does not hold
            if (isAssetFile(assets, dir)) {
                copy(assets, dir, new File(context.getFilesDir(), dir), overwrite);
            }
            return;
        }
        for (String name : names) {
            copyAssetDir(context, dir + "/" + name, overwrite);
        }
    }

    /** Copies asset dir/name to filesDir/dir/name, replacing what is there. */
    public static void copyAssetFile(Context context, String dir, String name) throws IOException {
        copy(context.getAssets(), dir + "/" + name, new File(context.getFilesDir(), dir + "/" + name), true);
    }

    /** True when path names an existing, non-empty file. */
    public static boolean isValidFile(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File f = new File(path);
        return f.isFile() && f.length() > 0;
    }

    private static boolean isAssetFile(AssetManager assets, String path) {
        try (InputStream ignored = assets.open(path)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void copy(AssetManager assets, String asset, File dst, boolean overwrite) throws IOException {
        if (dst.exists() && !overwrite) {
            return;
        }
        File parent = dst.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        try (InputStream in = assets.open(asset); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[16 * 1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
    }

    /** A file that can be shown as a picture or video: it exists and has a width and height. */
    public static boolean isValidVideo(String path) {
        if (path == null || !new File(path).isFile() || new File(path).length() == 0) {
            return false;
        }
        int[] size = DisplayUtils.getVideoSize(path);
        return size[0] > 0 && size[1] > 0;
    }

    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** The file name of path without its folder and extension, with characters unsafe in names replaced by '_'. */
    public static String sanitizeFileName(String path) {
        String name = path == null ? "" : new File(path).getName();
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        name = name.replaceAll("[\\\\/:*?\"<>|\\s]", "_");
        return name.isEmpty() ? "video" : name;
    }

    /** A new gallery entry for a picture (relativeDir under the shared storage), or null. */
    public static Uri createMediaUri(String fileName, String relativeDir) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeDir);
        return insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** A new gallery entry for an exported video (relativeDir under the shared storage), or null. */
    public static Uri buildMediaUri(String relativeDir, String fileName) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeDir);
        return insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    private static Uri insert(Uri table, ContentValues values) {
        try {
            return Application.instance.getContentResolver().insert(table, values);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The gallery id of the video at path, or -1 when the gallery has none. */
    public static long queryMediaId(String path) {
        if (path == null) {
            return -1;
        }
        try (Cursor cursor = Application.instance.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (RuntimeException e) {
            return -1;
        }
        return -1;
    }

    /** The gallery URI of the video at path, or null. */
    public static Uri queryMediaUri(String path) {
        long id = queryMediaId(path);
        return id > 0 ? ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id) : null;
    }

    /** A file's whole text (UTF-8), or null when it cannot be read. */
    public static String readFileToString(File file) {
        try {
            return new String(java.nio.file.Files.readAllBytes(file.toPath()), java.nio.charset.StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** The file name of a path without its extension. */
    public static String getNameWithoutExtension(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * Peak amplitudes of a 16-bit mono PCM WAV file, one per 10 ms (0..1), for the waveform view;
     * empty when the file cannot be read.
     */
    public static float[] readWaveData(File wav) {
        try {
            byte[] bytes = java.nio.file.Files.readAllBytes(wav.toPath());
            int rate = 16000;
            int dataStart = 44;
            // find the "data" chunk and the sample rate in the "fmt " chunk
            for (int i = 12; i + 8 <= bytes.length; ) {
                String id = new String(bytes, i, 4, java.nio.charset.StandardCharsets.US_ASCII);
                int size = (bytes[i + 4] & 0xff) | (bytes[i + 5] & 0xff) << 8 | (bytes[i + 6] & 0xff) << 16 | (bytes[i + 7] & 0xff) << 24;
                if ("fmt ".equals(id)) {
                    rate = (bytes[i + 12] & 0xff) | (bytes[i + 13] & 0xff) << 8 | (bytes[i + 14] & 0xff) << 16 | (bytes[i + 15] & 0xff) << 24;
                } else if ("data".equals(id)) {
                    dataStart = i + 8;
                    break;
                }
                i += 8 + size + (size & 1);
            }
            int samples = (bytes.length - dataStart) / 2;
            int window = Math.max(1, rate / 100);
            float[] peaks = new float[(samples + window - 1) / window];
            for (int s = 0; s < samples; s++) {
                int v = (short) ((bytes[dataStart + 2 * s] & 0xff) | bytes[dataStart + 2 * s + 1] << 8);
                float a = Math.abs(v) / 32768f;
                if (a > peaks[s / window]) {
                    peaks[s / window] = a;
                }
            }
            return peaks;
        } catch (IOException | RuntimeException e) {
            return new float[0];
        }
    }

    /** The file beside path named baseName.extension, or null when there is none. */
    public static String findSiblingFile(String path, String baseName, String extension) {
        File sibling = new File(new File(path).getParentFile(), baseName + "." + extension);
        return sibling.isFile() ? sibling.getAbsolutePath() : null;
    }
}
