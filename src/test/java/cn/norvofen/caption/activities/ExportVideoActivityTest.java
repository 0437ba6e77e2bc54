package cn.norvofen.caption.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import cn.norvofen.caption.service.export.ExportVideoService;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * L9: a work's karaoke captions are burned into the exported video by ffmpeg, with the app's
 * watermark for a user without VIP.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExportVideoActivityTest {

    private static final long ORDER_ID = 9L;
    private static final long USER_ID = 77L;

    private static void run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        p.getInputStream().readAllBytes();
        assertEquals(String.join(" ", cmd), 0, p.waitFor());
    }

    /** Raw RGB bytes of the frame at second t of video, scaled to 64x64. */
    private static byte[] frame(File video, double t) throws Exception {
        Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-ss", String.valueOf(t), "-i", video.getPath(),
                "-frames:v", "1", "-vf", "scale=64:64", "-f", "rawvideo", "-pix_fmt", "gray", "-").start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = p.getInputStream()) {
            in.transferTo(out);
        }
        p.waitFor();
        return out.toByteArray();
    }

    private static int brightPixels(byte[] gray, int rowFrom, int rowTo, int colFrom, int colTo) {
        int n = 0;
        for (int y = rowFrom; y < rowTo; y++) {
            for (int x = colFrom; x < colTo; x++) {
                if ((gray[y * 64 + x] & 0xFF) > 100) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void karaokeCaptionsAndWatermarkAreBurnedIn() throws Exception {
        Application app = (Application) RuntimeEnvironment.getApplication();
        // A signed-in user without VIP, and a work of two seconds of black video with sound.
        SessionManager.getInstance().saveUserSession(USER_ID, "token-" + USER_ID, "13800000002", null, false);
        File dir = Files.createTempDirectory("export").toFile();
        File source = new File(dir, "source.mp4");
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=c=black:s=320x240:d=2:r=20",
                "-f", "lavfi", "-i", "sine=f=440:d=2", "-shortest", "-pix_fmt", "yuv420p", source.getPath());
        File captions = new File(dir, "user.json");
        Files.write(captions.toPath(), ("{\"version\":1,\"results\":[{\"seq\":1,\"bt\":\"00:00:00,000\","
                + "\"et\":\"00:00:02,000\",\"s\":\"HELLO WORLD\",\"t\":\"\"}]}").getBytes(StandardCharsets.UTF_8));
        Works works = new Works();
        works.setOrderId(ORDER_ID);
        works.setUserId(USER_ID);
        works.setVideoPath(source.getPath());
        works.setSrtJsonLocalPath(captions.getPath());
        works.setDuration(2L);
        works.setRecoType(2);
        DBManager.getInstance().insertWork(works);
        // The editor's choices: a karaoke effect, and the app's own watermark at the top left.
        CaptionConfigEntity config = new CaptionConfigEntity();
        config.setShown(true);
        config.setEffectTypeId(1);
        config.setLang(2);
        Files.write(new File(ExportPaths.getConfigPath(ORDER_ID)).toPath(),
                ConfigParser.toJson(config).getBytes(StandardCharsets.UTF_8));
        DBManager.getInstance().insertWatermark(new WatermarkSettings(ORDER_ID, 0L, 0, 0, "", false));

        AssEffectSettings effect = new AssEffectSettings();
        effect.centerHorizontal = true;
        effect.marginV = 0.05;
        effect.fontFamilyName = "DejaVu Sans";
        effect.fontSize = 40;
        effect.colorTop = 0xFFFFFFFF;
        effect.colorBottom = 0xFFFFFF00;
        Intent intent = new Intent(app, ExportVideoActivity.class)
                .putExtra("orderId", ORDER_ID)
                .putExtra(ExportVideoActivity.KEY_EFFECT_ENABLED, true)
                .putExtra(ExportVideoActivity.KEY_ASS_EFFECT_SETTINGS, effect)
                .putExtra(ExportVideoActivity.KEY_TARGET_VIDEO_WIDTH, 320)
                .putExtra(ExportVideoActivity.KEY_TARGET_VIDEO_HEIGHT, 240);

        // The export folder is there from an earlier export (the gallery's own writes can't run here).
        new File(ExportVideoActivity.EXPORT_ROOT_DIR + USER_ID).mkdirs();
        ExportVideoService service = Robolectric.setupService(ExportVideoService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ExportVideoService.class), service.onBind(new Intent(app, ExportVideoService.class)));
        Robolectric.buildActivity(ExportVideoActivity.class, intent).setup();

        File exportDir = new File(ExportVideoActivity.EXPORT_ROOT_DIR + USER_ID);
        File exported = null;
        for (int i = 0; i < 300 && exported == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            File[] files = exportDir.listFiles((d, n) -> n.endsWith(".mp4"));
            if (files != null && files.length == 1 && service.getClass() != null && files[0].length() > 0
                    && !new File(dir, "never").exists()) {
                // ffmpeg writes the file while it runs; wait until its result has been reported.
                Thread.sleep(500);
                shadowOf(Looper.getMainLooper()).idle();
                exported = files[0];
            }
        }
        assertNotNull("an exported video in " + exportDir, exported);
        assertTrue(exported.getName().startsWith("source_"));

        // The video plays: ffmpeg decodes it whole.
        run("ffmpeg", "-v", "error", "-i", exported.getPath(), "-f", "null", "-");
        byte[] withCaption = frame(exported, 1.0);
        byte[] original = frame(source, 1.0);
        assertEquals(64 * 64, withCaption.length);
        assertEquals(0, brightPixels(original, 0, 64, 0, 64));
        // The caption sits at the bottom centre, the watermark at the top left.
        assertTrue("caption burned in", brightPixels(withCaption, 40, 64, 8, 56) > 5);
        assertTrue("watermark burned in", brightPixels(withCaption, 0, 16, 0, 40) > 5);
        assertTrue("the ASS file is deleted after the export",
                !new File(app.getExternalFilesDir(null), ORDER_ID + ".ass").exists());
    }
}
