/*
 * Builds a three-second project from a single image in CaptionEditStore and connects
 * EditVideoView's timeline to the streaming context. It then checks, through togglePlayback and
 * isPlaying, that playback past the end stops at the end and that a second play restarts near
 * zero. Playback state changes arrive asynchronously, so every check goes through awaitPlaying,
 * which alternates short sleeps with draining the main looper. tearDown stops playback before
 * clearing the store's project.
 */
package ai.ixtero.caption.edit.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import com.meicam.sdk.NvsStreamingContext;

import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.ClipInfo;
import ai.ixtero.caption.comm.model.ClipItemInfo;
import ai.ixtero.caption.comm.model.ClipItemWrapInfo;
import testsupport.AppHost;

/**
 * The editor's preview (EditVideoView over the engine stand-in): a play request at the end starts
 * again from the beginning.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class EditVideoViewPlaybackTest {
    /**
     * The preview under test, built anew in setUp for each test.
     */
    private EditVideoView view;

    @Before
    public void setUp() throws Exception {
        // Runs first, before the project below is written into the store.
        AppHost.freshStores();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The streaming context is initialised against the application before the view exists.
        NvsStreamingContext.init(activity.getApplication(), null, 0);
        File image = new File(activity.getFilesDir(), "clip.png");
        // Writes a 72 by 128 black PNG to serve as the clip's media; 72:128 is 9:16, the same
        // shape as the 720 by 1280 project.
        ImageIO.write(new BufferedImage(72, 128, BufferedImage.TYPE_INT_RGB), "png", image);

        ClipItemInfo item = new ClipItemInfo();
        item.setFilePath(image.getAbsolutePath());
        item.setClipStartTime(0);
        // Clip times here are in milliseconds, while the view reports positions in microseconds,
        // so this 3000 ms end appears later as 3_000_000.
        item.setClipEndTime(3000);
        item.setClipDuration(3000);
        item.setSpeed(1f);
        item.setVolume(100);
        List<ClipItemInfo> items = new ArrayList<>();
        items.add(item);
        ClipInfo video = new ClipInfo(items);
        video.setDuration(3000);
        List<ClipInfo> tracks = new ArrayList<>();
        tracks.add(video);
        ClipItemWrapInfo wrap = new ClipItemWrapInfo();
        wrap.setTracks(tracks);
        ClipEditInfo info = new ClipEditInfo();
        info.setVideo(wrap);
        info.setWidth(720);
        info.setHeight(1280);
        CaptionEditStore.getInstance().setEditInfo(info);

        view = new EditVideoView(activity);
        // Explicit 720 by 1280 layout params give the preview the project's size instead of
        // whatever wrap sizing would give it.
        activity.setContentView(view, new ViewGroup.LayoutParams(720, 1280));
        // Drains the work queued on attach before setupTimeline connects the timeline.
        shadowOf(Looper.getMainLooper()).idle();
        view.setupTimeline();
        // the first frame is shown 200 ms after the timeline is connected
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @After
    public void tearDown() {
        // Playback is stopped first, and only then is the store's project removed.
        view.stopPlayback();
        CaptionEditStore.getInstance().setEditInfo(null);
    }

    /** Runs the main looper until the engine reports the wanted playback state (plays start on a worker). */
    private void awaitPlaying(boolean playing) throws InterruptedException {
        // At most 200 rounds of 5 ms, about one second in all; the assertion after the loop
        // reports the state if it never arrived.
        for (int i = 0; i < 200 && view.isPlaying() != playing; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(playing, view.isPlaying());
    }

    @Test
    public void playAtTheEndStartsFromTheBeginning() throws Exception {
        view.togglePlayback();
        awaitPlaying(true);
        // Advances the looper clock by 3.5 s, past the 3 s clip, so playback reaches the end and
        // stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        awaitPlaying(false);
        // Stopped exactly at the end: 3000 ms is 3_000_000 µs.
        assertEquals(3_000_000L, view.getCurPlayPos());

        view.togglePlayback();
        awaitPlaying(true);
        // The restart must land within the first half second (500_000 µs); the message carries the
        // actual position when it does not.
        assertFalse("restarted at " + view.getCurPlayPos(), view.getCurPlayPos() > 500_000L);
    }
}
