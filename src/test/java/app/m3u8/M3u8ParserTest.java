/*
 * Feeds hand-written playlists to the parser and checks what it returns. The checks cover URL
 * resolution against the playlist address, the key and IV of each segment, the init segment and
 * byte ranges, ad removal, and the live flag.
 */
package app.m3u8;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** B8: the HLS playlist rules the downloader rests on (keys, init segment, byte ranges, ads). */
@RunWith(RobolectricTestRunner.class)
public class M3u8ParserTest {

    @Test
    public void resolvesSegmentsKeysAndRanges() {
        // The playlist holds one init map, two ranged segments of the same file, one ad marked by
        // the UPLYNK tag, and one plain segment that follows METHOD=NONE.
        String playlist = "#EXTM3U\n"
                + "#EXT-X-MEDIA-SEQUENCE:0\n"
                + "#EXT-X-MAP:URI=\"init.mp4\",BYTERANGE=\"100@0\"\n"
                + "#EXT-X-KEY:METHOD=AES-128,URI=\"k/key.bin\",IV=0x1\n"
                + "#EXTINF:1.0,\n"
                + "#EXT-X-BYTERANGE:1000@100\n"
                + "media.ts\n"
                + "#EXTINF:1.0,\n"
                + "#EXT-X-BYTERANGE:500\n"
                + "media.ts\n"
                + "#UPLYNK-SEGMENT:abc,0,ad\n"
                + "#EXTINF:1.0,\n"
                + "https://ads.example/ad.ts\n"
                + "#UPLYNK-SEGMENT:abc,0,segment\n"
                + "#EXT-X-KEY:METHOD=NONE\n"
                + "#EXTINF:1.0,\n"
                + "https://cdn.example/plain.ts\n"
                + "#EXT-X-ENDLIST\n";
        // The playlist URL carries a query. The resolved URLs below show that only its directory
        // path is kept.
        M3u8Parser.ParseResult r = M3u8Parser.parse(playlist, "https://host/path/index.m3u8?x=1");

        assertTrue(r.isEncrypted);
        assertFalse(r.isLive);
        // Init plus four segments makes five entries. The counted ad is removed, which leaves four
        // fragments.
        assertEquals(1, r.adCount);
        assertEquals(4, r.fragments.size());

        M3u8Parser.Fragment init = r.fragments.get(0);
        assertTrue(init.isInitSegment);
        assertEquals("https://host/path/init.mp4", init.url);
        assertEquals(0, init.byteRange.start);
        // The end is exclusive, so "100@0" spans 0 to 100.
        assertEquals(100, init.byteRange.end);

        M3u8Parser.Fragment first = r.fragments.get(1);
        assertEquals("https://host/path/media.ts", first.url);
        // the media sequence numbers media segments; the init segment does not use one up
        assertEquals(0, first.mediaSequence);
        assertTrue(first.decryptInfo.isAes128());
        assertEquals("https://host/path/k/key.bin", first.decryptInfo.keyUri);
        byte[] iv = new byte[16];
        iv[15] = 1;
        // IV=0x1 becomes a 16-byte big-endian value that is zero except for a last byte of 1.
        assertArrayEquals(iv, first.decryptInfo.iv);
        assertEquals(100, first.byteRange.start);
        // 1000@100 gives start 100 and end 100 + 1000 = 1100.
        assertEquals(1100, first.byteRange.end);

        // a range without an offset starts where the last one ended
        M3u8Parser.Fragment second = r.fragments.get(2);
        assertEquals(1100, second.byteRange.start);
        // 500 bytes starting at 1100 end at 1600.
        assertEquals(1600, second.byteRange.end);

        M3u8Parser.Fragment plain = r.fragments.get(3);
        assertEquals("https://cdn.example/plain.ts", plain.url);
        // METHOD=NONE clears the earlier key, so this segment is not decrypted even though the
        // playlist as a whole is marked encrypted.
        assertFalse(plain.decryptInfo.isAes128());
        assertNull(plain.byteRange);
    }

    @Test
    public void mediaSequenceAboveZeroMarksALiveStream() {
        // This playlist has no ENDLIST tag and its sequence starts at 7. The first segment takes
        // sequence 7.
        M3u8Parser.ParseResult r = M3u8Parser.parse("#EXTM3U\n#EXT-X-MEDIA-SEQUENCE:7\n#EXTINF:1,\na.ts\n", "http://h/x.m3u8");
        assertTrue(r.isLive);
        assertEquals(7, r.fragments.get(0).mediaSequence);
    }

    @Test
    public void rootRelativeUrisResolveAgainstTheHost() {
        // A URI that starts with a slash keeps the playlist's host but replaces its whole path.
        M3u8Parser.ParseResult r = M3u8Parser.parse("#EXTM3U\n#EXT-X-KEY:METHOD=AES-128,URI=\"/keys/k.bin\"\n"
                + "#EXTINF:1,\n/media/a.ts\n#EXT-X-ENDLIST\n", "https://host/path/index.m3u8");
        assertEquals("https://host/media/a.ts", r.fragments.get(0).url);
        assertEquals("https://host/keys/k.bin", r.fragments.get(0).decryptInfo.keyUri);
    }
}
