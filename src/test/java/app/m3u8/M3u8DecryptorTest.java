/*
 * Encrypts a known segment with AES-128-CBC under a 16-byte key and checks that the decryptor
 * restores it. The fragment comes from a one-segment playlist whose key URI is relative. The key
 * is supplied by a lambda that checks the URL it is asked for and counts its calls. This lets the
 * tests check both where the key is fetched from and how often.
 */
package app.m3u8;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** B8: AES-128 segments are decrypted with the playlist's key, IV from the sequence number. */
@RunWith(RobolectricTestRunner.class)
public class M3u8DecryptorTest {

    private static final byte[] KEY = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);

    private static byte[] encrypt(byte[] plain, byte[] iv) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv));
        return c.doFinal(plain);
    }

    private static M3u8Parser.Fragment fragment(int sequence) {
        // The key tag has no IV, so the decryptor has to derive it from the media sequence that
        // the helper sets afterwards.
        M3u8Parser.ParseResult r = M3u8Parser.parse("#EXTM3U\n#EXT-X-KEY:METHOD=AES-128,URI=\"key\"\n#EXTINF:1,\ns.ts\n",
                "http://h/p/index.m3u8");
        M3u8Parser.Fragment f = r.fragments.get(0);
        f.mediaSequence = sequence;
        return f;
    }

    @Test
    public void decryptsWithSequenceIvAndFetchesTheKeyOnce() throws Exception {
        AtomicInteger fetches = new AtomicInteger();
        // The lambda's assertion shows that the relative "key" is resolved against the playlist's
        // directory.
        M3u8Decryptor decryptor = new M3u8Decryptor(url -> {
            assertEquals("http://h/p/key", url);
            fetches.incrementAndGet();
            return KEY;
        });
        byte[] plain = "a transport stream segment of some length".getBytes(StandardCharsets.UTF_8);
        // The expected IV is 16 bytes: eight zero bytes, then the sequence number as a big-endian
        // long. Sequence 5 therefore gives fifteen zero bytes and a final byte of 5.
        byte[] iv = ByteBuffer.allocate(16).putLong(0).putLong(5).array();

        assertArrayEquals(plain, decryptor.decryptFragment(fragment(5), encrypt(plain, iv)));
        byte[] iv6 = ByteBuffer.allocate(16).putLong(0).putLong(6).array();
        assertArrayEquals(plain, decryptor.decryptFragment(fragment(6), encrypt(plain, iv6)));
        // Two fragments with the same key URI led to a single fetch, so the key is reused across
        // segments.
        assertEquals(1, fetches.get());
    }

    @Test
    public void wrongKeyLengthIsRefused() {
        // A 5-byte key must be refused before any decryption, with a message that ends in the
        // length 5.
        M3u8Decryptor decryptor = new M3u8Decryptor(url -> new byte[5]);
        try {
            decryptor.decryptFragment(fragment(0), new byte[16]);
            fail();
        } catch (Exception e) {
            assertEquals("无效的密钥长度: 5", e.getMessage());
        }
    }
}
