/*
 * Runs the real export screen and service under Robolectric with native graphics. An external
 * ffmpeg process both makes the source videos and reads frames back as 64x64 grey bytes. export
 * stores a work row, its caption JSON, its style config and its watermark row, binds the service
 * to the screen, then polls the export folder. The poll ends when exactly one MP4 is there and the
 * temporary ASS and watermark files are gone. Brightness counts in fixed regions of a frame then
 * decide whether a watermark or caption was burned in. frame and brightPixels are public and
 * static so EditCaptionActivityTest reuses them.
 */
package cn.norvofen.caption.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import cn.norvofen.caption.Application;
import cn.norvofen.caption.db.DBManager;
import cn.norvofen.caption.db.WatermarkSettings;
import cn.norvofen.caption.db.Works;
import cn.norvofen.caption.manager.SessionManager;
import cn.norvofen.caption.models.AssEffectSettings;
import cn.norvofen.caption.models.CaptionConfigEntity;
import cn.norvofen.caption.models.CaptionItem;
import cn.norvofen.caption.service.export.ExportVideoService;
import cn.norvofen.caption.utils.CaptionConstants;
import cn.norvofen.caption.utils.ConfigParser;

import exporter.ExportPaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import testsupport.MediaStoreHost;

/**
 * L9: for a user without VIP the app's watermark is burned in for its window, and captions without
 * an effect are laid over as pictures (the editor's export to an MP4 is EditCaptionActivityTest's).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExportVideoActivityTest {

    /**
     * The export folder is EXPORT_ROOT_DIR followed by this id, so every export in this class
     * lands in the same folder and each call clears it first.
     */
    private static final long USER_ID = 77L;

    /**
     * Merges stderr into stdout and reads all output before waiting, which keeps a talkative
     * process from stalling on a full pipe. A non-zero exit fails the test with the joined command
     * line as the message.
     */
    private static void run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        p.getInputStream().readAllBytes();
        assertEquals(String.join(" ", cmd), 0, p.waitFor());
    }

    /** Grey bytes of the frame at second t of video, scaled to 64x64. */
    public static byte[] frame(File video, double t) throws Exception {
        // -ss before -i seeks to second t. The single frame comes out as rawvideo gray on stdout,
        // one byte per pixel in 64 rows of 64, so a full frame is 4096 bytes.
        Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-ss", String.valueOf(t), "-i", video.getPath(),
                "-frames:v", "1", "-vf", "scale=64:64", "-f", "rawvideo", "-pix_fmt", "gray", "-").start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = p.getInputStream()) {
            // The output is read to the end before waitFor, because ffmpeg blocks while its stdout
            // pipe is full.
            in.transferTo(out);
        }
        p.waitFor();
        return out.toByteArray();
    }

    /**
     * Counts pixels brighter than 100 in rows rowFrom to rowTo and columns colFrom to colTo, each
     * end exclusive. The index y * 64 + x matches the 64-pixel rows frame returns. For example,
     * rows 0–16 and columns 0–40 are the top quarter and left 40/64 of the frame, at most 640
     * pixels.
     */
    public static int brightPixels(byte[] gray, int rowFrom, int rowTo, int colFrom, int colTo) {
        int n = 0;
        for (int y = rowFrom; y < rowTo; y++) {
            for (int x = colFrom; x < colTo; x++) {
                // Masking with 0xFF turns the signed byte into 0–255, so a white pixel, stored as
                // byte -1, counts as 255 and not as -1.
                if ((gray[y * 64 + x] & 0xFF) > 100) {
                    n++;
                }
            }
        }
        return n;
    }

    /**
     * Exports a work of seconds of black video whose one caption runs from captionStartMs to its
     * end, with the app's own watermark at the top left; returns the exported file.
     */
    private File export(long orderId, int seconds, int captionStartMs, boolean alwaysShowWatermark) throws Exception {
        // Exports with the karaoke effect on.
        return export(orderId, seconds, captionStartMs, alwaysShowWatermark, true);
    }

    /**
     * karaoke sets both the config's effect type (1 with it, 0 without) and the screen's
     * KEY_EFFECT_ENABLED extra. With it false, captions go through the picture path the second
     * test checks.
     */
    private File export(long orderId, int seconds, int captionStartMs, boolean alwaysShowWatermark, boolean karaoke)
            throws Exception {
        Application app = (Application) RuntimeEnvironment.getApplication();
        // A signed-in user without VIP.
        SessionManager.getInstance().saveUserSession(USER_ID, "token-" + USER_ID, "13800000002", null, false);
        // Each call gets its own temporary folder, so the source video and caption file of two
        // exports in one test do not overwrite each other.
        File dir = Files.createTempDirectory("export").toFile();
        File source = new File(dir, "source.mp4");
        // Makes a black 320x240 video at 10 frames a second with a 440 Hz tone. -shortest cuts the
        // output to the shorter input, so the file lasts the given seconds.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=c=black:s=320x240:d=" + seconds + ":r=10",
                "-f", "lavfi", "-i", "sine=f=440:d=" + seconds, "-shortest", "-pix_fmt", "yuv420p", source.getPath());
        File captions = new File(dir, "user.json");
        // Writes the caption's start as an SRT-style time, so 2000 ms becomes "00:00:02,000". The
        // minutes field is fixed at 00, so captionStartMs must stay under 60 000 and seconds under
        // 60.
        String bt = String.format(java.util.Locale.US, "00:00:%02d,%03d", captionStartMs / 1000, captionStartMs % 1000);
        // The single caption ends at the video's end, for example "00:00:24,000" for 24 seconds.
        Files.write(captions.toPath(), ("{\"version\":1,\"results\":[{\"seq\":1,\"bt\":\"" + bt + "\","
                + "\"et\":\"00:00:" + String.format(java.util.Locale.US, "%02d", seconds) + ",000\",\"s\":\"HELLO WORLD\",\"t\":\"\"}]}")
                .getBytes(StandardCharsets.UTF_8));
        Works works = new Works();
        works.setOrderId(orderId);
        works.setUserId(USER_ID);
        works.setVideoPath(source.getPath());
        works.setSrtJsonLocalPath(captions.getPath());
        works.setDuration((long) seconds);
        works.setRecoType(2);
        DBManager.getInstance().insertWork(works);
        // The editor's choices: a karaoke effect, and the app's own watermark at the top left.
        CaptionConfigEntity config = new CaptionConfigEntity();
        config.setShown(true);
        config.setEffectTypeId(karaoke ? 1 : 0);
        config.setFontSize(30);
        config.setCenterHorizontal(true);
        config.setLang(2);
        Files.write(new File(ExportPaths.getConfigPath(orderId)).toPath(),
                ConfigParser.toJson(config).getBytes(StandardCharsets.UTF_8));
        // Only the last argument varies between the calls: it carries alwaysShowWatermark, which
        // the first test turns off and then on.
        DBManager.getInstance().insertWatermark(new WatermarkSettings(orderId, 0L, 0, 0, "", alwaysShowWatermark));

        // The karaoke style the screen receives: centred, marginV 0.05, font size 40, ARGB colours
        // white at the top and yellow at the bottom.
        AssEffectSettings effect = new AssEffectSettings();
        effect.centerHorizontal = true;
        effect.marginV = 0.05;
        effect.fontFamilyName = "DejaVu Sans";
        effect.fontSize = 40;
        effect.colorTop = 0xFFFFFFFF;
        effect.colorBottom = 0xFFFFFF00;
        // The target size matches the 320x240 source, so the export keeps the frame size that
        // frame and brightPixels expect.
        Intent intent = new Intent(app, ExportVideoActivity.class)
                .putExtra("orderId", orderId)
                .putExtra(ExportVideoActivity.KEY_EFFECT_ENABLED, karaoke)
                .putExtra(ExportVideoActivity.KEY_ASS_EFFECT_SETTINGS, effect)
                .putExtra(ExportVideoActivity.KEY_TARGET_VIDEO_WIDTH, 320)
                .putExtra(ExportVideoActivity.KEY_TARGET_VIDEO_HEIGHT, 240);

        // The gallery makes the export folder; an earlier export's video is cleared from it.
        MediaStoreHost.install();
        File exportDir = new File(ExportVideoActivity.EXPORT_ROOT_DIR + USER_ID);
        File[] earlier = exportDir.listFiles();
        // listFiles returns null while the folder does not exist, and the loop then runs over an
        // empty array. Earlier videos are removed so the poll below can require exactly one MP4.
        for (File f : earlier == null ? new File[0] : earlier) {
            f.delete();
        }
        // The service instance is created by Robolectric and registered for its component, so when
        // the screen binds to ExportVideoService it gets this instance's binder.
        ExportVideoService service = Robolectric.setupService(ExportVideoService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ExportVideoService.class), service.onBind(new Intent(app, ExportVideoService.class)));
        Robolectric.buildActivity(ExportVideoActivity.class, intent).setup();

        File ass = new File(app.getExternalFilesDir(null), orderId + ".ass");
        File tmp = new File(app.getExternalFilesDir(null), orderId + ".ass.tmp");
        // The watermark picture is made before ffmpeg starts and deleted once the result is in.
        File watermark = new File(app.getFilesDir(), "watermark_cache/" + orderId + ".png");
        // Each turn advances the main looper's clock by 100 ms and also sleeps 100 ms of real time
        // for ffmpeg, which runs outside the looper. 600 turns allow about a minute.
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            // Only non-empty files named source_*.mp4 count, so any other file in the folder is
            // ignored.
            File[] files = exportDir.listFiles((d, n) -> n.startsWith("source_") && n.endsWith(".mp4"));
            // The export has been reported when the screen has deleted its ASS file and watermark picture.
            if (files != null && files.length == 1 && files[0].length() > 0 && !watermark.exists() && !ass.exists() && !tmp.exists()) {
                return files[0];
            }
        }
        throw new AssertionError("no exported video in " + exportDir);
    }

    @Test
    public void nonVipWatermarkRunsTwentySecondsFromTheFirstCaptionUnlessAlwaysShown() throws Exception {
        // The caption starts at 2 s in a 24 s video. At 3 s the watermark's 20-second window has
        // begun; at 23 s, which is 21 s after the caption's start, it has ended.
        File window = export(21L, 24, 2000, false);
        assertTrue("watermark from the first caption on", brightPixels(frame(window, 3.0), 0, 16, 0, 40) > 5);
        assertEquals("no watermark after 20 s", 0, brightPixels(frame(window, 23.0), 0, 16, 0, 40));
        // Order 22 gets its own config, watermark row and temporary file names, and export has
        // cleared order 21's video from the folder.
        File always = export(22L, 24, 2000, true);
        assertTrue("always shown", brightPixels(frame(always, 23.0), 0, 16, 0, 40) > 5);
    }

    @Test
    public void captionsWithoutEffectAreLaidOverAsPictures() throws Exception {
        // The export service reads the caption pictures' size with BitmapFactory.decodeFile, which
        // under Robolectric on JDK 17 needs java.io opened (the pom's surefire argLine does it).
        File exported = export(23L, 2, 0, false, false);
        byte[] frame = frame(exported, 1.0);
        // Rows 40–64 are the bottom three eighths of the frame and columns 8–56 its middle, which
        // is where a centred caption picture sits.
        assertTrue("caption picture at the bottom", brightPixels(frame, 40, 64, 8, 56) > 5);
        assertTrue("watermark", brightPixels(frame, 0, 16, 0, 40) > 5);
    }

    @Test
    public void aCaptionOfOnlyLineBreaksGetsNoPictureAndTheOthersStillDo() {
        CaptionConfigEntity config = new CaptionConfigEntity();
        config.setFontSize(30);
        // Calls the caption-picture builder directly without exporting. The list keeps one entry
        // per caption in order: an empty path for the line-break-only caption and a real file for
        // "HI".
        List<String> paths = CaptionConstants.buildSubtitles(RuntimeEnvironment.getApplication(),
                Arrays.asList(new CaptionItem(1, 0, 1000, "\n", ""), new CaptionItem(2, 1000, 2000, "HI", "")),
                24L, 320, null, config, 0);
        assertEquals("", paths.get(0));
        assertTrue(new File(paths.get(1)).isFile());
    }
}
