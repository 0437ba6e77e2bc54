package cn.norvofen.caption.utils;

import android.content.Context;
import android.content.res.AssetManager;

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
}
