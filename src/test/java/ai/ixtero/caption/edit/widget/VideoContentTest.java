/*
 * Exercises the editor's clip track. project() builds a single video track from the given clips,
 * stores it in CaptionEditStore and has VideoContent build its rows from it. It then returns the
 * store's current clip list, which the track edits in place, so tests see splits and deletions
 * directly in that list. Other tests build ClipTrackView rows and a ThumbnailStripView on their
 * own to check inner layout, rebinding, and a redraw after a frame loads asynchronously. The track
 * sits inside a frame inside a horizontal scroll view, and tearDown clears the store's project.
 */
package ai.ixtero.caption.edit.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.ClipInfo;
import ai.ixtero.caption.comm.model.ClipItemInfo;
import ai.ixtero.caption.comm.model.ClipItemWrapInfo;
import testsupport.AppHost;

/**
 * The clip track of the editor (VideoContent over the project's video clips in CaptionEditStore):
 * the free-clip limit, the shortest clip that splits, and the last clip that cannot be deleted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class VideoContentTest {
    /**
     * The track under test, rebuilt for each test and attached before any project is given to it.
     */
    private VideoContent track;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Nests the views as scroll view, then frame, then track, so the track has a parent chain
        // to be laid out in.
        HorizontalScrollView scroll = new HorizontalScrollView(activity);
        FrameLayout frame = new FrameLayout(activity);
        track = new VideoContent(activity);
        frame.addView(track);
        scroll.addView(frame);
        activity.setContentView(scroll);
    }

    @After
    public void tearDown() {
        CaptionEditStore.getInstance().setEditInfo(null);
    }

    /**
     * A clip running from start to end in milliseconds at normal speed, with its duration set to
     * end minus start; its file path names a file that does not exist.
     */
    private static ClipItemInfo clip(long start, long end) {
        ClipItemInfo item = new ClipItemInfo();
        item.setFilePath("/nonexistent/clip.mp4");
        item.setClipStartTime(start);
        item.setClipEndTime(end);
        item.setClipDuration(end - start);
        item.setSpeed(1f);
        return item;
    }

    private List<ClipItemInfo> project(ClipItemInfo... clips) {
        List<ClipItemInfo> items = new ArrayList<>();
        // The track duration is the sum of the clip durations: clips (0,3000) and (0,4000) give
        // 7000.
        long total = 0;
        for (ClipItemInfo c : clips) {
            items.add(c);
            total += c.getClipDuration();
        }
        ClipInfo video = new ClipInfo(items);
        video.setDuration(total);
        List<ClipInfo> tracks = new ArrayList<>();
        tracks.add(video);
        ClipItemWrapInfo wrap = new ClipItemWrapInfo();
        wrap.setTracks(tracks);
        ClipEditInfo info = new ClipEditInfo();
        info.setVideo(wrap);
        CaptionEditStore.getInstance().setEditInfo(info);
        // The project must be in the store before setData, which makes the track build its clip
        // views from it.
        track.setData(2000);
        // Fetched after setData so the test holds the list the track reads and changes.
        return CaptionEditStore.getInstance().getCurrentTracks();
    }

    @Test
    public void freeLimitSplitsTheClipAtTheLimitAndDisablesTheRest() {
        List<ClipItemInfo> clips = project(clip(0, 3000), clip(0, 4000));

        // With clips of 3000 and 4000 ms and a 5000 ms limit, the first clip fits whole and the
        // second is cut 2000 ms in. That leaves 0 to 2000 enabled, 2001 to 4000 as a third
        // disabled clip, and three clip views on the track.
        track.setFreeTimeLimitState(5000);

        assertEquals(3, clips.size());
        assertEquals(2000, clips.get(1).getClipEndTime());
        assertEquals(2001, clips.get(2).getClipStartTime());
        assertEquals(4000, clips.get(2).getClipEndTime());
        assertTrue(clips.get(0).isEnable());
        assertTrue(clips.get(1).isEnable());
        assertFalse(clips.get(2).isEnable());
        assertEquals(3, track.clipViews.size());
    }

    @Test
    public void clipUnder200MsIsNotSplit() {
        // The selected first clip is 150 ms, under 200 ms, so splitClip leaves both clips and
        // their times unchanged.
        List<ClipItemInfo> clips = project(clip(0, 150), clip(0, 4000));
        track.setClick(0);

        track.splitClip();

        assertEquals(2, clips.size());
        assertEquals(150, clips.get(0).getClipEndTime());
    }

    @Test
    public void theLastClipIsNotDeleted() {
        // A project with a single clip, selected at index 0; deleting it must leave both the list
        // and the views at one.
        List<ClipItemInfo> clips = project(clip(0, 3000));
        track.setClick(0);

        track.deleteSelectedClip();

        assertEquals(1, clips.size());
        assertEquals(1, track.clipViews.size());
    }

    @Test
    public void clipRowBelowItsParentsTopKeepsItsStripInside() {
        List<ClipItemInfo> clips = project(clip(0, 3000));
        ClipTrackView row = new ClipTrackView(track.getContext());
        // Binds a row outside the track; it is given a width of 1000 when bound.
        row.bind(clips.get(0), 1000);
        FrameLayout parent = new FrameLayout(track.getContext());
        // The 20 px top padding places the row's top below the parent's top.
        parent.setPadding(0, 20, 0, 0);
        parent.addView(row, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, 100));

        // An exact 1000 by 200 measure, then layout; the row keeps its fixed 100 px height.
        parent.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 1000, 200);

        // The strip is inset 2 dp at top and bottom in the row's own coordinates, so the parent's
        // 20 px offset must not shift it.
        assertEquals(DensityUtils.dpToPx(2), row.thumbView.getTop());
        assertEquals(100 - DensityUtils.dpToPx(2), row.thumbView.getBottom());
    }

    @Test
    public void clipRowCanBeBoundAgain() {
        List<ClipItemInfo> clips = project(clip(0, 3000), clip(0, 4000));
        ClipTrackView row = new ClipTrackView(track.getContext());
        row.bind(clips.get(0), 1000);

        // Binding a second clip must replace the row's content rather than add to it: four
        // children stay, with the same thumbnail strip first.
        row.bind(clips.get(1), 1000);

        assertEquals(4, row.getChildCount());
        assertSame(row.thumbView, row.getChildAt(0));
    }

    /** A clip strip redraws once its placeholder frame has loaded, so the empty slots show it. */
    @Test
    public void clipStripRedrawsWhenItsPlaceholderFrameArrives() throws Exception {
        // A real 60 by 60 PNG on disk, deleted when the JVM exits, becomes the second clip's
        // media.
        File picture = File.createTempFile("clip", ".png");
        picture.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The clips are 60000 ms and 3000 ms long; only the second one points at the real picture.
        List<ClipItemInfo> clips = project(clip(0, 60000), clip(0, 3000));
        clips.get(1).setFilePath(picture.getPath());
        boolean[] redrawn = {false};
        // An anonymous subclass records any invalidate call in a one-element array, which the
        // inner class can write to.
        ThumbnailStripView strip = new ThumbnailStripView(track.getContext()) {
            @Override
            public void invalidate() {
                redrawn[0] = true;
                super.invalidate();
            }
        };
        strip.setClipInfo(clips.get(1), 1000);
        // Reset after setClipInfo so that only a redraw after the frame loads makes the assertion
        // pass.
        redrawn[0] = false;

        // Polls until the placeholder bitmap, loaded off the test thread, has been set.
        AppHost.waitFor(() -> strip.placeholderBitmap != null);

        assertNotNull(strip.placeholderBitmap);
        assertTrue(redrawn[0]);
    }
}
