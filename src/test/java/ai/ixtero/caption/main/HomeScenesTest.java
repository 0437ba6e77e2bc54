/*
 * Drives home into the editor for three scenes and checks what the editor does on its own. setUp
 * prepares a signed-in pro user on the stub server, grants permissions, copies the splash
 * resources, puts one three-second clip in a test media store and shows home. pickFrom taps a home
 * entry, picks that clip and builds the editor. panel waits for the recognition panel the editor
 * opens, and recognise starts recognition and waits for the finished captions. tearDown closes the
 * editor before home.
 */
package ai.ixtero.caption.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;
import java.util.List;

import ai.ixtero.caption.choose.ChooseVideoActivity;
import ai.ixtero.caption.choose.TestMediaStore;
import ai.ixtero.caption.comm.dialog.TextInputDialog;
import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.manager.PermissionManager;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.utils.TimeUtils;
import ai.ixtero.caption.edit.EditActivity;
import ai.ixtero.caption.edit.EditorProjects;
import ai.ixtero.caption.edit.caption.ui.CaptionIdentifyFragment;
import app.dialog.RatingDialog;
import app.splash.SplashAdManager;
import app.ui.binding.HomePageBinding;
import app.upload.S3Proxy;
import app.upload.ShadowInetAddresses;
import home.HomeFragment;
import prefs.PreferenceStore;
import stubs.server.StubServer;
import testsupport.AppHost;
import testsupport.AppWithServer;
import testsupport.Screens;
import testsupport.SignedIn;
import testsupport.Waits;

/**
 * B3/B10/B14: what the editor starts by itself for the scene home opened it for (the Translate and Align
 * tiles, a new project from the picker), and the survey home shows after a recognition.
 */
@Config(shadows = ShadowInetAddresses.class)
public class HomeScenesTest extends AppWithServer {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ActivityController<MainActivity> home;
    /**
     * home is built in every setUp, but editor is only set by pickFrom, so tearDown checks it for
     * null.
     */
    private ActivityController<EditActivity> editor;

    @Before
    public void setUp() throws Exception {
        AppHost.freshStores();
        MainActivityTest.bindPollService();
        S3Proxy.use();
        StubServer.setWorkDelayMs(0);
        // 86,400,000 ms is 24 hours, so the user's pro period runs a full day past the test's
        // start.
        StubServer.setPro(SignedIn.newUser("scenes"), System.currentTimeMillis() + 86_400_000L, 10);
        // The guide is marked as seen and the default language id set to 2; the rating test later
        // looks for languageid=2 in the analytics log.
        PreferenceStore.getInstance().putBoolean("key_has_show_user_guide", true);
        PreferenceStore.getInstance().putInt("key_default_language_id", 2);
        // Permissions are granted up front, and TestMediaStore is registered under the "media"
        // authority so the picker's query reads the clip inserted below.
        shadowOf(app).grantPermissions(PermissionManager.getRequiredPermissions());
        Robolectric.setupContentProvider(TestMediaStore.class, "media");
        // Runs the splash's resource copy that a start from the splash would have done, and waits
        // for its load result before home is built.
        SplashAdManager start = new SplashAdManager();
        start.copyResources();
        AppHost.waitFor(() -> start.getLoadResult().getValue() != null);
        File video = EditorProjects.clip(tmp.getRoot());
        // The clip's row gives 3000 ms at 320 by 240; the Align test later expects the last
        // caption to end at 2900 ms or more, close to this duration.
        ContentValues v = new ContentValues();
        v.put(MediaStore.Video.Media.DATA, video.getPath());
        v.put(MediaStore.Video.Media.DURATION, 3000L);
        v.put(MediaStore.Video.Media.WIDTH, 320);
        v.put(MediaStore.Video.Media.HEIGHT, 240);
        app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
        home = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        AppHost.waitFor(() -> home.get().homeFragment != null && home.get().homeFragment.isVisible());
    }

    @After
    public void tearDown() {
        // The editor is shut down only when a test built it and it is not already destroyed.
        if (editor != null && !editor.get().isDestroyed()) {
            editor.pause().stop().destroy();
        }
        // the home screen leaves the event bus (a home tile's event is one home's)
        if (home.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            // pickFrom already pauses and stops home, so the pause and stop run only for a home
            // still resumed.
            home.pause().stop();
        }
        home.destroy();
        // Undoes the S3Proxy.use call made in setUp.
        S3Proxy.forget();
    }

    private HomePageBinding page() {
        // The home fragment's view binding holds the tiles and entries the tests tap.
        return ((HomeFragment) home.get().homeFragment).mViewBinding;
    }

    /** Taps entry on home, picks the video in the picker and opens the editor it starts. */
    private EditActivity pickFrom(View entry) throws Exception {
        entry.performClick();
        // The tap starts the picker, which is built from that intent; the wait holds until it
        // lists the clip inserted in setUp.
        ChooseVideoActivity picker = Robolectric.buildActivity(ChooseVideoActivity.class, Screens.next()).setup().get();
        AppHost.waitFor(() -> !picker.displayItems.isEmpty());
        // Row 0 is the only clip in the store.
        EditorProjects.tap(picker.binding.rvMedia, 0);
        picker.binding.tvEditNow.performClick();
        Intent next = Screens.next();
        assertNotNull(next);
        // Home is paused and stopped before the editor is built, as a device does when the editor
        // covers it.
        home.pause().stop();
        editor = Robolectric.buildActivity(EditActivity.class, next).setup();
        return editor.get();
    }

