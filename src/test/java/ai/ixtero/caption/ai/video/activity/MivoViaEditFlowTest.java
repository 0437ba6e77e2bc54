/*
 * Covers the edit screen after a full AI video generation: scene pictures are made again, export
 * is gated for free users and compiled for Pro users, and the preview, timeline and effects are
 * checked. setUp signs in an account with 200 ms of server work per job and unpacks the bundled
 * resources. Each test starts by calling generate, which walks the idea, review and style screens,
 * binds the order-polling service by hand, and waits until the edit store holds one track per
 * scene. The local waitFor runs any queued DownloadService work on every poll, because Robolectric
 * only records started services. tearDown undoes the object-store trust and stops the server.
 */
package ai.ixtero.caption.ai.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import ai.ixtero.caption.ai.video.view.MivoViaEditVideoView;
import ai.ixtero.caption.ai.video.view.MivoViaSceneView;
import ai.ixtero.caption.comm.dialog.GetProDialog2;
import ai.ixtero.caption.comm.dialog.GetProDialog3;
import ai.ixtero.caption.comm.download.DownloadService;
import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.service.PollOrderDetailService;
import ai.ixtero.caption.comm.model.ClipItemInfo;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.utils.ExportUtils;
import app.splash.SplashAdManager;
import app.upload.ShadowInetAddresses;
import stubs.server.StubServer;
import testsupport.AppHost;
import testsupport.SignedIn;
import testsupport.ObjectStore;

