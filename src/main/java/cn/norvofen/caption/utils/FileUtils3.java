package cn.norvofen.caption.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Unpacks the template package files (.bpcts: zip archives) the older app ships and downloads. */
public final class FileUtils3 {

    private FileUtils3() {
    }

    /**
     * Unpacks the package at path into its own folder, so that template/0.bpcts gives
     * template/0/config.json and the template files beside it.
     */
    public static void prepare(String path) throws IOException {
        File zip = new File(path);
        File root = zip.getParentFile();
        try (ZipFile zf = new ZipFile(zip)) {
            Enumeration<? extends ZipEntry> entries = zf.entries();
            while (entries.hasMoreElements()) {
                ZipEntry e = entries.nextElement();
                File out = new File(root, e.getName());
                if (!out.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator)) {
                    throw new IOException("entry outside the package folder: " + e.getName());
                }
                if (e.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (InputStream in = zf.getInputStream(e); OutputStream o = new FileOutputStream(out)) {
                    byte[] buf = new byte[16 * 1024];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        o.write(buf, 0, n);
                    }
                }
            }
        }
    }

    /**
     * Downloads a template package (.bpcts) from its address into filesDir/template/<id>.bpcts;
     * null when the download fails or the file's MD5 is not the one the package names.
     */
    public static File downloadPackage(ai.ixtero.caption.comm.model.response.TemplateRecItem pkg) {
        File dir = new File(cn.norvofen.caption.Application.instance.getFilesDir(), "template");
        dir.mkdirs();
        File file = new File(dir, pkg.getId() + ".bpcts");
        try {
            java.net.HttpURLConnection conn = (java.net.HttpURLConnection) new java.net.URL(pkg.getUrl()).openConnection();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[16 * 1024];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            Logger.error("FileUtils3", "template download failed: " + e);
            return null;
        }
        if (pkg.getMd5() != null && !pkg.getMd5().isEmpty() && !pkg.getMd5().equalsIgnoreCase(FileUtils2.getFileMd5(file))) {
            file.delete();
            return null;
        }
        return file;
    }

    /** Unpacks a downloaded package (see prepare); false when it cannot be read. */
    public static boolean unpackPackage(String path) {
        try {
            prepare(path);
            return true;
        } catch (IOException e) {
            Logger.error("FileUtils3", "cannot unpack " + path + ": " + e);
            return false;
        }
    }
}
