package cn.norvofen.caption.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the song lyrics the server sends: AES (ECB, PKCS5 padding) with the 16-byte MD5 of the
 * key text as the key.
 */
public final class CryptoUtils {

    private CryptoUtils() {
    }

    /** The plain bytes of data, encrypted with key; null when they can't be decrypted with it. */
    public static byte[] decrypt(String key, byte[] data) {
        try {
            byte[] k = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "AES"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            Logger.error("CryptoUtils", "cannot decrypt: " + e);
            return null;
        }
    }
}
