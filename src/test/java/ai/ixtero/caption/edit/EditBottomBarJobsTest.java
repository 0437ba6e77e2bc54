package ai.ixtero.caption.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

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

import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.model.ClipInfo;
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
        File video = new File(tmp.getRoot(), "clip.mp4");
        Process p = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
                "testsrc=duration=3:size=320x240", "-f", "lavfi", "-i", "sine=duration=3", "-shortest",
                video.getAbsolutePath()).redirectErrorStream(true).start();
        assertEquals(0, p.waitFor());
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

    private <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void tapItem(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        holder.itemView.performClick();
        AppHost.idle();
    }

    /** B22: the bar's ratio entry opens the ratio panel; picking 9:16 sets the project's ratio and the preview's. */
    @Test
    public void ratioPanelSetsNineBySixteen() {
        activity.findViewById(R.id.y9).performClick();
        AppHost.idle();
        AspectRatioView panel = find(activity.binding.content.panelContainer, AspectRatioView.class);
        assertNotNull(panel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        tapItem(find(panel, RecyclerView.class), 1);
        assertEquals(VideoRatio.RATIO_9_16_tiktok, CaptionEditStore.getInstance().getClipEditInfo().getVideoRatio());
        assertEquals(VideoRatio.RATIO_9_16_tiktok, activity.binding.content.previewView.getCurrentRatio());
    }

    /** B24: a ratio change is undone by the undo button. */
    @Test
    public void undoRestoresTheRatio() {
        activity.findViewById(R.id.y9).performClick();
        AppHost.idle();
        AspectRatioView panel = find(activity.binding.content.panelContainer, AspectRatioView.class);
        tapItem(find(panel, RecyclerView.class), 1);
        assertEquals(VideoRatio.RATIO_9_16_tiktok, CaptionEditStore.getInstance().getClipEditInfo().getVideoRatio());
        SystemClock.sleep(600);
        activity.findViewById(R.id.undo_button).performClick();
        AppHost.idle();
        assertEquals(VideoRatio.ORIGINAL, activity.binding.content.previewView.getCurrentRatio());
        assertEquals(VideoRatio.ORIGINAL, CaptionEditStore.getInstance().getClipEditInfo().getVideoRatio());
    }

    /** B21: tapping a clip shows the clip handles; the delete handle removes that clip from the project. */
    @Test
    public void clipHandleDeletesTheClip() {
        assertEquals(2, CaptionEditStore.getInstance().getCurrentTracks().size());
        ai.ixtero.caption.edit.widget.ClipTrackView clipView =
                find(activity.binding.container.timelineView, ai.ixtero.caption.edit.widget.ClipTrackView.class);
        assertNotNull(clipView);
        clipView.performClick();
        AppHost.idle();
        RecyclerView handles = activity.findViewById(R.id.i2);
        assertEquals(View.VISIBLE, handles.getVisibility());
        tapItem(handles, 2);
        assertEquals(1, CaptionEditStore.getInstance().getCurrentTracks().size());
        assertEquals(1, CaptionEditStore.getInstance().getClipEditInfo().getVideo().getTracks().get(0).getTracks().size());
    }

    /**
     * B23: the editor's new-audio function (onEditItemClick NEW_AUDIO; no bar entry hands that code) opens the music
     * panel with the server's list; "use" on a track downloads it and places it on an audio track of the project.
     */
    @Test
    public void musicPanelPlacesATrack() {
        activity.onEditItemClick(EditFunction.NEW_AUDIO);
        AppHost.idle();
        ai.ixtero.caption.comm.widget.BackgroundMusicSelectView panel =
                find(activity.binding.container.bottomPanelContainer, ai.ixtero.caption.comm.widget.BackgroundMusicSelectView.class);
        assertNotNull(panel);
        RecyclerView list = null;
        for (int i = 0; i < 100 && (list == null || list.getAdapter().getItemCount() == 0); i++) {
            AppHost.idle();
            SystemClock.sleep(20);
            list = find(panel, RecyclerView.class);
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
    }
}
