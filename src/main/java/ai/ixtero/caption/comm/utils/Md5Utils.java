/*
 * Builds lowercase hexadecimal MD5 digests of strings, byte arrays, content URIs and files, plus
 * general byte-to-hex helpers. String variants hash the bytes from String.getBytes() in the
 * platform default charset, and md5 and doubleMd5 also append SALT before hashing. The URI and
 * file variants stream content through a 10 KB buffer. Md5FileTask hashes a file on an AsyncTask
 * worker and hands the result to an Md5Callback on the main thread. Failures are swallowed and
 * signalled by return values: an empty string from md5WithSalt, md5String, md5OfUri and md5OfFile,
 * null from md5Hex, and a hash code from md5OrHashCode.
 */
package ai.ixtero.caption.comm.utils;

import android.net.Uri;
import android.os.AsyncTask;

import app.AppContextHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    public static int BUFFER_SIZE = 1024;

    public static char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Splits the byte into its two nibbles; masking before the shift keeps a negative byte's sign
     * bits out, e.g. 0xAB gives 'a' then 'b'.
     */
    public static void appendHexByte(byte b, StringBuffer buf) {
        char high = HEX_DIGITS[(b & 0xf0) >> 4];
        char low = HEX_DIGITS[b & 0x0f];
        buf.append(high);
        buf.append(low);
    }

    public static String bytesToHex(byte[] b) {
        return bytesToHexRange(b, 0, b.length);
    }

    /**
     * Encodes length bytes starting at offset as two chars each; offset + length must stay within
     * the array or an ArrayIndexOutOfBoundsException is thrown.
     */
    public static String bytesToHexRange(byte[] b, int offset, int length) {
        StringBuffer buf = new StringBuffer(length * 2);
        int endIndex = offset + length;
        for (int i = offset; i < endIndex; i++) {
            appendHexByte(b[i], buf);
        }

        return buf.toString();
    }

    public static String bytesToHexPadded(byte[] ba) {
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < ba.length; i++) {
            // Masking with 0xff yields 0..255 instead of a negative int; values below 16 give a
            // single digit, e.g. 0x05 gives 5, so a leading '0' is added.
            String value = Integer.toHexString(ba[i] & 0xff);

            if (value.length() == 1) {
                builder.append('0');
            }

            builder.append(value);
        }

        return builder.toString();
    }

    public static final String SALT = "SALT_PLACEHOLDER";

    public static String md5(String key) {
        return md5WithSalt(key);
    }

    /**
     * Rejects a null or empty key with IllegalArgumentException; if MD5 is unavailable the
     * exception is ignored and an empty string is returned.
     */
    public static String md5WithSalt(String key) {
        if (key == null || key.length() == 0) {
            throw new IllegalArgumentException(
                    "String to encript cannot be null or zero length");
        }
        StringBuffer hexString = new StringBuffer();
        try {
            String temp = key + SALT;
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(temp.getBytes());
            byte[] hash = md.digest();
            for (int i = 0; i < hash.length; i++) {
                // Bytes below 0x10 would print as one hex digit, so they get a leading zero to
                // keep the result at 32 characters.
                if ((0xff & hash[i]) < 0x10) {
                    hexString.append("0"
                            + Integer.toHexString((0xFF & hash[i])));
                } else {
                    hexString.append(Integer.toHexString(0xFF & hash[i]));
                }
            }
        } catch (NoSuchAlgorithmException e) {
        }

        return hexString.toString();
    }

    /**
     * Hashes the 32-character hex of the first salted hash again; if the first call yields an
     * empty string, the second call throws IllegalArgumentException.
     */
    public static String doubleMd5(final String toMd5) {
        return md5(md5(toMd5));
    }

    public static final String md5Hex(byte[] data) {

        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            java.security.MessageDigest md = java.security.MessageDigest
                    .getInstance("MD5");
            md.update(data);
            byte[] md5Bytes = md.digest();
            char[] str = new char[md5Bytes.length * 2];
            int k = 0;
            for (int i = 0; i < md5Bytes.length; i++) {
                byte byte0 = md5Bytes[i];
                // The >>> operator binds tighter than &, so the sign-extended byte is shifted
                // first and then masked to its high nibble; any exception makes the method return
                // null.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            return null;
        }
    }

    public static String md5OrHashCode(String url) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(url.getBytes());
            byte[] digest = messageDigest.digest();
            return bytesToHexPadded(digest);
        } catch (NoSuchAlgorithmException e) {
            // Without MD5, the decimal String.hashCode is returned instead, so the result is not
            // always 32 hex characters.
            return String.valueOf(url.hashCode());
        }
    }

    public static final String md5String(final String content) {
        try {
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(content.getBytes());
            // 获得摘要
            byte[] md = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式
            StringBuilder sbuilder = new StringBuilder();
            for (int i = 0; i < md.length; i++) {
                String hex = Integer.toHexString(md[i] & 0xff);
                while (hex.length() < 2) {
                    hex = "0" + hex;
                }
                sbuilder.append(hex);
            }
            return sbuilder.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * 计算uri文件的md5 防止因内存问题而崩溃,因此采用 buffer 的方式
     */
    public static String md5OfUri(Uri uri) {
        StringBuilder sb = new StringBuilder();
        byte[] buffer = new byte[10240]; // 设置10kb 的大小
        // try-with-resources closes the stream; a null stream from the resolver, or any exception
        // while opening or reading, leaves the builder empty, so an empty string is returned.
        try (InputStream in = AppContextHolder.getContext().getContentResolver().openInputStream(uri)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            if (in != null) {
                int len;
                while ((len = in.read(buffer)) != -1) {
                    md.update(buffer, 0, len);
                }
                byte[] bytes = md.digest();
                for (byte b : bytes) {
                    String s = Integer.toHexString(0xFF & b);
                    if (s.length() == 1) {
                        s = "0" + s;
                    }
                    sb.append(s);
                }
            }
        } catch (Exception e) {
        }
        return sb.toString();
    }

    public static interface Md5Callback {
        public void onResult(String value);
    }

    /**
     * Call setCallback before execute(); AsyncTask calls onPostExecute on the main thread only
     * when the task was not cancelled.
     */
    public static class Md5FileTask extends AsyncTask<String, Integer, String> {

        public File file;

        public Md5Callback callback;

        public Md5FileTask(File file) {
            this.file = file;
        }

        @Override
        public String doInBackground(String... params) {
            // A null, missing or non-regular file yields an empty string rather than an error.
            if (file == null || file.isFile() == false || file.exists() == false) {
                return "";
            }

            byte[] buffer = new byte[10240]; // 设置10kb 的大小
            String value = "";
            FileInputStream in = null;
            try {
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                in = new FileInputStream(file);
                int len;
                while ((len = in.read(buffer)) != -1) {
                    md5.update(buffer, 0, len);
                    // Cancellation is polled after each 10 KB chunk and after each hex byte;
                    // returning null ends the work early, and AsyncTask then calls onCancelled
                    // instead of onPostExecute.
                    if (isCancelled()) {
                        return null;
                    }
                }

                byte[] bytes = md5.digest();
                for (byte b : bytes) {
                    String s = Integer.toHexString(0xFF & b);
                    if (s.length() == 1) {
                        s = "0" + s;
                    }
                    value += s;

                    if (isCancelled()) {
                        return null;
                    }
                }

            } catch (Exception e) {
            } finally {
                // The stream is closed on every path, including the early null returns on
                // cancellation.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }
            }
            return value;
        }

        @Override
        public void onPostExecute(String s) {
            if (callback != null) {
                callback.onResult(s);
            }
        }

        public void setCallback(Md5Callback md5FinishCallback) {
            this.callback = md5FinishCallback;
        }
    }

    /**
     * Works like Md5FileTask, with the same checks and output but run synchronously and without
     * cancellation. A read failure is swallowed and returns what was built, normally an empty
     * string, since hex is appended only after reading ends.
     */
    public static String md5OfFile(File file) {
        String value = "";
        if (file == null || file.isFile() == false || file.exists() == false) {
            return value;
        }

        byte[] buffer = new byte[10240]; // 设置10kb 的大小
        FileInputStream in = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            int len;
            while ((len = in.read(buffer)) != -1) {
                md5.update(buffer, 0, len);
            }

            byte[] bytes = md5.digest();
            for (byte b : bytes) {
                String s = Integer.toHexString(0xFF & b);
                if (s.length() == 1) {
                    s = "0" + s;
                }
                value += s;
            }
        } catch (Exception e) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        return value;
    }
}
