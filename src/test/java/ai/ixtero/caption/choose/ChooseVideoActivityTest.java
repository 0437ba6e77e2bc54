/*
 * Tests the media picker against real media files. An external ffmpeg process creates them, so the
 * test needs ffmpeg on the PATH, and it registers each file in a TestMediaStore provider under the
 * "media" authority. Each test opens the picker by its route with a mode and taps grid cells
 * through tap, which lays the RecyclerView out by hand. The test then checks albums, selection,
 * the project file and editor, or events posted on EventPoster. Those events arrive through
 * onEvent into events, but only while a test has registered this object.
 */
package ai.ixtero.caption.choose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.meicam.sdk.NvsVideoTrack;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.FileUtil;
import ai.ixtero.caption.choose.model.AlbumItem;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.ClipItemInfo;
import ai.ixtero.caption.comm.service.PollOrderDetailService;
import ai.ixtero.caption.comm.utils.MediaFilePaths;
import ai.ixtero.caption.edit.EditActivity;
import app.caption.db.CaptionOrder;
import app.events.EventPoster;
import cn.norvofen.caption.R;
import testsupport.AppHost;
import testsupport.AppWithServer;
import testsupport.SignedIn;
import testsupport.Waits;
import testsupport.Screens;

/**
 * B6: the picker lists the device's media by album and type; two picked videos start a project
 * that opens in the editor; a sixth pick is refused.
 */
