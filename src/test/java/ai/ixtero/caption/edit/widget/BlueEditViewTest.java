/*
 * Tests the editor timeline over a 10 s single-clip project held in the CaptionEditStore
 * singleton, with captions at 1–2 s, 3–4 s and 6–8 s. setUp fills the store, builds a BlueEditView
 * inside a real activity, calls initData and drains the main looper; tearDown empties the store
 * again. Positions are checked as scroll pixels, where a time t maps to t * pixel_width_unit /
 * timeInterval. The later tests reach into views the timeline holds: the word effect line, the
 * word-card track and the audio track, as well as standalone B-roll strips.
 */
package ai.ixtero.caption.edit.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.ClipInfo;
import ai.ixtero.caption.comm.model.ClipItemInfo;
import ai.ixtero.caption.comm.model.ClipItemWrapInfo;
import ai.ixtero.caption.comm.model.GarrevoItemInfo;
import ai.ixtero.caption.comm.model.WordCardTrackInfo;
import ai.ixtero.caption.comm.model.WordCardWrapInfo;
import ai.ixtero.caption.comm.utils.TimeUtils;
import ai.ixtero.caption.edit.handle.HandleModel;
import cn.norvofen.caption.R;
import prefs.PreferenceStore;

import static org.robolectric.Shadows.shadowOf;

