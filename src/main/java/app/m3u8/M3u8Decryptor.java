/*
 * Turns an encrypted HLS media fragment back into plaintext. decryptFragment returns the data
 * untouched unless the fragment's DecryptInfo says AES-128. Otherwise loadKey finds the key: first
 * inline on the DecryptInfo, then in keyCache by key URI, then through the injected KeyDownloader.
 * buildIv picks the manifest IV or derives one from the media sequence, decrypt runs raw AES-CBC,
 * and removePadding strips the PKCS7 bytes. A downloaded key stays in keyCache for later fragments
 * naming the same URI until clearKeyCache is called.
 */
package app.m3u8;

import android.util.Log;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * M3U8 AES-128 解密器
 */
public class M3u8Decryptor
{
    public static final String logTag = "YouTubeLinkCheckDialog-M3u8Decryptor";
    public static final String cipherTransform = "AES/CBC/PKCS5Padding";

    /**
     * Maps resolved key URI to key bytes; only downloaded keys that passed the 16/24/32-byte
     * length check in loadKey are stored here.
     */
    public final Map<String, byte[]> keyCache = new HashMap<>();
    public final KeyDownloader keyDownloader;

    public interface KeyDownloader
    {
        byte[] downloadKey(String keyUrl) throws Exception;
    }

    public M3u8Decryptor(KeyDownloader keyDownloader)
    {
        this.keyDownloader = keyDownloader;
    }

    public void clearKeyCache()
    {
        keyCache.clear();
        Log.d(logTag, "密钥缓存已清空");
    }

    public byte[] decryptFragment(M3u8Parser.Fragment fragment, byte[] encryptedData) throws Exception
    {
        if (fragment.decryptInfo == null || !fragment.decryptInfo.isAes128())
            return encryptedData;

        M3u8Parser.DecryptInfo decryptInfo = fragment.decryptInfo;

        byte[] aesKey = loadKey(decryptInfo);
        // An inline key of length zero counts as missing; loadKey returns inline keys without the
        // length check it applies to downloaded ones.
        if (aesKey == null || aesKey.length == 0)
            throw new Exception("无法获取解密密钥");

        byte[] iv = buildIv(decryptInfo, fragment.mediaSequence);

        // 执行 AES-CBC 解密
        byte[] decrypted = decrypt(encryptedData, aesKey, iv);

        // 移除 PKCS7 padding
        decrypted = removePadding(decrypted);

        Log.d(logTag, String.format("分片%d解密完成: %d bytes -> %d bytes",
                fragment.index, encryptedData.length, decrypted.length));

        return decrypted;
    }

    /**
     * With NoPadding the cipher needs encryptedData to be a whole number of 16-byte blocks,
     * otherwise doFinal throws; the key length of 16, 24 or 32 bytes selects AES-128, 192 or 256.
     */
    public final byte[] decrypt(byte[] encryptedData, byte[] keyBytes, byte[] iv) throws Exception
    {
        SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");

        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);

        // 填充由 removePadding 去除
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");

        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);

        return cipher.doFinal(encryptedData);
    }

    /**
     * A manifest IV is used only if it is exactly 16 bytes; otherwise the IV is the media sequence
     * as a 128-bit big-endian number, so mediaSequence 5 gives fifteen zero bytes followed by
     * 0x05.
     */
    public final byte[] buildIv(M3u8Parser.DecryptInfo decryptInfo, int mediaSequence)
    {
        byte[] iv;

        if (decryptInfo.iv != null && decryptInfo.iv.length == 16)
        {
            iv = decryptInfo.iv;

            Log.d(logTag, "使用manifest指定的IV");
        }
        else
        {
            ByteBuffer ivBuffer = ByteBuffer.allocate(16);

            ivBuffer.putLong(0L);
            ivBuffer.putLong(mediaSequence);

            iv = ivBuffer.array();

            Log.d(logTag, "根据序列号生成IV: " + mediaSequence);
        }

        return iv;
    }

    /**
     * Writing the key back to decryptInfo.key makes later calls on the same DecryptInfo return
     * through the first branch; because the parser gives each fragment its own DecryptInfo copy,
     * other fragments with the same URI are served from keyCache instead.
     */
    public final byte[] loadKey(M3u8Parser.DecryptInfo decryptInfo) throws Exception
    {
        byte[] key;

        if (decryptInfo.key != null && decryptInfo.key.length > 0)
        {
            key = decryptInfo.key;
            return key;
        }

        String keyUri = decryptInfo.keyUri;
        if (keyCache.containsKey(keyUri))
        {
            key = keyCache.get(keyUri);
            decryptInfo.key = key;

            Log.d(logTag, "从缓存获取密钥: " + keyUri);
            return key;
        }

        Log.d(logTag, "下载密钥: " + keyUri);

        // A failing download propagates its exception and caches nothing, so the next fragment
        // with this URI tries the download again.
        key = keyDownloader.downloadKey(keyUri);

        // 验证密钥长度
        if (key == null || (key.length != 16 && key.length != 24 && key.length != 32))
            throw new Exception("无效的密钥长度: " + (key != null ? key.length : 0));

        keyCache.put(keyUri, key);
        decryptInfo.key = key;

        Log.d(logTag, "密钥下载成功，长度: " + key.length + " bytes");

        return key;
    }

    /**
     * PKCS7 padding is 1 to 16 bytes, each equal to the pad count: data ending 04 04 04 04 loses
     * its last four bytes, while a trailing 00 or any mismatch among those bytes throws.
     */
    public final byte[] removePadding(byte[] data) throws Exception
    {
        if (data == null || data.length == 0)
            throw new Exception("数据为空，无法去除填充");

        int padLength = data[data.length - 1] & 0xFF;

        if (padLength < 1 || padLength > 16)
            throw new Exception("无效的PKCS7填充长度: " + padLength);

        if (padLength > data.length)
            throw new Exception("填充长度超过数据长度");

        for (int i = data.length - padLength; i < data.length; i++)
        {
            if ((data[i] & 0xFF) != padLength)
                throw new Exception("无效的PKCS7填充");
        }

        byte[] result = new byte[data.length - padLength];
        System.arraycopy(data, 0, result, 0, result.length);

        return result;
    }
}
