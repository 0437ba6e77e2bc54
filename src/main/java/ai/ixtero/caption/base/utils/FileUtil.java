package ai.ixtero.caption.base.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * File helpers: copying built-in assets into the app's files directory, reading assets and files,
 * saving streams and bitmaps, zipping and unzipping, and turning a shared Uri into a file path.
 * Assets land under getFilesDir() at the same relative path they have under assets/.
 */
public class FileUtil {

    public static final String TAG = "FileUtil";

    /**
     * Copies the asset folder dir (with its sub-folders) to files/dir. With overwrite false a file
     * that already exists is kept.
     */
    public static void copyAssetDir(Context context, String dir, boolean overwrite) throws IOException {
        AssetManager assets = context.getAssets();
        String[] names = assets.list(dir);
        if (names == null || names.length == 0) {
            // An empty listing is a plain file (or an empty folder).
            copyAsset(context, dir, new File(context.getFilesDir(), dir), overwrite);
            return;
        }
        new File(context.getFilesDir(), dir).mkdirs();
        for (String name : names) {
            copyAssetDir(context, dir + "/" + name, overwrite);
        }
    }

    /** Copies one asset to the same relative path under files/, replacing any older copy. */
    public static void copyAssetToFilesDir(Context context, String assetPath) throws IOException {
        copyAsset(context, assetPath, new File(context.getFilesDir(), assetPath), true);
    }

    /** Copies assets/dir/fileName to files/dir/fileName, replacing any older copy. */
    public static void copyAssetFile(Context context, String dir, String fileName) throws IOException {
        copyAsset(context, dir + "/" + fileName, new File(new File(context.getFilesDir(), dir), fileName), true);
    }

    /** Copies an asset to the same relative path under files/ only when no copy is there yet. */
    public static void copyAssetIfNotExists(Context context, String assetPath) throws IOException {
        copyAsset(context, assetPath, new File(context.getFilesDir(), assetPath), false);
    }

    private static void copyAsset(Context context, String assetPath, File target, boolean overwrite) throws IOException {
        if (!overwrite && target.exists()) {
            return;
        }
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = context.getAssets().open(assetPath);
             OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
        }
    }

    /** The asset's text as UTF-8, or null when it cannot be read. */
    public static String readAssetAsString(Context context, String assetPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            LogUtils.logError(TAG, "readAssetAsString " + assetPath + ": " + e);
            return null;
        }
    }

    public static String readAssetText(Context context, String assetPath) {
        return readAssetAsString(context, assetPath);
    }

    /** The file's bytes, or null when it cannot be read. */
    public static byte[] readFileBytes(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return readAll(in);
        } catch (IOException e) {
            LogUtils.logError(TAG, "readFileBytes " + path + ": " + e);
            return null;
        }
    }

    /** The file's text (UTF-8), or "" when it cannot be read. */
    public static String readFileText(String path) {
        byte[] bytes = readFileBytes(path);
        return bytes == null ? "" : new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
    }

    /** Writes text (UTF-8) to path, creating its folder; append adds to the end of the file. */
    public static void writeStringToFile(String path, String content, boolean append) {
        File target = new File(path);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(target, append)) {
            out.write(content.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogUtils.logError(TAG, "writeStringToFile " + path + ": " + e);
        }
    }

    public static boolean isExistingFile(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.isFile();
    }

    /** Writes the stream to path (creating its folder) and closes the stream. */
    public static void saveStreamToFile(InputStream in, String path) {
        File target = new File(path);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(target)) {
            copy(input, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Saves the bitmap as PNG when the path ends in .png, otherwise as JPEG. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File target = new File(path);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(target)) {
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            LogUtils.logError(TAG, "saveBitmap " + path + ": " + e);
            return false;
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }

    /** Zips the given files, each under its own name, into zipPath. */
    public static void zipFiles(List<String> paths, String zipPath) {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipPath))) {
            for (String path : paths) {
                File file = new File(path);
                if (!file.isFile()) {
                    continue;
                }
                zip.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    copy(in, zip);
                }
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Unpacks the zip file into dir. */
    public static void unzipFile(File zipFile, File dir) {
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                String outPath = out.getCanonicalPath();
                String basePath = dir.getCanonicalPath();
                if (!outPath.equals(basePath) && !outPath.startsWith(basePath + File.separator)) {
                    throw new IOException("Zip entry outside target directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                try (OutputStream os = new FileOutputStream(out)) {
                    copy(zip, os);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * A file path for a shared Uri: the path itself for a file Uri, the media store's file path
     * when it gives one, otherwise a copy of the content in the app's cache folder.
     */
    public static String resolveFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        String name = null;
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (dataIndex >= 0) {
                    String data = cursor.getString(dataIndex);
                    if (data != null && new File(data).canRead()) {
                        return data;
                    }
                }
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (nameIndex >= 0) {
                    name = cursor.getString(nameIndex);
                    if (name != null) {
                        name = new File(name).getName();
                    }
                }
            }
        } catch (RuntimeException e) {
            LogUtils.logDebug(TAG, "resolveFilePath query: " + e);
        }
        if (name == null) {
            name = uri.getLastPathSegment() == null ? "shared" : new File(uri.getLastPathSegment()).getName();
        }
        File dir = new File(context.getCacheDir(), "shared");
        dir.mkdirs();
        File target = new File(dir, name);
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                return null;
            }
            copy(in, out);
            return target.getAbsolutePath();
        } catch (IOException e) {
            LogUtils.logError(TAG, "resolveFilePath copy: " + e);
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return out.toByteArray();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
    }
}
