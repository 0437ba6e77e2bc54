/*
 * Drives the choose module's video and image preview screens end to end under Robolectric, using
 * media files that the ffmpeg command-line tool writes into a temporary folder. Each test sends a
 * VideoItem through ARouter, takes the started Intent from Screens and builds the activity from
 * it. AppHost.waitFor then polls until the asynchronous work has landed. The video test listens on
 * EventPoster for the UploadSuccessEvent and fetches the uploaded object back over HTTP from
 * StubServer to compare bytes. setUp signs a fresh user in; tearDown clears ObjectStore and drops
 * the event subscription.
 */
package ai.ixtero.caption.choose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.choose.model.VideoItem;
import ai.ixtero.caption.comm.event.UploadSuccessEvent;
import app.events.EventPoster;
import app.upload.ShadowInetAddresses;
import stubs.server.StubServer;
import testsupport.AppHost;
import testsupport.AppWithServer;
import testsupport.SignedIn;
import testsupport.ObjectStore;
import testsupport.Screens;

/**
 * B7: the video preview plays the picked video through the engine and "add" uploads it through
 * FileUploader to the server stand-in's object store; the image preview shows the picked image
 * and is dismissed by dragging it away.
 */
@Config(shadows = ShadowInetAddresses.class)
public class PreviewActivitiesTest extends AppWithServer {

    /**
     * JUnit creates this folder before each test and deletes it afterwards; media() writes its
     * output files here.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Stays null until an upload reports success, and the video test polls on it; a later success
     * overwrites an earlier one.
     */
    private UploadSuccessEvent uploaded;

    /**
     * Subscribes to the base event type, so every event posted while this test is registered
     * arrives here, and only upload successes are kept.
     */
    @Subscribe
    public void onEvent(BaseEvent event) {
        if (event instanceof UploadSuccessEvent) {
            uploaded = (UploadSuccessEvent) event;
        }
    }

    @Before
    public void setUp() throws Exception {
        ObjectStore.trust();
        long userId = SignedIn.newUser("preview");
    }

    @After
    public void tearDown() throws Exception {
        ObjectStore.forget();
        // Unregistering in tearDown also runs when an assertion fails mid-test, so the
        // subscription does not outlive the test.
        EventPoster.getInstance().unregister(this);
    }

    /**
     * Builds the command as ffmpeg -y -loglevel error, then the caller's arguments, then the
     * output path, so the array is five longer than input: two input arguments give seven slots,
     * with the path in slot 6. -y lets a rerun overwrite the file. The merged output is drained
     * before waiting, so the process cannot stall on a full pipe, and a non-zero exit fails the
     * test.
     */
    private File media(String name, String... input) throws Exception {
        File f = new File(tmp.getRoot(), name);
        String[] cmd = new String[input.length + 5];
        cmd[0] = "ffmpeg";
        cmd[1] = "-y";
        cmd[2] = "-loglevel";
        cmd[3] = "error";
        System.arraycopy(input, 0, cmd, 4, input.length);
        cmd[cmd.length - 1] = f.getPath();
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        p.getInputStream().readAllBytes();
        assertEquals(0, p.waitFor());
        return f;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        AppHost.waitFor(done);
    }

    /**
     * Puts the item under open_video_preview and the mode under open_choose_video, then takes the
     * Intent that navigation started; the assertion fails the test if routing started nothing.
     */
    private Intent route(String path, VideoItem item, int mode) {
        ARouter.getInstance().build(path).withParcelable("open_video_preview", item).withInt("open_choose_video", mode)
                .navigation();
        Intent started = Screens.next();
        assertNotNull(started);
        return started;
    }

    @Test
    public void videoPreviewPlaysAndAddUploadsToTheServer() throws Exception {
        // A one-second 320x240 green clip at 25 fps, encoded as H.264 in yuv420p.
        File video = media("clip.mp4", "-f", "lavfi", "-i", "color=c=green:s=320x240:r=25:d=1",
                "-c:v", "libx264", "-pix_fmt", "yuv420p");
        // the device's decoder gives the frame at one second
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1_000_000, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        VideoItem item = new VideoItem();
        item.setRealPath(video.getPath());
        item.setFileUri(video.getPath());
        item.setType(0);
        item.setDuration(1000);

        // Mode 2 is the mode under which this test expects the add button to be shown and the
        // select button hidden.
        VideoPreviewActivity activity = Robolectric.buildActivity(VideoPreviewActivity.class,
                route("/module_choose/VideoPreviewActivity", item, 2)).setup().get();
        // The timeline is filled in after setup returns, so the test waits for it before it checks
        // the buttons.
        waitFor(() -> activity.timeline != null);
        assertNotNull(activity.timeline);
        assertEquals(View.VISIBLE, activity.binding.addBtn.getVisibility());
        assertEquals(View.GONE, activity.binding.selectBtn.getVisibility());

        activity.binding.playBtn.performClick();
        // The play button hides once playback starts; 3 is the engine state the test expects at
        // that point.
        waitFor(() -> activity.binding.playBtn.getVisibility() == View.GONE);
        assertEquals(3, activity.getEngineState());

        // Registering only now means no event from before the add click can set uploaded.
        EventPoster.getInstance().register(this);
        activity.binding.addBtn.performClick();
        waitFor(() -> uploaded != null);
        assertNotNull(uploaded);
        assertEquals(4, uploaded.getType());
        assertEquals("clip.mp4", uploaded.getStringData());
        String key = uploaded.getData().getOssFileInfo().getObjectKey();
        // Reads the object back from the server's oss-stub path by the returned key and requires
        // it to match the local clip byte for byte.
        try (InputStream in = new URL(StubServer.baseUrl() + "oss-stub/" + key).openStream()) {
            assertTrue(java.util.Arrays.equals(Files.readAllBytes(video.toPath()), in.readAllBytes()));
        }
        // After a successful add, the preview must have finished itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void imagePreviewIsDismissedByDraggingItDown() throws Exception {
        // A single 64x64 red frame written as a PNG.
        File image = media("photo.png", "-f", "lavfi", "-i", "color=c=red:s=64x64:d=0.04", "-frames:v", "1");
        VideoItem item = new VideoItem();
        item.setRealPath(image.getPath());
        item.setType(1);

        ImagePreviewActivity activity = Robolectric.buildActivity(ImagePreviewActivity.class,
                route("/module_choose/ImagePreviewActivity", item, 1)).setup().get();
        ImagePreviewDragLayout drag = activity.binding.dragLayout;
        // Measuring and laying the view out at a fixed 1080x1920 gives the touch coordinates below
        // a known frame to land in.
        drag.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        drag.layout(0, 0, 1080, 1920);
        assertTrue(!activity.isFinishing());

        long t = SystemClock.uptimeMillis();
        drag.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 540, 900, 0));
        // Drags straight down from y 900 to 1800 in steps of 60, which makes sixteen moves. Each
        // event time is (y - 900) / 6, so it rises 10 ms per step, and the gesture covers 900 px
        // in 150 ms before the up event at 200 ms.
        for (int y = 900; y <= 1800; y += 60) {
            drag.dispatchTouchEvent(MotionEvent.obtain(t, t + (y - 900) / 6, MotionEvent.ACTION_MOVE, 540, y, 0));
        }
        drag.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 540, 1800, 0));
        // Finishing may not happen within the touch dispatch, so the test polls until the activity
        // reports it.
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }
}
