/*
 * Drives the two link-import dialogs end to end against the app's test server: text holding a link
 * is typed, the search action fetches the video's details, and the download button fetches the
 * file. The dialog then closes after writing a project, whose saved JSON and editor timeline are
 * checked afterwards. setUp registers the media provider, signs a user in, gives the decoder
 * shadow the tail clip's duration and copies the bundled clips, then builds the bare Activity
 * every dialog is shown on. The TikTok path also fetches the Pro state, picks the free-download
 * choice and starts the download service by hand, since Robolectric only records services that are
 * started. Two more tests check that other links are refused and check the link-matching rules on
 * their own.
 */
package ai.ixtero.caption.comm.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.lifecycle.Lifecycle;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import ai.ixtero.caption.base.utils.FileUtil;
import ai.ixtero.caption.choose.TestMediaStore;
import ai.ixtero.caption.comm.download.DownloadService;
import ai.ixtero.caption.comm.manager.LanguageResources;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.model.response.ProUserInfo;
import app.api.ResultCallback;
import app.caption.api.CaptionApiRepository;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.ClipItemInfo;
import ai.ixtero.caption.comm.service.PollOrderDetailService;
import ai.ixtero.caption.comm.utils.MediaFilePaths;
import ai.ixtero.caption.edit.EditActivity;
import app.caption.db.CaptionOrder;
import cn.norvofen.caption.R;
import testsupport.AppHost;
import testsupport.AppWithServer;
import testsupport.SignedIn;
import testsupport.Waits;

/**
 * B8: a YouTube link (an AES-128 HLS playlist on the server stand-in) and a TikTok link (a server
 * side download job) each end as a project with the downloaded video, opened in the editor;
 * a link of neither site is refused with the dialog's own message.
 */
public class LinkImportTest extends AppWithServer {

    /**
     * Plain resumed Activity that serves only as the context the dialogs are built and shown on;
     * the editor is built separately.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        // Makes content resolver calls to the "media" authority reach TestMediaStore for every
        // test in this class.
        Robolectric.setupContentProvider(TestMediaStore.class, "media");
        // The user must be signed in before any dialog is built, so the dialogs' server calls
        // carry a session.
        long userId = SignedIn.newUser("links");
        // what the device's decoder reports for the app's tail clip (added to projects of free users)
        ShadowMediaMetadataRetriever.addMetadata(LanguageResources.getTailVideoPath(),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        // the app's start copies its built-in clips (the tail clip among them) out of the assets
        FileUtil.copyAssetDir(app, "video", false);
        // setup() takes the Activity to the resumed state, which the dialogs' show() calls below
        // rely on for a window.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Every wait in the two import tests goes through this helper, so a change to the 50 ms value
     * or to Waits affects both tests alike.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // real time for the server and the download threads, the device's clock for delayed polls
        Waits.withClock(java.time.Duration.ofMillis(50), done);
    }

    /** The decoder's answer for the downloaded file: its picture size. */
    private void decoderKnows(File video) {
        // ShadowMediaMetadataRetriever keys its answers by DataSource, so the key is built from
        // the file's Uri; the file does not have to exist yet when it is registered.
        DataSource source = DataSource.toDataSource(app, Uri.fromFile(video));
        // Width and height are separate keys; both are registered so the decoder reports a full
        // 640 by 360 picture size for this file.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
    }

    /**
     * Reads the project as saved on disk rather than from the dialog's memory, and returns the
     * first clip of the first inner track of the first video track.
     */
    private static ClipItemInfo firstClipOfProject(long editId) throws Exception {
        // MediaFilePaths builds the works JSON path from the order, and an order with only its id
        // set is enough for it here.
        CaptionOrder order = new CaptionOrder();
        order.id = editId;
        String json = new String(Files.readAllBytes(new File(MediaFilePaths.videoWorksJsonPath(order)).toPath()),
                StandardCharsets.UTF_8);
        // An empty track or clip list throws IndexOutOfBoundsException here, which fails the test
        // instead of returning null.
        return new Gson().fromJson(json, ClipEditInfo.class).getVideo().getTracks().get(0).getTracks().get(0);
    }

