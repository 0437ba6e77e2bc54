/*
 * Starts the test server, downloads an encrypted HLS playlist from it into a temporary file, and
 * waits for the listener's success or error. The checks cover the output's container format, the
 * removal of the intermediate transport stream, and the downloader's bookkeeping of active URLs.
 */
package app.m3u8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;

import app.AppContextHolder;
import stubs.server.StubServer;
import testsupport.AppHost;

/** B8: an encrypted HLS playlist served by the stand-in ends as one MP4 (TS joined, then remuxed). */
@RunWith(RobolectricTestRunner.class)
public class M3u8DownloaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // Initialized before any download, so code that reads the holder finds the test
        // application.
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        AppHost.startServer();
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stopServer();
    }

    @Test
    public void encryptedPlaylistBecomesAnMp4() throws Exception {
        File out = new File(tmp.getRoot(), "video.mp4");
        String[] result = new String[2];
        M3u8Downloader downloader = new M3u8Downloader();
        // Saving to the album is switched off so the result stays at the given path, which
        // onSuccess must report back.
        downloader.setSaveToAlbum(false);
        downloader.download(StubServer.baseUrl() + "links/hls/dQw4w9WgXcQ/index.m3u8", out.getAbsolutePath(),
                new M3u8Listener() {
                    @Override
                    public void onSuccess(String outputPath) {
                        result[0] = outputPath;
                    }

                    @Override
                    public void onError(String errorMsg) {
                        result[1] = errorMsg;
                    }
                });
        // The download runs off the test thread. Waiting for either slot means a reported error
        // ends the wait at once instead of running to the timeout.
        AppHost.waitFor(() -> result[0] != null || result[1] != null);
        assertNull(result[1]);
        assertEquals(out.getAbsolutePath(), result[0]);
        byte[] head = new byte[8];
        try (FileInputStream in = new FileInputStream(out)) {
            assertEquals(8, in.read(head));
        }
        // Bytes 4 to 7 of an MP4 file hold the ftyp box type. Finding it shows the output was
        // remuxed and not left as joined TS.
        assertEquals("ftyp", new String(head, 4, 4, StandardCharsets.US_ASCII));
        // video.ts next to the output is the intermediate joined stream, and it must be gone after
        // remuxing.
        assertFalse(new File(tmp.getRoot(), "video.ts").exists());
        // A finished download is no longer listed as active.
        assertFalse(M3u8Downloader.isActiveUrl(StubServer.baseUrl() + "links/hls/dQw4w9WgXcQ/index.m3u8"));
        assertTrue(out.length() > 1000);
    }
}