/**
 * The editor's timeline (BlueEditView) over a 10 s project with three captions: the caption track
 * and the playhead share one time-to-pixel mapping, and a cut of the video moves, trims and
 * removes captions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BlueEditViewTest {
    /**
     * The three captions are kept as fields so tests can check identity with assertSame after the
     * timeline edits or reorders the list.
     */
    private BlueEditView timeline;
    private CaptionItemModel first;
    private CaptionItemModel second;
    private CaptionItemModel third;

    /**
     * Takes millisecond bounds and stores them as SRT strings, so 1000 becomes 00:00:01,000.
     */
    private static CaptionItemModel caption(String text, long start, long end) {
        CaptionItemModel item = new CaptionItemModel();
        item.setS(text);
        item.setBt(TimeUtils.formatSrtTime(start));
        item.setEt(TimeUtils.formatSrtTime(end));
        return item;
    }

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PreferenceStore.getInstance().putBoolean("key_has_shown_user_guide_more_func", true);
        ClipItemInfo clip = new ClipItemInfo();
        // The path does not exist; the tests use only the clip's times.
        clip.setFilePath("/nonexistent/clip.mp4");
        clip.setClipStartTime(0);
        // One clip spans 0 to 10000 ms at speed 1, matching the project duration set below.
        clip.setClipEndTime(10000);
        clip.setClipDuration(10000);
        clip.setSpeed(1f);
        List<ClipItemInfo> clips = new ArrayList<>();
        clips.add(clip);
        List<ClipInfo> tracks = new ArrayList<>();
        tracks.add(new ClipInfo(clips));
        ClipItemWrapInfo video = new ClipItemWrapInfo();
        video.setTracks(tracks);
        WordCardWrapInfo wordCard = new WordCardWrapInfo();
        // An empty, mutable word-card track list, so later tests can add tracks to it.
        wordCard.setTracks(new ArrayList<>());
        ClipEditInfo info = new ClipEditInfo();
        info.setVideo(video);
        info.setWordCard(wordCard);
        info.setDuration(10000);
        // Project and captions are put in the shared store before the view is built, since the
        // tests read the results back from that store.
        CaptionEditStore.getInstance().setEditInfo(info);
        first = caption("one", 1000, 2000);
        second = caption("two", 3000, 4000);
        third = caption("three", 6000, 8000);
        List<CaptionItemModel> captions = new ArrayList<>();
        captions.add(first);
        captions.add(second);
        captions.add(third);
        CaptionEditStore.getInstance().setCaptions(captions);

        timeline = new BlueEditView(activity);
        activity.setContentView(timeline);
        timeline.initData();
        // Runs work posted to the main looper during setup, so each test starts after initData's
        // posted work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // The store is a singleton shared across tests, so it is emptied to keep one test's
        // captions out of the next.
        CaptionEditStore.getInstance().setCaptions(new ArrayList<>());
        CaptionEditStore.getInstance().setEditInfo(null);
    }

    @Test
    public void scrollingToACaptionPutsItUnderThePlayhead() {
        // Index 2 is "three", which starts at 6000 ms, so the scroll is 6000 * unit / timeInterval
        // pixels.
        timeline.scrollCaptionTo(2);
        int unit = timeline.getResources().getDimensionPixelOffset(R.dimen.pixel_width_unit);
        assertEquals(6000 * unit / timeline.timeInterval, timeline.getViewScrollX());
        assertSame(third, timeline.getPointToCaptionItem());

        // At 1500 ms the playhead lies inside "one" (1000 to 2000 ms).
        timeline.updateProgress(1500);
        assertSame(first, timeline.getPointToCaptionItem());
    }

    @Test
    public void cuttingVideoMovesTrimsAndRemovesCaptions() {
        // 2500..5000 is cut: "two" lies inside and goes, "three" moves 2500 ms earlier.
        timeline.updateCaptionRange(2500, 5000);
        // The timeline edits the store's list in place, so this same list is checked again after
        // the delete below.
        List<CaptionItemModel> captions = CaptionEditStore.getInstance().getCaptionList();
        assertEquals(2, captions.size());
        // "one" (1000 to 2000 ms) ends before the cut starts at 2500 ms and stays as it was.
        assertSame(first, captions.get(0));
        assertEquals("00:00:03,500", third.getBt());
        // 6000 - 2500 = 3500 and 8000 - 2500 = 5500.
        assertEquals("00:00:05,500", third.getEt());

        // The delete handle (caption handle 7) removes the selected caption.
        timeline.selectCaption(0, false);
        timeline.applyHandleModel(new HandleModel(0, 0, false, 3, 7, 0));
        // After the cut, index 0 is "one", so deleting it leaves only "three".
        assertEquals(1, captions.size());
        assertSame(third, captions.get(0));
    }

    /** A partly recognised project: the caption icon jumps the timeline to where the locked clip starts. */
    @Test
    public void captionIconJumpsToTheLockedPart() {
        // A disabled copy of the single clip is appended after it; the assertion expects it at
        // 10000 ms, right after the 10 s enabled clip.
        ClipItemInfo locked = CaptionEditStore.getInstance().getCurrentTracks().get(0).copy();
        locked.setEnable(false);
        CaptionEditStore.getInstance().getCurrentTracks().add(locked);
        // initData and refreshCaptions rebuild the timeline from the changed tracks before the
        // icon is clicked.
        timeline.initData();
        timeline.refreshCaptions(true);
        shadowOf(Looper.getMainLooper()).idle();
        timeline.captionIconLayout.performClick();
        int unit = timeline.getResources().getDimensionPixelOffset(R.dimen.pixel_width_unit);
        // 10000 ms is where the disabled copy starts.
        assertEquals(10000 * unit / timeline.timeInterval, timeline.getViewScrollX());
    }

    /** The word track: a caption without words ("one") leaves out only its own words. */
    @Test
    public void wordTrackHoldsTheWordsOfLaterCaptions() {
        List<CaptionItemModel.WordItem> words = new ArrayList<>();
        // Only "three" gets words; "one" and "two" have none, and the track is expected to hold
        // exactly these three.
        for (String w : new String[]{"six", "to", "eight"}) {
            CaptionItemModel.WordItem word = new CaptionItemModel.WordItem();
            word.setS(w);
            word.setBt("00:00:06,000");
            word.setEt("00:00:08,000");
            words.add(word);
        }
        third.setPhrases(words);
        // The words are set on the model directly, so the line view must reload to pick them up.
        timeline.wordEffectLineView.reloadWords();
        assertEquals(3, timeline.wordEffectLineView.effectItems.size());
    }

    private static GarrevoItemInfo broll(long btms, long etms) {
        GarrevoItemInfo item = new GarrevoItemInfo();
        item.setBtms(btms);
        item.setEtms(etms);
        item.setImageUrl("/nonexistent/broll.jpg");
        return item;
    }

    /** A B-roll strip laid out below its parent's top fills its own height from its own top. */
    @Test
    public void brollStripBelowItsParentsTopFillsItsOwnHeight() {
        GarrevoStripView strip = new GarrevoStripView(timeline.getContext());
        strip.bind(broll(0, 2000), 1000);
        FrameLayout parent = new FrameLayout(timeline.getContext());
        // The parent's 20 px top padding moves the strip itself down, while its thumbnails and
        // handles are placed relative to the strip, so they start at 0.
        parent.setPadding(0, 20, 0, 0);
        parent.addView(strip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, 100));

        // Exact measure specs give the parent 1000 by 200 px, and the strip takes its 100 px
        // height from its layout params.
        parent.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 1000, 200);

        assertEquals(0, strip.thumbViews.get(0).getTop());
        // The thumbnail's bottom is 0 + 100, the strip's own height, with no shift from the
        // parent's padding.
        assertEquals(100, strip.thumbViews.get(0).getBottom());
        assertEquals(0, strip.leftHandle.getTop());
    }

    /** A B-roll strip bound a second time shows the new item's thumbnails and one pair of handles. */
    @Test
    public void brollStripCanBeBoundAgain() {
        GarrevoStripView strip = new GarrevoStripView(timeline.getContext());
        strip.bind(broll(0, 3000), 1000);

        // The second bind uses a shorter item than the first, 2000 ms instead of 3000 ms.
        strip.bind(broll(0, 2000), 1000);

        assertEquals(2 + 3, strip.getChildCount());
    }

    /** The word-card track zoomed in: the card under the playhead at the new scale is picked. */
    @Test
    public void zoomedWordCardTrackPicksTheCardUnderThePlayhead() {
        WordCardTrackInfo.WordCardItemInfo card = new WordCardTrackInfo.WordCardItemInfo();
        card.setCaptionItemModel(caption("card", 1000, 2000));
        List<WordCardTrackInfo.WordCardItemInfo> cards = new ArrayList<>();
        cards.add(card);
        // One track at index 0 holding one card from 1000 to 2000 ms is added to the store's
        // project.
        CaptionEditStore.getInstance().getEditInfo().getWordCard().getTracks().add(new WordCardTrackInfo(0, cards));
        WordCardEditView track = timeline.wordCardEditView;
        track.setWordCardData(CaptionEditStore.getInstance().getEditInfo());
        // The scale is changed first, and pixelsPerTick is read after it, so the position follows
        // the new scale.
        track.setTimeInterval(500);
        // 1500 ms lies inside the card's 1000 to 2000 ms.
        track.updateSelectionKey(TimeUtils.millisToPosition(1500, track.pixelsPerTick), true);
        // With one track holding one card, the expected key is "0_0 ", trailing space included.
        assertEquals("0_0 ", track.selectionKey);
    }

    /** The word-card track: a card dragged past its neighbour on the same track ends up after it in the track. */
    @Test
    public void wordCardDroppedPastItsNeighbourFollowsIt() {
        WordCardTrackInfo.WordCardItemInfo a = new WordCardTrackInfo.WordCardItemInfo();
        a.setCaptionItemModel(caption("a", 1000, 2000));
        WordCardTrackInfo.WordCardItemInfo b = new WordCardTrackInfo.WordCardItemInfo();
        b.setCaptionItemModel(caption("b", 3000, 4000));
        List<WordCardTrackInfo.WordCardItemInfo> cards = new ArrayList<>();
        cards.add(a);
        cards.add(b);
        CaptionEditStore.getInstance().getEditInfo().getWordCard().getTracks().add(new WordCardTrackInfo(0, cards));
        WordCardEditView track = timeline.wordCardEditView;
        track.setWordCardData(CaptionEditStore.getInstance().getEditInfo());
        // The secondary panel is shown and the looper drained before any touch, so the card views
        // are in place.
        timeline.showSecondaryPanel();
        shadowOf(Looper.getMainLooper()).idle();

        // Long-press "a" and drag it 4 s to the right, to 5..6 s, past "b".
        int x = track.screenWidth * 3 / 10;
        // dx is 4000 ms converted to pixels at the track's current scale.
        int dx = TimeUtils.millisToPosition(4000, track.pixelsPerTick);
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 0, 0);
        track.dispatchTouchEvent(down);
        // The long click is called directly after ACTION_DOWN, so the moves that follow count as a
        // drag.
        track.onCardLongClicked(track.cardViews.get(0).getView());
        MotionEvent move = MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x + dx, 0, 0);
        track.dispatchTouchEvent(move);
        // Work posted during the move runs before the finger lifts.
        shadowOf(Looper.getMainLooper()).idle();
        MotionEvent up = MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x + dx, 0, 0);
        track.dispatchTouchEvent(up);
        shadowOf(Looper.getMainLooper()).idle();

        // "a" started at 1000 ms and was dragged 4000 ms, so it now starts at 1000 + 4000 = 5000
        // ms.
        assertEquals("00:00:05,000", a.getCaptionItemModel().getBt());
        // "b" (3000 ms) now comes before "a" (5000 ms) both in the card list and in the card
        // views.
        assertSame(b, cards.get(0));
        assertSame(a, cards.get(1));
        assertSame(a, track.cardViews.get(1).getModel());
    }

    /** An audio row of two clips: the second, split 3 s into it, keeps its first 3 s. */
    @Test
    public void secondAudioClipInARowSplitsAtThePlayhead() {
        List<ClipItemInfo> row = new ArrayList<>();
        // Clips start at 0 and 4000 ms on the total timeline; the first ends at 2000 ms and the
        // second at 5000 ms.
        for (long start : new long[]{0, 4000}) {
            ClipItemInfo clip = new ClipItemInfo();
            clip.setFilePath("/nonexistent/tone.m4a");
            clip.setCurrentStartInTotalTime(start);
            clip.setClipEndTime(start == 0 ? 2000 : 5000);
            clip.setDuration(5000);
            clip.setClipDuration(5000);
            clip.setSpeed(1f);
            row.add(clip);
        }
        List<ClipInfo> rows = new ArrayList<>();
        rows.add(new ClipInfo(row));
        ClipItemWrapInfo audio = new ClipItemWrapInfo();
        audio.setTracks(rows);
        CaptionEditStore.getInstance().getEditInfo().setAudio(audio);
        timeline.initData();
        timeline.showMainPanel();
        shadowOf(Looper.getMainLooper()).idle();
        // Index 1 is passed to setClick, and the assertions below show that the operation acts on
        // the second clip.
        timeline.audioEditView.setClick(1);
        // 7000 ms is 3000 ms into the second clip, which starts at 4000 ms.
        timeline.updateProgress(7000);
        shadowOf(Looper.getMainLooper()).idle();
        // This HandleModel is applied to the audio track; the assertions show that it split the
        // chosen clip at the playhead.
        timeline.audioEditView.handleOperation(new HandleModel(0, 0, false, 0, 0, 0));
        assertEquals(3, row.size());
        // The split clip now ends at 3000 ms, and the new third clip starts at 3000 ms.
        assertEquals(3000, row.get(1).getClipEndTime());
        assertEquals(3000, row.get(2).getClipStartTime());
    }
}
