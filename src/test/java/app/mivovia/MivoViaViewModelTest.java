package app.mivovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.ClipInfo;
import ai.ixtero.caption.comm.model.ClipItemInfo;
import ai.ixtero.caption.comm.model.ClipItemWrapInfo;
import ai.ixtero.caption.comm.model.response.MivoViaMusicResponse;

/**
 * The AI video editor's regeneration state of a scene's clip: a request marks the clip as waiting
 * for the new picture (or clip), the result is taken only by the clip still waiting for it, and a
 * failed request releases the clip with its old picture, marked failed.
 */
@RunWith(RobolectricTestRunner.class)
public class MivoViaViewModelTest {

    private final MivoViaViewModel viewModel = new MivoViaViewModel();
    private List<ClipItemInfo> clips;

    @Before
    public void setUp() {
        clips = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ClipItemInfo clip = new ClipItemInfo();
            clip.setType(1);
            clip.setFilePath("/scenes/old" + i + ".png");
            clip.setGenerateState(20);
            clips.add(clip);
        }
        ClipItemWrapInfo video = new ClipItemWrapInfo();
        video.setTracks(new ArrayList<>(Arrays.asList(new ClipInfo(clips))));
        ClipEditInfo info = new ClipEditInfo();
        info.setVideo(video);
        CaptionEditStore.getInstance().setEditInfo(info);
    }

    @After
    public void tearDown() {
        CaptionEditStore.getInstance().clear();
    }

    @Test
    public void aNewPictureReplacesTheWaitingScenesPicture() {
        viewModel.updateClipItemResource(1, 501, false);
        assertEquals(-4, clips.get(1).getVideoState());

        // a result for another id is not taken
        assertFalse(viewModel.updateClipItemPath(999, "/scenes/other.png", "http://x/other.png"));
        assertTrue(viewModel.updateClipItemPath(501, "/scenes/new1.png", "http://x/new1.png"));
        assertEquals("/scenes/new1.png", clips.get(1).getFilePath());
        assertEquals(0, clips.get(1).getVideoState());
        assertEquals(20, clips.get(1).getGenerateState());
        assertEquals(1, clips.get(1).getType());

        // a new clip (video) of scene 2 turns it into a video clip
        viewModel.updateClipItemResource(2, 702, true);
        assertEquals(-1, clips.get(2).getVideoState());
        assertTrue(viewModel.updateClipItemPath(702, "/scenes/new2.mp4", "http://x/new2.mp4"));
        assertEquals(0, clips.get(2).getType());
    }

    @Test
    public void aFailedRequestReleasesTheSceneWithItsOldPicture() {
        viewModel.updateClipItemResource(0, 601, false);
        viewModel.resetClipItemsByResource(601);

        assertEquals(0, clips.get(0).getVideoState());
        assertEquals(21, clips.get(0).getGenerateState());
        assertEquals("/scenes/old0.png", clips.get(0).getFilePath());
        // a late result of the failed request changes nothing
        assertFalse(viewModel.updateClipItemPath(601, "/scenes/late.png", "http://x/late.png"));
        assertEquals("/scenes/old0.png", clips.get(0).getFilePath());
    }

    @Test
    public void musicIsTiledOverTheEditWithoutAnEmptyClip() {
        ClipEditInfo info = CaptionEditStore.getInstance().getEditInfo();
        info.setDuration(6000);
        ClipItemWrapInfo audio = new ClipItemWrapInfo();
        audio.setTracks(new ArrayList<>(Arrays.asList(new ClipInfo(new ArrayList<>()), new ClipInfo(new ArrayList<>()))));
        info.setAudio(audio);
        MivoViaMusicResponse.Music music = new MivoViaMusicResponse.Music();
        music.setMsDuration(3000);

        viewModel.applyAiMusic(music, 1);
        List<ClipItemInfo> tiles = audio.getTracks().get(1).getTracks();
        assertEquals(2, tiles.size());
        assertEquals(3000, tiles.get(1).getClipDuration());

        // a track without a length is not applied
        music.setMsDuration(0);
        viewModel.applyAiMusic(music, 1);
        assertEquals(2, tiles.size());
    }
}