/**
 * B32 through the app: after an idea is generated (B30/B31), the edit screen opens with the
 * generated scenes from the server stand-in on its timeline; a scene's picture is made again from
 * an edited description and the new picture replaces the old one. A free user who exports meets
 * the watermark dialog, and exporting with the watermark leads to the rewarded-ad gate.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowInetAddresses.class)
public class MivoViaEditFlowTest {

    private Application app;
    /**
     * Kept so the Pro test can grant Pro to this same account on the server.
     */
    private long userId;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ObjectStore.trust();
        // The 200 ms delay on each server job leaves time to see a clip in its waiting state
        // before its result arrives.
        userId = MivoViaTestSupport.signIn("edit", 200);
        // what the app's start does: the bundled caption templates, fonts and styles are unpacked
        SplashAdManager start = new SplashAdManager();
        // copyResources finishes asynchronously, and its load result is only set once unpacking is
        // done.
        start.copyResources();
        MivoViaTestSupport.waitFor(() -> start.getLoadResult().getValue() != null);
    }

    @After
    public void tearDown() throws Exception {
        // Pairs with trust() in setUp, so later tests start without it.
        ObjectStore.forget();
        AppHost.stopServer();
    }

    /** The download service's work (the device runs it when the screens start it). */
    private void runDownloads() {
        Intent started;
        // Drains every started service Robolectric has queued. Only DownloadService intents are
        // run, by calling onHandleIntent directly on the test thread; any other service is dropped
        // from the queue.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (started.getComponent() != null && started.getComponent().getClassName().equals(DownloadService.class.getName())) {
                Robolectric.buildService(DownloadService.class, started).create().get().onHandleIntent(started);
            }
        }
    }

    private void waitFor(java.util.function.BooleanSupplier done) {
        MivoViaTestSupport.waitFor(() -> {
            // Downloads started while waiting finish before the condition is checked, so a
            // condition that needs a downloaded file can become true.
            runDownloads();
            return done.getAsBoolean();
        });
    }

    /** Idea -> script -> review -> style and voice -> generate -> the edit screen. */
    private MivoViaEditActivity generate(String idea) {
        MivoViaScriptReviewActivity review = MivoViaTestSupport.writeScript(app, idea);
        // The review screen's scene count is the number of tracks the edit screen must end up
        // with.
        int scenes = review.sceneInputs.size();
        review.binding.nextText.performClick();
        MivoViaSettingActivity style = Robolectric.buildActivity(MivoViaSettingActivity.class,
                MivoViaTestSupport.nextStarted(app, MivoViaSettingActivity.class)).setup().get();
        // Clicks on the generate button only after the styles, the voices and the generate status
        // have all loaded.
        MivoViaTestSupport.waitFor(() -> !style.displayedStyles.isEmpty() && !style.voices.isEmpty()
                && style.viewModel.getGenerateStatusLiveData().getValue() != null);
        style.binding.generateVideoContainer.performClick();
        // the edit screen binds the order-polling service: the device hands it the service's binder
        PollOrderDetailService poll = Robolectric.buildService(PollOrderDetailService.class).create().get();
        // This must happen before the edit activity is built, because it binds the service during
        // setup.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PollOrderDetailService.class),
                poll.onBind(new Intent()));
        Intent toEdit = MivoViaTestSupport.nextStarted(app, MivoViaEditActivity.class);
        MivoViaEditActivity edit = Robolectric.buildActivity(MivoViaEditActivity.class, toEdit).setup().get();
        // Waits until the edit info is loaded, there is one track per scene, and the loading view
        // is gone, which is when the timeline is usable.
        waitFor(() -> CaptionEditStore.getInstance().getEditInfo() != null
                && CaptionEditStore.getInstance().getVideoTracks().size() == scenes
                && edit.binding.loadingView.getVisibility() != View.VISIBLE);
        return edit;
    }

    @Test
    public void generatedScenesOpenAndAScenePictureIsMadeAgain() {
        // Three sentences become three clips, so clip 1's description is the second sentence.
        MivoViaEditActivity edit = generate("A fox finds a lantern. It follows the light. The light leads home.");

        List<ClipItemInfo> clips = CaptionEditStore.getInstance().getVideoTracks();
        assertEquals(3, clips.size());
        assertEquals("It follows the light.", clips.get(1).getDescribe());
        for (ClipItemInfo clip : clips) {
            // Each generated clip has type 1 and a picture file that exists on disk.
            assertEquals(1, clip.getType());
            assertTrue(new java.io.File(clip.getFilePath()).exists());
        }
        String oldPicture = clips.get(1).getFilePath();

        // The left bottom button opens the scene panel, which is shown inside bigContainer.
        edit.binding.bottomEditView.leftButton.performClick();
        MivoViaSceneView panel = edit.scenePanel;
        assertEquals(View.VISIBLE, edit.binding.bigContainer.getVisibility());
        panel.showScene(1);
        panel.descriptionEdit.setText("A fox follows a warm light through the trees.");
        panel.newPictureButton.performClick();
        // the clip waits for its new picture and takes no second request meanwhile
        waitFor(() -> clips.get(1).getVideoState() < 0 && !panel.newPictureButton.isEnabled());
        assertFalse(panel.newPictureButton.isEnabled());

        // videoState returns to 0 once a new file path, different from the old picture, is in
        // place.
        waitFor(() -> clips.get(1).getVideoState() == 0 && !oldPicture.equals(clips.get(1).getFilePath()));
        assertEquals(20, clips.get(1).getGenerateState());
        assertTrue(new java.io.File(clips.get(1).getFilePath()).exists());
        assertTrue(panel.newPictureButton.isEnabled());
    }

    @Test
    public void freeUserExportMeetsTheWatermarkThenTheAdGate() {
        MivoViaEditActivity edit = generate("Rain falls on the city. A girl opens her umbrella.");
        // Export needs media read permissions, so they are granted before the tap.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES,
                "android.permission.READ_MEDIA_VISUAL_USER_SELECTED");

        edit.binding.tvExport.performClick();
        Dialog watermark = ShadowDialog.getLatestDialog();
        assertTrue(watermark instanceof GetProDialog2);
        assertTrue(watermark.isShowing());
        // no export started: the free user first chooses about the watermark
        assertFalse(edit.exporting);
        assertNotEquals(View.VISIBLE, edit.binding.exportView.getVisibility());

        // Cancelling the watermark dialog does not start an export either. It opens GetProDialog3
        // instead.
        watermark.findViewById(cn.norvofen.caption.R.id.get_pro_cancel).performClick();
        Dialog ads = ShadowDialog.getLatestDialog();
        assertTrue(ads instanceof GetProDialog3);
        assertTrue(ads.isShowing());
        assertFalse(edit.exporting);
    }

    @Test
    public void proUserExportCompilesTheVideoFile() {
        MivoViaEditActivity edit = generate("Waves reach the shore. A small boat comes in.");
        // Grants Pro with an expiry 86,400,000 ms (24 h) ahead and 100 credits. proInfo then
        // reloads the state, so ProUserManager reports Pro before export.
        StubServer.setPro(userId, System.currentTimeMillis() + 86_400_000L, 100);
        SignedIn.proInfo();
        assertTrue(ProUserManager.getInstance().isPro());
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES,
                "android.permission.READ_MEDIA_VISUAL_USER_SELECTED");

        // a Pro user meets no watermark or ad gate: the export view shows and the engine compiles
        edit.binding.tvExport.performClick();
        assertTrue(edit.exporting);
        assertEquals(View.VISIBLE, edit.binding.exportView.getVisibility());
        // Export runs in the background, so the wait drains downloads until exporting turns false.
        waitFor(() -> !edit.exporting);

        String path = edit.binding.exportView.videoPath;
        // The compiled file is an .mp4 directly inside the export directory, and the export view
        // reports 100 progress.
        assertTrue(path.startsWith(ExportUtils.getExportDir() + "/"));
        assertTrue(path.endsWith(".mp4"));
        assertEquals(100, edit.binding.exportView.getProgress());
        // an MP4 made by the engine's compile: its first box is "ftyp"
        byte[] head = new byte[8];
        try (java.io.FileInputStream in = new java.io.FileInputStream(path)) {
            assertEquals(8, in.read(head));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        assertEquals("ftyp", new String(head, 4, 4, java.nio.charset.StandardCharsets.US_ASCII));
    }

    @Test
    public void previewTellsItsListenerPlayStartedThenStopped() {
        MivoViaEditActivity edit = generate("A fox finds a lantern. It follows the light.");
        MivoViaEditVideoView video = edit.binding.editVideo;
        // Stops any playback started when the screen opened, so the first toggle below starts
        // playback rather than stopping it.
        video.stopPlaybackIfRunning();
        List<String> told = new java.util.ArrayList<>();
        video.setOnVideoListener(new MivoViaEditVideoView.VideoListener() {
            @Override public void onPositionChanged(long duration, long position) { }
            @Override public void onPrepared() { }
            @Override public void onTimeUpdated(long timeMs) { }
            @Override public void onPlayStarted() { told.add("started"); }
            @Override public void onStop() { told.add("stopped"); }
        });

        // Each toggle reports exactly once: first "started", then "stopped", in that order.
        video.togglePlay();
        assertEquals(java.util.Arrays.asList("started"), told);
        video.togglePlay();
        assertEquals(java.util.Arrays.asList("started", "stopped"), told);
    }

    @Test
    public void timelineHoldsOneViewPerClipWhenLoadedAgain() {
        MivoViaEditActivity edit = generate("A fox finds a lantern. It follows the light.");
        int clips = CaptionEditStore.getInstance().getVideoTracks().size();

        // the edit screen loads the timeline again each time the clips change
        edit.binding.videoLine.updateDuration();
        // Two reloads in a row must leave one child view per clip, not two per clip.
        edit.binding.videoLine.updateDuration();
        assertEquals(clips, edit.binding.videoLine.content.getChildCount());
    }

    @Test
    public void effectWithoutItsFilesKeepsTheScreenAndTheSavedEffect() {
        MivoViaEditActivity edit = generate("Snow falls on the hill. A dog runs down.");
        // Keeps the saved effect object so the store can be checked for the same reference
        // afterwards.
        Object saved = CaptionEditStore.getInstance().getEditInfo().getEffectConfig();

        // an effect whose files are not on the device yet
        edit.binding.editVideo.applyEffectId(987654);
        assertFalse(edit.isFinishing());
        // == checks that the store still holds the very same effect object, so the failed apply
        // saved nothing.
        assertTrue(saved == CaptionEditStore.getInstance().getEditInfo().getEffectConfig());
    }
}