public class ChooseVideoActivityTest extends AppWithServer {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // Registering under "media" makes the MediaStore content URIs that the picker queries
        // resolve to the test provider.
        Robolectric.setupContentProvider(TestMediaStore.class, "media");
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        long userId = SignedIn.newUser("picker");
    }

    /** A real MP4 made by ffmpeg, registered in the media store. */
    private File addVideo(String name, String bucket, long bucketId, long added) throws Exception {
        File f = new File(tmp.getRoot(), name);
        // Makes a 1 s 320x240 blue H.264 video with a 440 Hz AAC tone. -shortest ends the file at
        // the shorter of the two streams.
        Process p = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
                "color=c=blue:s=320x240:r=25:d=1", "-f", "lavfi", "-i", "sine=frequency=440:duration=1",
                "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest", f.getPath())
                .redirectErrorStream(true).start();
        // Reads all the output before waitFor, so ffmpeg cannot block on a full pipe. A nonzero
        // exit fails the test.
        p.getInputStream().readAllBytes();
        assertEquals(0, p.waitFor());
        ContentValues v = new ContentValues();
        v.put(MediaStore.Video.Media.DATA, f.getPath());
        // 1000 ms matches the 1 s clip. The picker's total length label and the sound event's long
        // value both come from this field.
        v.put(MediaStore.Video.Media.DURATION, 1000L);
        v.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, bucket);
        v.put(MediaStore.Video.Media.BUCKET_ID, bucketId);
        // DATE_ADDED sets the listing order, newest first: the video added at 300 is listed before
        // the one added at 200.
        v.put(MediaStore.Video.Media.DATE_ADDED, added);
        v.put(MediaStore.Video.Media.WIDTH, 320);
        v.put(MediaStore.Video.Media.HEIGHT, 240);
        app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
        return f;
    }

    private void addImage(String name, String bucket, long bucketId, long added) throws Exception {
        File f = new File(tmp.getRoot(), name);
        // Writes a single 64x64 red frame as a PNG.
        Process p = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
                "color=c=red:s=64x64:d=0.04", "-frames:v", "1", f.getPath()).redirectErrorStream(true).start();
        p.getInputStream().readAllBytes();
        assertEquals(0, p.waitFor());
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DATA, f.getPath());
        v.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucket);
        v.put(MediaStore.Images.Media.BUCKET_ID, bucketId);
        v.put(MediaStore.Images.Media.DATE_ADDED, added);
        v.put(MediaStore.Images.Media.WIDTH, 64);
        v.put(MediaStore.Images.Media.HEIGHT, 64);
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
    }

    /** Opens the picker through its route, as the home screen does, and waits for the media. */
    private ChooseVideoActivity openPicker(int mode) {
        ARouter.getInstance().build("/module_choose/ChooseVideoActivity").withInt("open_choose_video", mode).navigation();
        Intent started = Screens.next();
        assertNotNull(started);
        ChooseVideoActivity activity = Robolectric.buildActivity(ChooseVideoActivity.class, started).setup().get();
        // Albums are loaded asynchronously, and no cell can be tapped until they arrive.
        Waits.until(() -> !activity.albums.isEmpty());
        return activity;
    }

    private static void tap(ChooseVideoActivity activity, int position) {
        RecyclerView grid = activity.binding.rvMedia;
        // Without a window, the grid is never laid out, so it is measured and laid out at
        // 1080x4000 by hand. That way the view holder for the position exists.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);
        grid.scrollToPosition(position);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Runs whatever the click posted to the main looper before the test reads the selection.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void twoPickedVideosOpenAsAProjectInTheEditor() throws Exception {
        // Camera gets two videos and one photo, and Movies gets one video, so all media lists 4
        // items.
        File first = addVideo("first.mp4", "Camera", 11, 300);
        File second = addVideo("second.mp4", "Camera", 11, 200);
        addVideo("film.mp4", "Movies", 12, 100);
        addImage("photo.png", "Camera", 11, 400);

        ChooseVideoActivity activity = openPicker(1);

        // albums: all media first, then the buckets
        List<String> names = new ArrayList<>();
        for (AlbumItem a : activity.albums) {
            names.add(a.getAlbumName() + ":" + a.getVideoList().size());
        }
        assertEquals("[" + app.getString(R.string.all_media) + ":4, Camera:3, Movies:1]", names.toString());
        assertEquals(4, activity.displayItems.size());
        // the Videos tab leaves the photo out; the Camera album keeps its two videos
        activity.binding.tabLayout.getTabAt(ChooseVideoActivity.ChooseTab.Videos.ordinal()).select();
        assertEquals(3, activity.displayItems.size());
        // Album 1 is Camera (see the list above). On the Videos tab it shows only its two videos,
        // newest first.
        activity.selectAlbum(1);
        assertEquals(2, activity.displayItems.size());
        assertEquals(first.getPath(), activity.displayItems.get(0).getRealPath());

        tap(activity, 0);
        tap(activity, 1);
        assertEquals(2, activity.selectedItems.size());
        String label = activity.binding.tvSelectInfo.getText().toString();
        // Two 1000 ms clips make the 00:02 total in the label.
        assertTrue("count and total length: " + label, label.contains("2") && label.contains("00:02"));
        assertTrue(activity.binding.tvEditNow.isEnabled());

        // a free user's project ends with the built-in tail clip, which the app's start copies out of its assets
        FileUtil.copyAssetDir(app, "video", false);
        activity.binding.tvEditNow.performClick();
        // The project id is posted asynchronously once the project is saved.
        AppHost.waitFor(() -> activity.viewModel.getSelectedIdLiveData().getValue() != null);
        Long projectId = activity.viewModel.getSelectedIdLiveData().getValue();
        assertNotNull(projectId);
        assertTrue("project id " + projectId, projectId > 0);
        // Uses peek so the editor intent stays queued for getNextStartedActivity below.
        AppHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);

        // the project file holds the two picked videos in the order they were picked
        CaptionOrder order = new CaptionOrder();
        order.id = projectId;
        String json = new String(Files.readAllBytes(new File(MediaFilePaths.videoWorksJsonPath(order)).toPath()),
                StandardCharsets.UTF_8);
        // The project JSON keeps the clips in the first track of the first video track, in the
        // order they were picked.
        List<ClipItemInfo> clips = new Gson().fromJson(json, ClipEditInfo.class).getVideo().getTracks().get(0).getTracks();
        assertEquals(first.getPath(), clips.get(0).getFilePath());
        assertEquals(second.getPath(), clips.get(1).getFilePath());

        Intent editor = shadowOf(app).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals((long) projectId, editor.getLongExtra("edit_id", -1));
        assertTrue(activity.isFinishing());

        // the editor opens the project with both clips on its timeline (its order poll bound as a device would)
        PollOrderDetailService poll = Robolectric.setupService(PollOrderDetailService.class);
        // The editor binds the order-polling service during setup, so the binder must be supplied
        // before it is built.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PollOrderDetailService.class), poll.onBind(null));
        ActivityController<EditActivity> edit = Robolectric.buildActivity(EditActivity.class, editor).setup();
        // The editor's timeline is created asynchronously after setup.
        AppHost.waitFor(() -> edit.get().binding.container.editVideoView.timeline != null);
        assertEquals(Lifecycle.State.RESUMED, edit.get().getLifecycle().getCurrentState());
        NvsVideoTrack track = edit.get().binding.container.editVideoView.timeline.getVideoTrackByIndex(0);
        assertEquals(first.getPath(), track.getClipByIndex(0).getFilePath());
        assertEquals(second.getPath(), track.getClipByIndex(1).getFilePath());
        // Tears the editor down through its lifecycle, so it does not remain active after the
        // test.
        edit.pause().stop().destroy();
    }

    /**
     * Receives every BaseEvent posted while this test object is registered. Registration happens
     * inside try/finally, so other tests receive nothing here.
     */
    private final List<BaseEvent> events = new ArrayList<>();

    @Subscribe
    public void onEvent(BaseEvent event) {
        events.add(event);
    }

    private BaseEvent waitForEvent(int type) {
        // Waits for the first event of the given type and returns it. Events of other types stay
        // in the list untouched.
        Waits.until(() -> events.stream().anyMatch(e -> e.getType() == type));
        return events.stream().filter(e -> e.getType() == type).findFirst().orElse(null);
    }

    @Test
    public void theModeDecidesWhatIsListedAndWhatAPickDoes() throws Exception {
        File talk = addVideo("talk.mp4", "Camera", 11, 300);
        // The same path addImage writes to, so the picked path can be compared with it.
        File photo = new File(tmp.getRoot(), "photo.png");
        addImage("photo.png", "Camera", 11, 400);
        EventPoster.getInstance().register(this);
        try {
            // 3: one video for its sound; no photos, no tabs
            ChooseVideoActivity audio = openPicker(3);
            assertEquals(View.GONE, audio.binding.tabLayout.getVisibility());
            assertEquals(1, audio.displayItems.size());
            tap(audio, 0);
            audio.binding.tvExportAudio.performClick();
            // Event 14 carries the extracted sound file's path, which must not be empty, and the
            // clip's 1000 ms duration.
            BaseEvent sound = waitForEvent(14);
            assertNotNull(sound);
            assertTrue(new File(sound.getStringData()).length() > 0);
            assertEquals(1000L, sound.getLongData());
            assertTrue(audio.isFinishing());

            // 7: a background image; only photos, and a tap hands its path back
            ChooseVideoActivity background = openPicker(7);
            assertEquals(1, background.displayItems.size());
            assertEquals(photo.getPath(), background.displayItems.get(0).getRealPath());
            tap(background, 0);
            // Event 138 carries the picked photo's path, and the picker finishes on that single
            // tap.
            BaseEvent picked = waitForEvent(138);
            assertNotNull(picked);
            assertEquals(photo.getPath(), picked.getStringData());
            assertTrue(background.isFinishing());
            assertTrue(!talk.getPath().equals(picked.getStringData()));
        } finally {
            EventPoster.getInstance().unregister(this);
        }
    }

    @Test
    public void anotherAlbumDropsTheSoundPick() throws Exception {
        addVideo("talk.mp4", "Camera", 11, 300);
        addVideo("film.mp4", "Movies", 12, 200);
        EventPoster.getInstance().register(this);
        try {
            ChooseVideoActivity audio = openPicker(3);
            // Newest first, position 1 of all media is film.mp4, which the Camera album does not
            // list.
            tap(audio, 1);
            // Camera lists talk.mp4 alone: the pick made in all media does not carry over
            audio.selectAlbum(1);
            audio.binding.tvExportAudio.performClick();
            // After the album switch, nothing is selected, so the export tap posts no event 14.
            assertTrue(events.stream().noneMatch(e -> e.getType() == 14));
            tap(audio, 0);
            audio.binding.tvExportAudio.performClick();
            assertNotNull(waitForEvent(14));
        } finally {
            EventPoster.getInstance().unregister(this);
        }
    }

    @Test
    public void aSixthPickIsRefused() throws Exception {
        // Creates six photos in one album, so all six cells can be tapped in a single list.
        for (int i = 0; i < 6; i++) {
            addImage("p" + i + ".png", "Camera", 11, 100 + i);
        }
        ChooseVideoActivity activity = openPicker(1);
        for (int i = 0; i < 6; i++) {
            tap(activity, i);
        }
        // The sixth tap is refused, which keeps the count at 5 and shows the limit toast with "5".
        assertEquals(5, activity.selectedItems.size());
        assertEquals(app.getString(R.string.msg_limit_choose, "5"), ShadowToast.getTextOfLatestToast());
        // taking one back makes room again
        tap(activity, 0);
        tap(activity, 5);
        assertEquals(5, activity.selectedItems.size());
    }
}
