package ai.ixtero.caption.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.meicam.sdk.NvsStreamingContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.caption.style.CaptionFg;
import ai.ixtero.caption.comm.model.caption.style.CaptionFgShadow;
import ai.ixtero.caption.comm.model.caption.TemplateItem;
import ai.ixtero.caption.comm.model.response.ProUserInfo;
import ai.ixtero.caption.edit.widget.EditVideoView;
import app.caption.api.CaptionApiRepository;
import app.net.JsonCallback;
import stubs.server.StubServer;
import testsupport.AppHost;

/**
 * B25 from the editor: a saved project is opened in /module_edit/EditActivity and the title bar's
 * export button compiles the timeline through EditVideoView and the engine stand-in to an MP4 on disk.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorExportTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private long userId;
    private ActivityController<EditActivity> controller;

    @Before
    public void setUp() throws Exception {
        File video = new File(tmp.getRoot(), "clip.mp4");
        Process p = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
                "testsrc=duration=3:size=320x240", "-f", "lavfi", "-i", "sine=duration=3", "-shortest",
                video.getAbsolutePath()).redirectErrorStream(true).start();
        assertEquals(0, p.waitFor());
        AppHost.freshStores();
        AppHost.startServer();
        AppHost.loadRoutes();
        userId = StubServer.addAccount("exp" + System.nanoTime() + "@example.com", "secret1");
        UserSessionManager.getInstance().saveLoginInfo(StubServer.signIn(userId), userId, "exp");
        ProUserManager.getInstance().clearProInfo();

        ClipEditInfo info = EditorProjects.project(52, video, 1);
        // recognition has run on the clip (it found no speech): the project carries its caption info
        CaptionInfo captions = new CaptionInfo();
        captions.setOrderId(77);
        captions.setLanguageId(2);
        captions.setTransLanguageId(-1);
        // the language's basic template (English, white text, no shader)
        TemplateItem template = new TemplateItem();
        template.setLanguageId(2);
        CaptionFg fg = new CaptionFg();
        fg.setTextColor("#FFFFFF");
        fg.setFontSize(12);
        fg.setStrokeLayers(new ArrayList<>());
        fg.setBitmapShader("");
        fg.setShadow(new CaptionFgShadow());
        template.setForeground(fg);
        captions.setTemplateItem(template);
        // the basic template's translation copy, as the app's applyBasicTemplate sets it
        captions.setTransTemplateItem(TemplateItem.copy(template));
        HashMap<Integer, CaptionInfo> map = new HashMap<>();
        map.put(1, captions);
        info.setCaptions(map);
        EditorProjects.save(info);
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        AppHost.stopServer();
    }

    private void refreshProState() throws InterruptedException {
        AtomicReference<ProUserInfo> got = new AtomicReference<>();
        new CaptionApiRepository().getProUserInfo(new JsonCallback<ProUserInfo>() {
            @Override
            public void onSuccess(ProUserInfo info) {
                got.set(info);
            }
        });
        AppHost.waitFor(() -> got.get() != null);
        assertNotNull(got.get());
    }

    private EditActivity openEditor() {
        controller = EditorProjects.open(52);
        return controller.get();
    }

    @Test
    public void proUserExportsTheTimelineToAnMp4() throws Exception {
        StubServer.setPro(userId, System.currentTimeMillis() + 86_400_000L, 100);
        refreshProState();
        EditActivity activity = openEditor();
        EditVideoView videoView = activity.binding.container.editVideoView;

        activity.binding.titleBar.binding.exportButton.performClick();
        // a Pro user's 320x240 video exports at its own size with no settings sheet; the compile starts 500 ms later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(activity.isExporting);
        AppHost.waitFor(() -> EditVideoView.getExportPath(videoView) != null
                && NvsStreamingContext.getInstance().getStreamingEngineState() != NvsStreamingContext.STREAMING_ENGINE_STATE_COMPILE);
        String path = EditVideoView.getExportPath(videoView);
        assertNotNull(path);
        assertTrue(path.endsWith(".mp4"));
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
                "stream=width,height", "-of", "csv=p=0", path).redirectErrorStream(true).start();
        String size = new String(probe.getInputStream().readAllBytes()).trim();
        assertEquals(0, probe.waitFor());
        assertEquals("320,240", size);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void freeUserIsSentToTheSubscriptionAndNothingIsCompiled() throws Exception {
        refreshProState();
        EditActivity activity = openEditor();

        activity.binding.titleBar.binding.exportButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        AppHost.idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("export", next.getStringExtra("from"));
        assertFalse(activity.isExporting);
        assertNull(EditVideoView.getExportPath(activity.binding.container.editVideoView));
    }
}