    /** The recognition panel the editor opened by itself (once loaded, 200 ms on); waits until it has the user's credits. */
    private static CaptionIdentifyFragment panel(EditActivity editor) {
        // Advances the fake clock in 100 ms steps; the panel counts as ready once added and once
        // leftCreditsThreshold is no longer negative, which is how the credits show as read.
        Waits.withClock(Duration.ofMillis(100), () -> editor.captionIdentifyFragment != null && editor.captionIdentifyFragment.isAdded()
                && editor.captionIdentifyFragment.leftCreditsThreshold >= 0);
        assertNotNull(editor.captionIdentifyFragment);
        return editor.captionIdentifyFragment;
    }

    /** Recognise in the panel; waits until the editor has read the finished order in. */
    private static void recognise(EditActivity editor, CaptionIdentifyFragment panel) throws Exception {
        panel.binding.flIdentify.performClick();
        if (panel.autoRecognizeEnabled) {
            panel.binding.flIdentify.performClick();
        }
        // captionMode reaching 2 is how the editor shows it has read the finished order in.
        AppHost.waitFor(() -> editor.captionMode == 2);
        assertEquals(2, editor.captionMode);
    }

    @Test
    public void translateTileOpensTheRecognitionPanelMarkedAsTranslation() throws Exception {
        EditActivity editor = pickFrom(page().homeTools.translateItem);
        // fromTranslate is a string flag, so it is compared with the text "true".
        assertEquals("true", panel(editor).fromTranslate);
    }

    @Test
    public void alignTilesScriptComesBackAsTimedCaptions() throws Exception {
        EditActivity editor = pickFrom(page().homeTools.alignItem);
        // The Align tile makes the editor ask for the script first; the fake clock moves in 100 ms
        // steps until that dialog shows.
        Waits.withClock(Duration.ofMillis(100), () -> editor.tipDialog != null && editor.tipDialog.isShowing());
        TextInputDialog script = editor.tipDialog;
        assertTrue(script.isShowing());
        script.inputEdit.setText("one two three four five six");
        script.confirmButton.performClick();
        CaptionIdentifyFragment panel = panel(editor);
        // The panel opened after the script carries recoType "4", the value this scene expects.
        assertEquals("4", panel.recoType);
        recognise(editor, panel);
        StringBuilder text = new StringBuilder();
        long end = 0;
        // Each caption must start no earlier than the previous one ended, and the texts joined
        // with single spaces must give back the six typed words; end keeps the last end time.
        for (CaptionItemModel line : CaptionEditStore.getInstance().getCaptions()) {
            assertTrue(TimeUtils.parseSrtTimeToMillis(line.getBt()) >= end);
            end = TimeUtils.parseSrtTimeToMillis(line.getEt());
            text.append(text.length() == 0 ? "" : " ").append(line.getS());
        }
        assertEquals("one two three four five six", text.toString());
        // A last end of at least 2900 ms shows the captions cover nearly all of the 3000 ms clip.
        assertTrue(end >= 2900);
    }

    @Test
    public void pickedVideoIsRecognisedAndHomeThenAsksForARatingOnce() throws Exception {
        EditActivity editor = pickFrom(page().homeMainEntries.getChooseVideoView());
        recognise(editor, panel(editor));
        // The log is cleared before going back, so the search below sees only what was logged
        // after this point.
        ShadowLog.clear();
        editor.onBackPressed();
        AppHost.idle();
        assertTrue(editor.isFinishing());
        // Home asks for the rating when it is restarted and resumed; the latest dialog is cast to
        // RatingDialog.
        home.restart().resume();
        RatingDialog survey = (RatingDialog) ShadowDialog.getLatestDialog();
        assertTrue(survey.isShowing());
        survey.binding.star5.performClick();
        survey.binding.submit.performClick();
        // The Analytics line must report five stars, language id 2 from setUp, and 0 for
        // ifAlignScript, since this video was picked without a script.
        List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("Analytics");
        assertTrue(sent.stream().anyMatch(l -> l.msg.startsWith("submitRecognitionSurvey")
                && l.msg.contains("accuracyRate=5") && l.msg.contains("languageid=2") && l.msg.contains("ifAlignScript=0")));
        // once: home shown again asks no more
        int shown = ShadowDialog.getShownDialogs().size();
        // Comparing the count of shown dialogs before and after a second pause, stop, restart and
        // resume detects any new dialog.
        home.pause().stop().restart().resume();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aRecognisedVideoThatWasExportedGetsNoRatingOnHome() throws Exception {
        EditActivity editor = pickFrom(page().homeMainEntries.getChooseVideoView());
        recognise(editor, panel(editor));
        editor.binding.titleBar.binding.exportButton.performClick();
        // The main looper is run 600 ms ahead before waiting for the export view to have the
        // exported file's path.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        AppHost.waitFor(() -> editor.exportView.videoPath != null);
        editor.exportView.closeView.performClick();
        editor.onBackPressed();
        AppHost.idle();
        assertTrue(editor.isFinishing());
        // An unchanged count of shown dialogs after home resumes means no survey appeared for an
        // exported video.
        int shown = ShadowDialog.getShownDialogs().size();
        home.restart().resume();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }
}
