package ai.ixtero.caption.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.ads.MobileAds;
import com.meicam.sdk.NvsStreamingContext;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

import ai.ixtero.caption.comm.manager.AdManager;
import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.edit.widget.EditVideoView;
import app.splash.SplashAdManager;
import cn.norvofen.caption.R;
import stubs.server.StubServer;
import testsupport.AppHost;
import testsupport.AppWithServer;
import testsupport.SignedIn;

/**
 * A free user's export through the editor's "watch an ad" offer: once an ad fills (the test's own
 * call), the app's own rewarded path loads it, shows it to its reward and the export writes an MP4
 * with the free user's watermark.
 */
public class FreeExportAdTest extends AppWithServer {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ActivityController<EditActivity> controller;

    @After
    public void tearDown() {
        MobileAds.setRewardedFill(false);
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void aFilledRewardedAdLetsAFreeUserExportWithTheWatermark() throws Exception {
        File video = EditorProjects.clip(tmp.getRoot());
        AppHost.freshStores();
        long userId = StubServer.addAccount("free" + System.nanoTime() + "@example.com", "secret1");
        UserSessionManager.getInstance().saveLoginInfo(StubServer.signIn(userId), userId, "free");
        SignedIn.proInfo();
        ClipEditInfo info = EditorProjects.project(53, video, 1);
        EditorProjects.withOrder(info, 78);
        EditorProjects.save(info);
        controller = EditorProjects.open(53);
        EditActivity editor = controller.get();
        // the app's start unpacks its caption styles and watermarks; the order gave the project its basic style
        SplashAdManager start = new SplashAdManager();
        start.copyResources();
        AppHost.waitFor(() -> start.getLoadResult().getValue() != null);
        editor.viewModel.applyBasicTemplate(editor, 78, "78", 2, -1, 0, 0, false);
        MobileAds.setRewardedFill(true);

        assertFalse(AdManager.getInstance().isRewardedAdLoaded());
        editor.showExportAdDialog();
        editor.exportAdDialog.findViewById(R.id.tv_left).performClick();
        // the ad loads, plays to its reward and gives the export right; a free user picks the settings
        AppHost.waitFor(() -> editor.confirmDialog2 != null && editor.confirmDialog2.isShowing());
        assertTrue(editor.confirmDialog2.isShowing());
        editor.confirmDialog2.rootView.findViewById(R.id.export).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        EditVideoView videoView = editor.binding.container.editVideoView;
        AppHost.waitFor(() -> EditVideoView.getExportPath(videoView) != null
                && NvsStreamingContext.getInstance().getStreamingEngineState() != NvsStreamingContext.STREAMING_ENGINE_STATE_COMPILE);
        String path = EditVideoView.getExportPath(videoView);
        assertTrue(path, path.endsWith(".mp4") && new File(path).isFile());
        assertFalse("the free user's watermark is on the timeline", videoView.stickerList.isEmpty());
        assertEquals("the shown ad is used up", false, AdManager.getInstance().isRewardedAdLoaded());
    }
}