    /** The editor's route opens the project with the downloaded video first on its timeline. */
    private void opensInTheEditor(long editId, String video) throws Exception {
        // getNextStartedActivity consumes the recorded intent, so this must be the first read
        // after the dialog closed.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), intent.getComponent().getClassName());
        // A missing extra yields the default -1, which cannot match a project id the dialog
        // created.
        assertEquals(editId, intent.getLongExtra("edit_id", -1));
        // what the device does on bindService: the editor gets the real order-poll service's binder
        PollOrderDetailService poll = Robolectric.setupService(PollOrderDetailService.class);
        // The order-poll service is created for real and its onBind(null) binder is registered, so
        // the editor's bindService call is answered with it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PollOrderDetailService.class), poll.onBind(null));
        // Reusing the dialog's intent gives the editor the same edit_id extra.
        ActivityController<EditActivity> editor = Robolectric.buildActivity(EditActivity.class, intent).setup();
        // The timeline is filled in after setup returns, so it is awaited before any of its clips
        // are read.
        AppHost.waitFor(() -> editor.get().binding.container.editVideoView.timeline != null);
        assertEquals(Lifecycle.State.RESUMED, editor.get().getLifecycle().getCurrentState());
        assertEquals(video, editor.get().binding.container.editVideoView.timeline.getVideoTrackByIndex(0)
                .getClipByIndex(0).getFilePath());
        // Pausing, stopping and destroying the editor ends its lifecycle inside the test instead
        // of leaving it resumed.
        editor.pause().stop().destroy();
    }

    @Test
    public void youtubeLinkEndsAsAProjectInTheEditor() throws Exception {
        YoutubeLinkCheckDialog dialog = new YoutubeLinkCheckDialog(host);
        dialog.show();
        String link = "https://www.youtube.com/watch?v=aBcDeF12345";
        // The words around the link check that only the link is taken out of the text, as the
        // check on youtubeLink then confirms.
        dialog.linkInput.setText("look at this " + link);
        // Sends the keyboard's search action, which is what starts the lookup.
        dialog.linkInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // videoInfo and the button's visibility are awaited together, so the test never sees
        // details loaded but the button still hidden.
        waitFor(() -> dialog.videoInfo != null && dialog.downloadButton.getVisibility() == View.VISIBLE);
        assertEquals(link, dialog.youtubeLink);
        assertTrue(dialog.downloadButton.getVisibility() == View.VISIBLE);

        // The expected file is youtube_video_<id>.mp4 in the app's external Downloads folder,
        // where the id comes from the source URL with "?si=" as the cut point.
        File target = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                "youtube_video_" + dialog.extractVideoId(dialog.videoInfo.getSourceVideoUrl(), "?si=") + ".mp4");
        // Registered before the click because the project is written as soon as the download
        // completes.
        decoderKnows(target);
        dialog.downloadButton.performClick();
        // The dialog closes only after the download and the project are both done, so this wait
        // covers the whole import.
        waitFor(() -> !dialog.isShowing());
        assertFalse(dialog.isShowing());

