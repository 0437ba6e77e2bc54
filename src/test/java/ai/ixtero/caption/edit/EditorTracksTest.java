package ai.ixtero.caption.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.meicam.sdk.NvsVideoTrack;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.edit.caption.CaptionEditView;
import ai.ixtero.caption.edit.caption.speaker.SpeakerSelectDialog;
import ai.ixtero.caption.edit.widget.BlueEditView;
import ai.ixtero.caption.edit.widget.CaptionLineView;
import ai.ixtero.caption.edit.widget.VideoContent;
import app.events.EventPoster;
import cn.norvofen.caption.R;
import testsupport.AppHost;

/** B11/B21 on the editor's tracks: a recognised project of two clips, each line and clip tapped on its track. */
@RunWith(RobolectricTestRunner.class)
public class EditorTracksTest {

    private static final long ORDER_ID = 7401;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ActivityController<EditActivity> controller;
    private EditActivity editor;

    @Before
    public void openEditor() throws Exception {
        AppHost.freshStores();
        AppHost.startServer();
        AppHost.loadRoutes();
        ClipEditInfo info = EditorProjects.project(74, EditorProjects.clip(tmp.getRoot()), 2);
        EditorProjects.withOrder(info, ORDER_ID);
        EditorProjects.save(info);
        controller = EditorProjects.open(74);
        editor = controller.get();
        EditorProjects.readOrder(editor, ORDER_ID, "[{\"seq\":1,\"bt\":\"00:00:00,000\",\"et\":\"00:00:01,500\",\"s\":\"hello world\",\"speakerId\":\"0\"},"
                + "{\"seq\":2,\"bt\":\"00:00:03,500\",\"et\":\"00:00:05,000\",\"s\":\"good morning\"}]");
    }

    @After
    public void close() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        AppHost.stopServer();
    }

    /** The second line and the second clip stay selected once tapped. */
    @Test
    public void secondLineAndSecondClipCanBeSelected() throws Exception {
        BlueEditView tracks = editor.binding.content.blueEditView;
        CaptionLineView.getCaptionItemViews(tracks.captionLineView).get(1).performClick();
        AppHost.idle();
        assertEquals(1, tracks.captionLineView.getSelectedIndex());

        tracks.videoContent.clipViews.get(1).performClick();
        AppHost.idle();
        assertEquals(1, tracks.videoContent.selectedIndex);
    }

    /** The second clip split 1 s into it by the clip handles' split: the preview's timeline plays the two halves. */
    @Test
    public void splitOfTheSecondClipReachesThePreview() {
        VideoContent clips = editor.binding.content.blueEditView.videoContent;
        EditorProjects.selectClip(clips, 1, 1000);
        EditorProjects.tap(editor.findViewById(R.id.i2), 0);
        assertEquals(3, CaptionEditStore.getInstance().getCurrentTracks().size());
        NvsVideoTrack preview = editor.binding.content.videoView.timeline.getVideoTrackByIndex(0);
        assertEquals(3, preview.getClipCount());
        assertEquals(CaptionEditStore.getInstance().getCurrentTracks().get(1).getClipEndTime() * 1000, preview.getClipByIndex(1).getTrimOut());
        assertEquals(CaptionEditStore.getInstance().getCurrentTracks().get(2).getClipStartTime() * 1000, preview.getClipByIndex(2).getTrimIn());
    }

    /** B18: the speaker picker of a project without speakers makes its first speaker. */
    @Test
    public void firstSpeakerIsAdded() {
        SpeakerSelectDialog picker = new SpeakerSelectDialog(editor);
        picker.setSpeakers(new ArrayList<>(), null, "batch_edit_page");
        picker.show();
        picker.addButton.performClick();
        picker.operateDialog.inputEditText.setText("Ann");
        picker.operateDialog.confirmButton.performClick();
        AppHost.idle();
        assertEquals(1, picker.speakers.size());
        assertEquals("Ann", picker.speakers.get(0).getName());
        assertNull(picker.speakers.get(0).getTemplate());
    }

    /** B15/B18: the text toolbar's style panel with no caption selected shows no speaker tag (it has no caption to give one). */
    @Test
    public void stylePanelWithoutACaptionHasNoSpeakerTag() {
        editor.binding.container.menuView.findViewById(R.id.n).performClick();
        AppHost.idle();
        editor.captionToolbar.styleIcon.performClick();
        AppHost.idle();
        CaptionEditView style = editor.captionToolbar.captionPanel.captionEditView;
        assertNull(style.captionItem);
        assertEquals(View.GONE, style.speakerContainer.getVisibility());
    }

    /** A line tapped in the caption list (event 97 with its time) moves the preview to that time. */
    @Test
    public void tappedCaptionTimeMovesThePreview() {
        EventPoster.getInstance().postLongEvent(97, 4250);
        AppHost.idle();
        assertEquals(4250_000L, editor.binding.container.timeline.getCurPlayPos());
    }
}
