package ai.ixtero.caption.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.meicam.sdk.NvsStreamingContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;

import ai.ixtero.caption.base.utils.FileUtil;
import ai.ixtero.caption.comm.activity.ComVideoPlayActivity;
import ai.ixtero.caption.comm.manager.AdManager;
import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.caption.style.CaptionBg;
import ai.ixtero.caption.comm.model.caption.style.CaptionFg;
import ai.ixtero.caption.comm.model.caption.style.CaptionFgShadow;
import ai.ixtero.caption.comm.model.caption.TemplateItem;
import ai.ixtero.caption.comm.widget.ShareViewTest;
import ai.ixtero.caption.edit.widget.EditVideoView;
import ai.ixtero.caption.edit.widget.ExportView;
import cn.norvofen.caption.R;
import prefs.PreferenceStore;
import stubs.server.StubServer;
import testsupport.AppHost;

/**
 * B25/B26 from the editor: a saved project is opened in /module_edit/EditActivity and the title bar's
 * export button compiles the timeline through EditVideoView and the engine stand-in to an MP4 on disk;
 * the export page then plays the result and offers the share sheet. A free user exports only with the
 * right a rewarded ad gives, and the export carries the watermark (only Pro users' exports go without).
 */
@RunWith(RobolectricTestRunner.class)
public class EditorExportTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private long userId;
    private ActivityController<EditActivity> controller;

    @Before
    public void setUp() throws Exception {
        File video = EditorProjects.clip(tmp.getRoot());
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
        // the language's basic template (English, white text, no shader, no background sticker)
        TemplateItem template = new TemplateItem();
        template.setLanguageId(2);
        CaptionFg fg = new CaptionFg();
        fg.setTextColor("#FFFFFF");
        fg.setFontSize(12);
        fg.setStrokeLayers(new ArrayList<>());
        fg.setBitmapShader("");
        fg.setShadow(new CaptionFgShadow());
        template.setForeground(fg);
        CaptionBg bg = new CaptionBg();
        bg.setStickerList(new ArrayList<>());
        template.setBackground(bg);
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
        AdManager.getInstance().rewardedAd = null;
        CaptionEditStore.getInstance().setCaptions(new ArrayList<>());
        AppHost.stopServer();
    }

    private EditActivity openEditor() {
        controller = EditorProjects.open(52);
        return controller.get();
    }

    /** The next activity started (ARouter hops through its thread pool first). */
    private static Intent nextStarted() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        AppHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /** Waits until the engine has written the export and returns its path. */
    private static String awaitExport(EditVideoView videoView) throws InterruptedException {
        AppHost.waitFor(() -> EditVideoView.getExportPath(videoView) != null
                && NvsStreamingContext.getInstance().getStreamingEngineState() != NvsStreamingContext.STREAMING_ENGINE_STATE_COMPILE);
        String path = EditVideoView.getExportPath(videoView);
        assertNotNull(path);
        assertTrue(new File(path).isFile());
        return path;
    }

    /** The width, height and frame rate of the MP4's video stream, as ffprobe reads them ("w,h,fps/1"). */
    private static String videoStream(String path) throws Exception {
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
                "stream=width,height,r_frame_rate", "-of", "csv=p=0", path).redirectErrorStream(true).start();
        String size = new String(probe.getInputStream().readAllBytes()).trim();
        assertEquals(0, probe.waitFor());
        return size;
    }

    /**
     * A Pro user's fresh 1440x1080 project (not recognised: no caption settings) shows the settings sheet; 720p
     * at 25 fps writes a 960x720 MP4 at 25 fps and the export page offers share.
     */
    @Test
    public void proUserExportsAFreshProjectAtTheSizeAndFrameRateChosenOnTheSheet() throws Exception {
        StubServer.setPro(userId, System.currentTimeMillis() + 86_400_000L, 100);
        testsupport.SignedIn.proInfo();
        ClipEditInfo info = EditorProjects.project(53, EditorProjects.clip(tmp.newFolder(), "1440x1080"), 1);
        info.setWidth(1440);
        info.setHeight(1080);
        EditorProjects.save(info);
        controller = EditorProjects.open(53);
        EditActivity activity = controller.get();

        activity.binding.titleBar.binding.exportButton.performClick();
        assertTrue(activity.confirmDialog2.isShowing());
        activity.confirmDialog2.layout720.performClick();
        activity.confirmDialog2.fpsViews.get(1).performClick();
        activity.confirmDialog2.rootView.findViewById(R.id.export).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        String path = awaitExport(activity.binding.container.editVideoView);
        assertEquals("960,720,25/1", videoStream(path));
        ExportView page = activity.exportView;
        AppHost.waitFor(() -> path.equals(page.videoPath));
        assertEquals(View.VISIBLE, page.shareView.getVisibility());
        assertEquals(1, PreferenceStore.getInstance().getInt("key_num_compile_count", 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void proUserExportsTheTimelineToAnMp4AndSharesIt() throws Exception {
        StubServer.setPro(userId, System.currentTimeMillis() + 86_400_000L, 100);
        testsupport.SignedIn.proInfo();
        // the user has exported once before: this export is the second
        PreferenceStore.getInstance().putInt("key_num_compile_count", 1);
        EditActivity activity = openEditor();
        EditVideoView videoView = activity.binding.container.editVideoView;

        activity.binding.titleBar.binding.exportButton.performClick();
        // a Pro user's 320x240 video exports at its own size with no settings sheet; the compile starts 500 ms later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(activity.isExporting);
        String path = awaitExport(videoView);
        assertTrue(path.endsWith(".mp4"));
        assertEquals("320,240,30/1", videoStream(path));
        // no watermark step for a Pro user
        assertTrue(videoView.stickerList.isEmpty());
        Application app = RuntimeEnvironment.getApplication();
        assertNull(shadowOf(app).getNextStartedActivity());

        // B26: the export page turns to the result, plays it and offers the share row; "other" is the system share sheet
        ExportView page = activity.exportView;
        AppHost.waitFor(() -> path.equals(page.videoPath));
        assertEquals(View.VISIBLE, page.shareView.getVisibility());
        assertEquals(Uri.parse(path), page.player.getCurrentMediaItem().localConfiguration.uri);
        // the page is dark and opaque over the editor: nothing of the white title bar under Done shows through
        View screen = activity.getWindow().getDecorView();
        Bitmap drawn = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(drawn));
        int[] done = new int[2];
        page.cancelText.getLocationInWindow(done);
        assertEquals(0xFF1C1C1C, drawn.getPixel(done[0] + 2, done[1] + 2));
        assertEquals(0xFF1C1C1C, drawn.getPixel(2, screen.getHeight() - 2));
        ShareViewTest.forgetFileProviderRoots();
        page.shareView.otherView.performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(app.getPackageName() + ".fileprovider", stream.getAuthority());
        // a second after the second export: the offer to export with an ad or get Pro
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(activity.exportAdDialog.isShowing());
    }

    /** The finished page's X hides it (the export is over: no question to stop it) and export runs again. */
    @Test
    public void theFinishedPageClosesWithTheXAndASecondExportRuns() throws Exception {
        StubServer.setPro(userId, System.currentTimeMillis() + 86_400_000L, 100);
        testsupport.SignedIn.proInfo();
        EditActivity activity = openEditor();
        EditVideoView videoView = activity.binding.container.editVideoView;
        activity.binding.titleBar.binding.exportButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        String first = awaitExport(videoView);
        ExportView page = activity.exportView;
        AppHost.waitFor(() -> first.equals(page.videoPath));

        page.closeView.performClick();
        assertEquals(View.GONE, page.getVisibility());
        activity.binding.titleBar.binding.exportButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        AppHost.waitFor(() -> !first.equals(EditVideoView.getExportPath(videoView)));
        String second = awaitExport(videoView);
        AppHost.waitFor(() -> second.equals(page.videoPath));
    }

    /** A rewarded ad that grants its reward when shown (no ad fills here: only the test sets one). */
    private static final class RewardingAd extends RewardedAd {
        private FullScreenContentCallback callback;

        @Override
        public ResponseInfo getResponseInfo() {
            return null;
        }

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        @Override
        public void show(Activity activity, OnUserEarnedRewardListener listener) {
            listener.onUserEarnedReward(new RewardItem() {
                @Override
                public int getAmount() {
                    return 1;
                }

                @Override
                public String getType() {
                    return "export";
                }
            });
            callback.onAdDismissedFullScreenContent();
        }
    }

    @Test
    public void freeUserWatchesTheAdExportsWithTheWatermarkAndPlaysTheResult() throws Exception {
        testsupport.SignedIn.proInfo();
        Application app = RuntimeEnvironment.getApplication();
        // the app's start copies its watermarks to its files (SplashAdManager)
        FileUtil.copyAssetDir(app, "watermark", false);
        EditActivity activity = openEditor();
        EditVideoView videoView = activity.binding.container.editVideoView;
        AdManager.getInstance().rewardedAd = new RewardingAd();

        // the editor's offer: get Pro, or watch an ad to export
        activity.showExportAdDialog();
        TextView watchAd = activity.exportAdDialog.findViewById(R.id.tv_left);
        assertEquals(activity.getString(R.string.export_ad_ad_button), watchAd.getText().toString());
        watchAd.performClick();
        // the reward's export right passes the export check; a free user chooses on the settings sheet
        assertTrue(activity.confirmDialog2.isShowing());
        activity.confirmDialog2.rootView.findViewById(R.id.export).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        String path = awaitExport(videoView);
        // the free user's watermark went onto the timeline before the compile
        assertFalse(videoView.stickerList.isEmpty());

        // B26: export pressed again plays the written result
        AppHost.waitFor(() -> path.equals(activity.exportView.videoPath));
        activity.binding.titleBar.binding.exportButton.performClick();
        Intent play = nextStarted();
        assertNotNull(play);
        assertEquals(ComVideoPlayActivity.class.getName(), play.getComponent().getClassName());
        ComVideoPlayActivity player = Robolectric.buildActivity(ComVideoPlayActivity.class, play).setup().get();
        assertEquals(Uri.parse(path), player.player.getCurrentMediaItem().localConfiguration.uri);
    }

    /** B27 from the editor: the title bar's caption-file button, for a Pro user, writes the project's lines as SRT and shares it. */
    @Test
    public void proUserExportsTheCaptionsAsSrtFromTheTitleBar() throws Exception {
        StubServer.setPro(userId, System.currentTimeMillis() + 86_400_000L, 100);
        testsupport.SignedIn.proInfo();
        EditActivity activity = openEditor();
        // a line as recognition leaves it in the project
        CaptionItemModel line = new CaptionItemModel();
        line.setBt("00:00:00,000");
        line.setEt("00:00:01,500");
        line.setS("hello there");
        ArrayList<CaptionItemModel> lines = new ArrayList<>();
        lines.add(line);
        CaptionEditStore.getInstance().setCaptions(lines);
        ShareViewTest.forgetFileProviderRoots();

        activity.binding.titleBar.binding.exportSubtitleIcon.performClick();
        assertTrue(activity.exportSubtitleDialog.isShowing());
        activity.exportSubtitleDialog.findViewById(R.id.tv_export).performClick();
        Application app = RuntimeEnvironment.getApplication();
        File[] made = new File(app.getCacheDir(), "subtitle").listFiles();
        assertNotNull(made);
        assertEquals(1, made.length);
        assertEquals("\uFEFF1\n00:00:00,000 --> 00:00:01,500\nhello there\n\n",
                new String(Files.readAllBytes(made[0].toPath()), StandardCharsets.UTF_8));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void freeUserIsSentToTheSubscriptionAndNothingIsCompiled() throws Exception {
        testsupport.SignedIn.proInfo();
        EditActivity activity = openEditor();

        activity.binding.titleBar.binding.exportButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent next = nextStarted();
        assertNotNull(next);
        assertEquals("export", next.getStringExtra("from"));
        assertFalse(activity.isExporting);
        assertNull(EditVideoView.getExportPath(activity.binding.container.editVideoView));
    }
}