        // clipEditInfo is set by the dialog once the project exists, and its id names the project
        // on disk.
        long editId = dialog.clipEditInfo.getId();
        ClipItemInfo clip = firstClipOfProject(editId);
        assertEquals(target.getPath(), clip.getFilePath());
        assertEquals(0, clip.getVideoState());
        // An MP4 file opens with a box whose bytes 4 to 7 hold its type, so the first 8 bytes are
        // copied and those 4 are read as ASCII "ftyp".
        byte[] head = new byte[8];
        System.arraycopy(Files.readAllBytes(target.toPath()), 0, head, 0, 8);
        assertEquals("ftyp", new String(head, 4, 4, StandardCharsets.US_ASCII));
        opensInTheEditor(editId, target.getPath());
    }

    @Test
    public void tiktokLinkEndsAsAProjectInTheEditor() throws Exception {
        // the account's Pro state, as the home screen fetches it at start
        new CaptionApiRepository().getProUserInfo(new ResultCallback<ProUserInfo>() {
            @Override
            public void onSuccess(ProUserInfo data) {
            }
        });
        // The download button's check reads the Pro state, so it has to be loaded before the
        // button is clicked.
        waitFor(() -> ProUserManager.getInstance().getProUserInfo() != null);
        TiktokLinkDialog dialog = new TiktokLinkDialog(host);
        dialog.show();
        dialog.linkInput.setText("https://www.tiktok.com/@someone/video/7212345678901234567");
        dialog.linkInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> dialog.videoInfo != null && dialog.uploadButton.getVisibility() == View.VISIBLE);
        assertTrue(dialog.uploadButton.getVisibility() == View.VISIBLE);

        dialog.uploadButton.performClick();
        // a free account is offered its free downloads first
        waitFor(() -> dialog.vipDialog != null && dialog.vipDialog.isShowing());
        // The left choice lets the flow continue to the download; localFilePath being set is the
        // sign that it did.
        dialog.vipDialog.leftView.performClick();
        // localFilePath starts out empty and is set once the download is queued, before the file
        // has any content.
        waitFor(() -> !dialog.localFilePath.isEmpty());
        assertFalse(dialog.localFilePath.isEmpty());
        decoderKnows(new File(dialog.localFilePath));
        // the system runs the download service the dialog started
        Intent service = shadowOf(app).getNextStartedService();
        while (service != null && !service.getComponent().getClassName().endsWith(".DownloadService")) {
            service = shadowOf(app).getNextStartedService();
        }
        assertNotNull(service);
        // The service runs only because it is built here from the recorded intent; startCommand
        // gets flags 0 and start id 1.
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
        waitFor(() -> !dialog.isShowing());
        assertFalse(dialog.isShowing());

        long editId = dialog.clipInfo.getId();
        ClipItemInfo clip = firstClipOfProject(editId);
        assertEquals(dialog.localFilePath, clip.getFilePath());
        // More than 1000 bytes shows the downloaded file has real content rather than being empty.
        assertTrue(new File(dialog.localFilePath).length() > 1000);
        opensInTheEditor(editId, dialog.localFilePath);
    }

    /**
     * The link is refused at once inside onEditorAction, so no wait is needed and no details are
     * ever fetched.
     */
    @Test
    public void aLinkOfNeitherSiteIsRefused() {
        YoutubeLinkCheckDialog dialog = new YoutubeLinkCheckDialog(host);
        dialog.show();
        dialog.linkInput.setText("https://example.com/watch?v=nothing");
        dialog.linkInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.VISIBLE, dialog.errorText.getVisibility());
        // The error text is the dialog's string resource prefixed by "* ".
        assertEquals("* " + app.getString(R.string.not_youtube_link), dialog.errorText.getText().toString());
        assertNull(dialog.videoInfo);
    }

    @Test
    public void linkRulesPickTheVideoLinkOutOfSharedText() {
        YoutubeLinkCheckDialog youtube = new YoutubeLinkCheckDialog(host);
        assertEquals("https://youtu.be/aBcDeF12345", youtube.matchYoutubeLink("see https://youtu.be/aBcDeF12345 now"));
        assertEquals("https://www.youtube.com/shorts/aBcDeF12345",
                youtube.matchYoutubeLink("https://www.youtube.com/shorts/aBcDeF12345?feature=share"));
        assertNull(youtube.matchYoutubeLink("https://vimeo.com/12345"));
        assertEquals("https://www.youtube.com/live/aBcDeF12345", youtube.matchLiveLink("https://www.youtube.com/live/aBcDeF12345"));
        TiktokLinkDialog tiktok = new TiktokLinkDialog(host);
        // The link ends at the space, so the trailing " !" is not part of the result.
        assertEquals("https://vm.tiktok.com/ZMabc123", tiktok.extractTiktokLink("watch https://vm.tiktok.com/ZMabc123 !"));
        assertNull(tiktok.extractTiktokLink("https://www.instagram.com/p/abc/"));
    }
}
