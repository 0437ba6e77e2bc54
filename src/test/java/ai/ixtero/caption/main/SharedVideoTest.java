package ai.ixtero.caption.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import ai.ixtero.caption.comm.manager.PermissionManager;
import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.splash.SplashActivity;
import app.api.ResultCallback;
import app.remote.ClipEditRepository;
import prefs.PreferenceStore;
import stubs.server.StubServer;
import testsupport.AppHost;

/** B42: a video shared to the app goes from the splash through the main screen into the editor. */
@RunWith(RobolectricTestRunner.class)
public class SharedVideoTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        AppHost.loadRoutes();
        MainActivityTest.bindPollService();
        long userId = StubServer.addAccount("share" + System.nanoTime() + "@example.com", "secret1");
        UserSessionManager.getInstance().saveLoginInfo(StubServer.signIn(userId), userId, "share");
        PreferenceStore.getInstance().putBoolean("key_has_show_user_guide", true);
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stopServer();
    }

    /** A real MP4 from ffmpeg; its length and size, read by ffprobe, are what the device's decoder reports. */
    private File makeVideo() throws Exception {
        File out = new File(tmp.getRoot(), "shared.mp4");
        Process p = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
                "testsrc=duration=3:size=320x240", out.getAbsolutePath()).redirectErrorStream(true).start();
        assertEquals(0, p.waitFor());
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
                "stream=width,height:format=duration", "-of", "default=nw=1:nk=1", out.getAbsolutePath()).start();
        BufferedReader r = new BufferedReader(new InputStreamReader(probe.getInputStream()));
        String width = r.readLine().trim();
        String height = r.readLine().trim();
        long ms = Math.round(Double.parseDouble(r.readLine().trim()) * 1000);
        probe.waitFor();
        String path = out.getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, width);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, height);
        return out;
    }

    @Test
    public void sharedVideoOpensTheEditorOnANewProject() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PermissionManager.getRequiredPermissions());
        File video = makeVideo();
        Intent share = new Intent(app, SplashActivity.class)
                .setAction(Intent.ACTION_SEND)
                .setType("video/mp4")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(video));

        Intent next = MainActivityTest.startFromSplash(share);
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<String> paths = next.getStringArrayListExtra("INTENT_KEY_SHARE_PATHS");
        assertEquals(1, paths.size());
        assertEquals(video.getAbsolutePath(), paths.get(0));

        Robolectric.buildActivity(MainActivity.class, next).setup();
        Intent editor = null;
        for (int i = 0; i < 300 && editor == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null && started.getComponent().getClassName().endsWith(".EditActivity")) {
                editor = started;
            }
        }
        assertNotNull(editor);
        long editId = editor.getLongExtra("edit_id", -1);
        assertTrue(editId > 0);

        AtomicReference<ClipEditInfo> project = new AtomicReference<>();
        new ClipEditRepository().loadClipEditInfo(editId, new ResultCallback<ClipEditInfo>() {
            @Override
            public void onSuccess(ClipEditInfo data) {
                project.set(data);
            }
        });
        for (int i = 0; i < 200 && project.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertNotNull(project.get());
        assertEquals(video.getAbsolutePath(),
                project.get().getVideo().getTracks().get(0).getTracks().get(0).getFilePath());
    }
}
