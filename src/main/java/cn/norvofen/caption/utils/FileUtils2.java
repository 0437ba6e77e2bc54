package cn.norvofen.caption.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests of the older app: the password hash that sign-up, sign-in and reset send in place of
 * the typed password, a text hash for object keys, and a file's MD5.
 */
public final class FileUtils2 {

    private FileUtils2() {
    }

    /** Lower-case hex MD5 of the password's UTF-8 bytes; the typed text is never sent. */
    public static String encodePassword(String password) {
        return hashString(password);
    }

    /** Lower-case hex MD5 of the text's UTF-8 bytes. */
    public static String hashString(String text) {
        MessageDigest md = md5();
        return hex(md.digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** Lower-case hex MD5 of the file's bytes, or "" when it cannot be read. */
    public static String getFileMd5(File file) {
        MessageDigest md = md5();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[64 * 1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
        } catch (IOException e) {
            return "";
        }
        return hex(md.digest());
    }

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
