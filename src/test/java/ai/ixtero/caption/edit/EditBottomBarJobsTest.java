package ai.ixtero.caption.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;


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

import java.io.File;
import java.util.List;

import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.model.ClipInfo;
import ai.ixtero.caption.comm.model.ClipItemInfo;
import ai.ixtero.caption.comm.event.SuccessCreateOrderEvent;
import app.events.EventPoster;
import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.edit.widget.SpeedPanelView;
import ai.ixtero.caption.edit.widget.VideoContent;
import ai.ixtero.caption.comm.model.VideoRatio;
import app.caption.aspect.AspectRatioView;
import cn.norvofen.caption.R;
import testsupport.AppHost;

/**
 * B21-B24: jobs of the editor's bottom bar, run in the opened editor (a saved two-clip project).
 */
@RunWith(RobolectricTestRunner.class)
public class EditBottomBarJobsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ActivityController<EditActivity> controller;
    private EditActivity activity;

    @Before
    public void openEditor() throws Exception {
        File video = EditorProjects.clip(tmp.getRoot());
        AppHost.freshStores();
        AppHost.startServer();
        AppHost.loadRoutes();

        EditorProjects.save(EditorProjects.project(52, video, 2));
        controller = EditorProjects.open(52);
        activity = controller.get();
    }

    @After
    public void close() throws Exception {
        controller.pause().stop().destroy();
        AppHost.stopServer();
    }

    private VideoContent clipTrack() {
        return activity.binding.container.timelineView.videoContent;
    }

    private List<ClipItemInfo> clips() {
        return CaptionEditStore.getInstance().getCurrentTracks();
    }

    private void touch(View view, int action, float x) {
        // The raw x stays mid-screen, so the clip track's edge auto-scroll does not start.
        float raw = clipTrack().screenWidth / 2f;
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, raw, 10, 0);
        event.offsetLocation(x - raw, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Drags the selected clip's right edge handle by dx pixels. */
    private void dragRightEdge(int dx) {
        VideoContent track = clipTrack();
        float from = track.rightHandle.getLeft() + track.handleWidth / 2f;
        touch(track, MotionEvent.ACTION_DOWN, from);
        touch(track, MotionEvent.ACTION_MOVE, from + dx);
        touch(track, MotionEvent.ACTION_UP, from + dx);
        AppHost.idle();
    }

    private int px(long ms) {
        return (int) (ms * clipTrack().timelineWidth / clipTrack().timeInterval);
    }

    /** B21: the clip handle bar's split (handle 0) cuts the selected clip in two at the playhead. */
    @Test
    public void splitGivesTwoClipsAtThePlayhead() {
        EditorProjects.selectClip(clipTrack(), 0, 1000);
        EditorProjects.tap(activity.binding.container.menuView.findViewById(R.id.i2), 0);
        assertEquals(3, clips().size());
        assertEquals(0, clips().get(0).getClipStartTime());
        assertEquals(1000, clips().get(0).getClipDuration(), 20);
        assertEquals(clips().get(0).getClipEndTime(), clips().get(1).getClipStartTime());
        assertEquals(3000, clips().get(1).getClipEndTime());
        assertEquals(3, clipTrack().clipViews.size());
    }

    /** B21 rule: no split with the playhead within a fifth of a time unit of the clip's edge. */
    @Test
    public void splitAtTheClipEdgeIsRefused() {
        EditorProjects.selectClip(clipTrack(), 0, 0);
        EditorProjects.tap(activity.binding.container.menuView.findViewById(R.id.i2), 0);
        assertEquals(2, clips().size());
        assertEquals(3000, clips().get(0).getClipDuration());
    }

    /** B21: the bar's speed entry opens the selected clip's speed panel; 2x halves the clip's length on the track. */
    @Test
    public void speedPanelHalvesTheClipLength() {
        EditorProjects.selectClip(clipTrack(), 0, 1000);
        int width = clipTrack().clipViews.get(0).getMeasuredWidth();
        activity.binding.container.menuView.findViewById(R.id.H).performClick();
        AppHost.idle();
        SpeedPanelView panel = activity.speedPanelView;
        assertNotNull(panel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The slider starts at 2x; done applies it to the selected clip.
        panel.getChildAt(2).performClick();
        AppHost.idle();
        assertEquals(2.0f, clips().get(0).getSpeed(), 0.001f);
        assertEquals(1.0f, clips().get(1).getSpeed(), 0.001f);
        assertEquals(width / 2f, clipTrack().clipViews.get(0).getMeasuredWidth(), 2);
    }

    /** B21 rule: the speed slider stops at 5x, however far it is pulled. */
    @Test
    public void speedStopsAtFiveTimes() {
        EditorProjects.selectClip(clipTrack(), 0, 1000);
        activity.binding.container.menuView.findViewById(R.id.H).performClick();
        AppHost.idle();
        SpeedPanelView panel = activity.speedPanelView;
        View slider = panel.getChildAt(0);
        slider.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        slider.layout(0, 0, 1000, 200);
        slider.draw(new Canvas(Bitmap.createBitmap(1000, 200, Bitmap.Config.ARGB_8888)));
        touch(slider, MotionEvent.ACTION_DOWN, 500);
        touch(slider, MotionEvent.ACTION_MOVE, 5000);
        touch(slider, MotionEvent.ACTION_UP, 5000);
        panel.getChildAt(2).performClick();
        AppHost.idle();
        assertEquals(5.0f, clips().get(0).getSpeed(), 0.001f);
    }

    /** B21: a clip sped up to 2x and then split plays both halves at 2x. */
    @Test
    public void splitOfASpedUpClipKeepsItsSpeed() {
        EditorProjects.selectClip(clipTrack(), 0, 1000);
        activity.binding.container.menuView.findViewById(R.id.H).performClick();
        AppHost.idle();
        activity.speedPanelView.getChildAt(2).performClick();
        AppHost.idle();
        EditorProjects.selectClip(clipTrack(), 0, 750);
        EditorProjects.tap(activity.binding.container.menuView.findViewById(R.id.i2), 0);
        assertEquals(3, clips().size());
        assertEquals(2.0f, clips().get(0).getSpeed(), 0.001f);
        assertEquals(2.0f, clips().get(1).getSpeed(), 0.001f);
    }

    /** B21: dragging the selected clip's right edge a second to the left trims a second off its end. */
    @Test
    public void rightEdgeDragTrimsTheClip() {
        EditorProjects.selectClip(clipTrack(), 0, 1000);
        dragRightEdge(-px(1000));
        assertEquals(0, clips().get(0).getClipStartTime());
        assertEquals(2000, clips().get(0).getClipEndTime(), 20);
        assertEquals(clips().get(0).getClipEndTime(), clips().get(0).getClipDuration());
        assertEquals(2, clips().size());
    }

    /** B21 rule: a trim keeps at least 500 ms of the clip and never runs past the end of its file. */
    @Test
    public void trimStopsAtHalfASecondAndAtTheFileEnd() {
        EditorProjects.selectClip(clipTrack(), 0, 1000);
        dragRightEdge(-px(10000));
        assertEquals(500, clips().get(0).getClipDuration());
        dragRightEdge(px(10000));
        assertEquals(3000, clips().get(0).getClipEndTime());
        assertEquals(3000, clips().get(0).getClipDuration());
    }

    /** B21: the bar's trim entry selects the clip under the playhead (its handles show); dragging its edge trims that clip. */
    @Test
    public void trimEntryTakesTheClipUnderThePlayhead() {
        VideoContent track = clipTrack();
        int x = track.clipViews.get(0).getLeft() - track.offset + px(1000);
        track.scrollView.scrollTo(x, 0);
        AppHost.idle();
        assertEquals(x, track.scrollView.getScrollX());
        activity.binding.container.menuView.findViewById(R.id.h0).performClick();
        AppHost.idle();
        assertEquals(0, track.selectedIndex);
        assertEquals(1, activity.binding.container.menuView.currentHandles.get(0).getType());
        dragRightEdge(-px(1000));
        assertEquals(2000, clips().get(0).getClipDuration(), 20);
        assertEquals(3000, clips().get(1).getClipDuration());
    }

    /** B23: the bar's extract-audio entry opens the picker in its audio mode (3); the audio it hands back lands at the playhead. */
    @Test
    public void extractAudioEntryPutsAVideosSoundOnTheTimeline() throws Exception {
        activity.binding.container.menuView.findViewById(R.id.g0).performClick();
        AppHost.idle();
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("ai.ixtero.caption.choose.ChooseVideoActivity", picker.getComponent().getClassName());
        assertEquals(3, picker.getIntExtra("open_choose_video", -1));
        // the picker's result (ChooseVideoActivityTest): the extracted file and its length
        BaseEvent sound = new BaseEvent(14);
        sound.setStringData(EditorProjects.clip(tmp.newFolder()).getAbsolutePath());
        sound.setLongData(3000);
        EventPoster.getInstance().post(sound);
        AppHost.idle();
        List<ClipItemInfo> placed = CaptionEditStore.getInstance().getClipEditInfo().getAudio().getTracks().get(0).getTracks();
        assertEquals(1, placed.size());
        assertEquals(sound.getStringData(), placed.get(0).getFilePath());
        assertEquals(0, placed.get(0).getCurrentStartInTotalTime());
    }

    /** B21: the bar's volume entry opens the selected clip's volume panel; its value lands on that clip. */
    @Test
    public void volumePanelSetsTheClipVolume() {
        EditorProjects.selectClip(clipTrack(), 0, 1000);
        activity.binding.container.menuView.findViewById(R.id.J6).performClick();
        AppHost.idle();
        assertNotNull(activity.audioVoiceView);
        assertEquals(View.VISIBLE, activity.audioVoiceView.getVisibility());
        // The panel was given the clip's place (track row and index) with its volume; releasing the slider at 40 applies it there.
        activity.audioVoiceView.voiceListener.onTrackingStop(40, activity.audioVoiceView.getLocation(), activity.audioVoiceView.getClipIndex());
        AppHost.idle();
        assertEquals(40, clips().get(0).getVolume());
        assertEquals(100, clips().get(1).getVolume());
    }

    /** B21 rule: a free user's order limited to 4 s cuts the clips there; the clips past it can't be selected. */
    @Test
    public void clipsPastTheFreeLimitCannotBeSelected() {
        SuccessCreateOrderEvent order = new SuccessCreateOrderEvent(19);
        order.setFreeTimeLimit(true);
        order.setRecoDuration(4000);
        EventPoster.getInstance().post(order);
        AppHost.idle();
        assertEquals(3, clips().size());
        assertEquals(1000, clips().get(1).getClipDuration());
        assertEquals(false, clips().get(2).isEnable());
        clipTrack().clipViews.get(2).performClick();
        AppHost.idle();
        assertEquals(-1, clipTrack().selectedIndex);
        clipTrack().clipViews.get(0).performClick();
        AppHost.idle();
        assertEquals(0, clipTrack().selectedIndex);
    }

    /** B16: the bar's template entry opens the caption template panel. */
    @Test
    public void templateEntryOpensTheTemplatePanel() {
        activity.binding.container.menuView.findViewById(R.id.j9).performClick();
        AppHost.idle();
        assertNotNull(activity.bottomMenu);
        assertEquals(View.VISIBLE, activity.bottomMenu.getVisibility());
        assertEquals(true, activity.isCaptionPanelShown);
    }

    /** B21: the timeline's add button opens the picker in its add mode (4) for this project, at the clip under the playhead. */
    @Test
    public void addButtonOpensThePickerAtThePlayhead() {
        activity.binding.container.timelineView.findViewById(R.id.choose_video_button).performClick();
        AppHost.idle();
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(picker);
        assertEquals("ai.ixtero.caption.choose.ChooseVideoActivity", picker.getComponent().getClassName());
        assertEquals(4, picker.getIntExtra("open_choose_video", -1));
        assertEquals(52, picker.getIntExtra("edit_id", -1));
        assertEquals(0, picker.getIntExtra("add_index", -1));
    }

    /** B22: the bar's ratio entry opens the ratio panel; picking 9:16 sets the project's ratio and the preview's. */
    @Test
    public void ratioPanelSetsNineBySixteen() {
        activity.findViewById(R.id.y9).performClick();
        AppHost.idle();
        AspectRatioView panel = EditorProjects.find(activity.binding.content.panelContainer, AspectRatioView.class);
        assertNotNull(panel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        EditorProjects.tap(EditorProjects.find(panel, RecyclerView.class), 1);
        assertEquals(VideoRatio.RATIO_9_16_tiktok, CaptionEditStore.getInstance().getClipEditInfo().getVideoRatio());
        assertEquals(VideoRatio.RATIO_9_16_tiktok, activity.binding.content.previewView.getCurrentRatio());
    }

    /** Presses the title bar's undo or redo button; the editor drops a press within 500 ms (wall clock) of the last one. */
    private void press(int button) throws InterruptedException {
        Thread.sleep(600);
        activity.findViewById(button).performClick();
        AppHost.idle();
    }

    private long clip0() {
        return clips().get(0).getClipDuration();
    }

    /**
     * B24: each change of the bar's jobs (ratio, trim, split, volume, delete, speed) goes back with the undo button
     * and comes again with the redo button, in the project and on the preview or the track.
     */
    @Test
    public void eachChangeSurvivesUndoThenRedo() throws Exception {
        activity.findViewById(R.id.y9).performClick();
        AppHost.idle();
        AspectRatioView panel = EditorProjects.find(activity.binding.content.panelContainer, AspectRatioView.class);
        EditorProjects.tap(EditorProjects.find(panel, RecyclerView.class), 1);
        press(R.id.undo_button);
        assertEquals(VideoRatio.ORIGINAL, CaptionEditStore.getInstance().getClipEditInfo().getVideoRatio());
        assertEquals(VideoRatio.ORIGINAL, activity.binding.content.previewView.getCurrentRatio());
        press(R.id.redo_button);
        assertEquals(VideoRatio.RATIO_9_16_tiktok, CaptionEditStore.getInstance().getClipEditInfo().getVideoRatio());
        assertEquals(VideoRatio.RATIO_9_16_tiktok, activity.binding.content.previewView.getCurrentRatio());

        EditorProjects.selectClip(clipTrack(), 0, 1000);
        dragRightEdge(-px(1000));
        assertEquals(2000, clip0(), 20);
        press(R.id.undo_button);
        assertEquals(3000, clip0());
        press(R.id.redo_button);
        assertEquals(2000, clip0(), 20);

        EditorProjects.selectClip(clipTrack(), 0, 1000);
        EditorProjects.tap(activity.binding.container.menuView.findViewById(R.id.i2), 0);
        assertEquals(3, clips().size());
        press(R.id.undo_button);
        assertEquals(2, clips().size());
        assertEquals(2, clipTrack().clipViews.size());
        press(R.id.redo_button);
        assertEquals(3, clips().size());
        assertEquals(3, clipTrack().clipViews.size());

        EditorProjects.selectClip(clipTrack(), 0, 0);
        activity.binding.container.menuView.findViewById(R.id.J6).performClick();
        AppHost.idle();
        activity.audioVoiceView.voiceListener.onTrackingStop(40, activity.audioVoiceView.getLocation(), activity.audioVoiceView.getClipIndex());
        AppHost.idle();
        assertEquals(40, clips().get(0).getVolume());
        press(R.id.undo_button);
        assertEquals(100, clips().get(0).getVolume());
        press(R.id.redo_button);
        assertEquals(40, clips().get(0).getVolume());

        EditorProjects.selectClip(clipTrack(), 0, 0);
        EditorProjects.tap(activity.binding.container.menuView.findViewById(R.id.i2), 2);
        assertEquals(2, clips().size());
        press(R.id.undo_button);
        assertEquals(3, clips().size());
        assertEquals(40, clips().get(0).getVolume());
        press(R.id.redo_button);
        assertEquals(2, clips().size());
        assertEquals(2, clipTrack().clipViews.size());

        EditorProjects.selectClip(clipTrack(), 0, 500);
        activity.binding.container.menuView.findViewById(R.id.H).performClick();
        AppHost.idle();
        activity.speedPanelView.getChildAt(2).performClick();
        AppHost.idle();
        assertEquals(2.0f, clips().get(0).getSpeed(), 0.001f);
        press(R.id.undo_button);
        assertEquals(1.0f, clips().get(0).getSpeed(), 0.001f);
        press(R.id.redo_button);
        assertEquals(2.0f, clips().get(0).getSpeed(), 0.001f);
    }

    /** B21: tapping a clip shows the clip handles; the delete handle removes that clip from the project. */
    @Test
    public void clipHandleDeletesTheClip() {
        assertEquals(2, CaptionEditStore.getInstance().getCurrentTracks().size());
        ai.ixtero.caption.edit.widget.ClipTrackView clipView =
                EditorProjects.find(activity.binding.container.timelineView, ai.ixtero.caption.edit.widget.ClipTrackView.class);
        assertNotNull(clipView);
        clipView.performClick();
        AppHost.idle();
        RecyclerView handles = activity.findViewById(R.id.i2);
        assertEquals(View.VISIBLE, handles.getVisibility());
        EditorProjects.tap(handles, 2);
        assertEquals(1, CaptionEditStore.getInstance().getCurrentTracks().size());
        assertEquals(1, CaptionEditStore.getInstance().getClipEditInfo().getVideo().getTracks().get(0).getTracks().size());
    }

    /**
     * B23: the editor's new-audio function (onEditItemClick NEW_AUDIO; no bar entry hands that code) opens the music
     * panel with the server's list; "use" on a track downloads it and places it on an audio track of the project and of the
     * preview's timeline; undo takes it off, redo puts it back.
     */
    @Test
    public void musicPanelPlacesATrack() throws Exception {
        activity.onEditItemClick(EditFunction.NEW_AUDIO);
        AppHost.idle();
        ai.ixtero.caption.comm.widget.BackgroundMusicSelectView panel =
                EditorProjects.find(activity.binding.container.bottomPanelContainer, ai.ixtero.caption.comm.widget.BackgroundMusicSelectView.class);
        assertNotNull(panel);
        RecyclerView list = null;
        for (int i = 0; i < 100 && (list == null || list.getAdapter().getItemCount() == 0); i++) {
            AppHost.idle();
            SystemClock.sleep(20);
            list = EditorProjects.find(panel, RecyclerView.class);
        }
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_use).performClick();
        // Robolectric runs no services: the download service the panel starts is run here.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (download != null && !download.getComponent().getClassName().endsWith(".DownloadService")) {
            download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertNotNull(download);
        Robolectric.buildService(ai.ixtero.caption.comm.download.DownloadService.class, download).create().startCommand(0, 1);
        int placed = 0;
        for (int i = 0; i < 150 && placed == 0; i++) {
            AppHost.idle();
            SystemClock.sleep(20);
            placed = 0;
            for (ClipInfo track : CaptionEditStore.getInstance().getClipEditInfo().getAudio().getTracks()) {
                placed += track.getTracks().size();
            }
        }
        assertEquals(1, placed);
        assertEquals(1, previewAudioClips());
        press(R.id.undo_button);
        assertEquals(0, CaptionEditStore.getInstance().getClipEditInfo().getAudio().getTracks().stream().mapToInt(t -> t.getTracks().size()).sum());
        assertEquals(0, previewAudioClips());
        press(R.id.redo_button);
        assertEquals(1, CaptionEditStore.getInstance().getClipEditInfo().getAudio().getTracks().stream().mapToInt(t -> t.getTracks().size()).sum());
        assertEquals(1, previewAudioClips());
    }

    /** The audio clips the preview plays: those on the engine timeline's audio tracks. */
    private int previewAudioClips() {
        com.meicam.sdk.NvsTimeline timeline = activity.binding.container.videoView.timeline;
        int clips = 0;
        for (int i = 0; i < timeline.audioTrackCount(); i++) {
            clips += timeline.getAudioTrackByIndex(i).getClipCount();
        }
        return clips;
    }
}
