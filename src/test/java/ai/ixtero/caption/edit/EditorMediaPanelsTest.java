package ai.ixtero.caption.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meicam.sdk.NvsFx;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsWaveformView;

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
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.download.DownloadService;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.ClipInfo;
import ai.ixtero.caption.comm.model.ClipItemInfo;
import ai.ixtero.caption.comm.widget.SoundFxSelectView;
import ai.ixtero.caption.edit.function.background.VideoBackgroundLayout;
import ai.ixtero.caption.edit.function.socialPreview.SocialMediaPreviewView;
import ai.ixtero.caption.edit.widget.EditVideoView;
import ai.ixtero.caption.edit.widget.VideoContent;
import cn.norvofen.caption.R;
import testsupport.AppHost;

/**
 * B22-B24 from the opened editor (a saved two-clip project): the background panel, the sound-effect panel with the
 * audio track's waveform, the social-media safe-area preview and the playback bar.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorMediaPanelsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ActivityController<EditActivity> controller;
    private EditActivity activity;

    @Before
    public void saveProject() throws Exception {
        File video = EditorProjects.clip(tmp.getRoot());
        AppHost.freshStores();
        AppHost.startServer();
        AppHost.loadRoutes();
        EditorProjects.save(EditorProjects.project(53, video, 2));
    }

    private void open(int type) {
        controller = EditorProjects.open(53, type);
        activity = controller.get();
    }

    @After
    public void close() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        AppHost.stopServer();
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /** The value the engine stand-in holds for a parameter of the first clip's background (property) effect. */
    @SuppressWarnings("unchecked")
    private Object background(String param) throws Exception {
        NvsVideoClip clip = activity.binding.container.videoView.timeline.getVideoTrackByIndex(0).getClipByIndex(0);
        NvsFx fx = clip.getPropertyVideoFx();
        if (fx == null) {
            return null;
        }
        Field values = NvsFx.class.getDeclaredField("values");
        values.setAccessible(true);
        return ((Map<String, Object>) values.get(fx)).get(param);
    }

    private ClipEditInfo.ClipEditBackgroundConfig config() {
        return CaptionEditStore.getInstance().getClipEditInfo().getBackgroundConfig();
    }

    /** B22: the bar's background entry opens the panel; blur, colour, gradient and a server image apply to project and preview, and survive undo then redo. */
    @Test
    public void backgroundPanelAppliesBlurColourGradientAndImage() throws Exception {
        open(0);
        activity.findViewById(R.id.u).performClick();
        AppHost.idle();
        VideoBackgroundLayout panel = EditorProjects.find(activity.binding.content.panelContainer, VideoBackgroundLayout.class);
        assertNotNull(panel);
        assertEquals(View.VISIBLE, panel.getVisibility());

        panel.blurPanel.blur50Option.performClick();
        AppHost.idle();
        assertEquals(0, config().getBackgroundType());
        assertEquals(50, config().getBlurRadius());
        assertEquals("Blur", background("Background Mode"));
        assertEquals(100.0, background("Background Blur Radius"));

        panel.tabLayout.selectTab(panel.tabLayout.getTabAt(1));
        AppHost.idle();
        // The solid list starts with "none" and the picker; the first preset follows.
        EditorProjects.tap(panel.colorPanel.solidColorRecycler, 2);
        assertEquals(1, config().getBackgroundType());
        assertEquals("#FFFFFF", config().getColorString());
        assertEquals("Color Solid", background("Background Mode"));

        EditorProjects.tap(panel.colorPanel.gradientColorRecycler, 0);
        assertEquals(2, config().getBackgroundType());
        assertTrue(new File(config().getBlurImagePath()).isFile());
        assertEquals("Image File", background("Background Mode"));
        assertEquals(config().getBlurImagePath(), background("Background Image"));

        panel.tabLayout.selectTab(panel.tabLayout.getTabAt(2));
        AppHost.waitFor(() -> panel.imagePanel.popularBackgroundList.size() == 2);
        EditorProjects.tap(panel.imagePanel.popularRecyclerView, 0);
        AppHost.waitFor(() -> config().getBackgroundType() == 3);
        assertEquals("Blue", config().getName());
        assertTrue(new File(config().getImagePath()).isFile());
        assertEquals(config().getImagePath(), background("Background Image"));
        String image = config().getImagePath();

        // Undo takes the project and the preview back to the gradient; redo (allowed 500 ms after an undo) brings the image back.
        activity.findViewById(R.id.undo_button).performClick();
        AppHost.idle();
        assertEquals(2, config().getBackgroundType());
        assertEquals(config().getBlurImagePath(), background("Background Image"));
        Thread.sleep(600);
        activity.findViewById(R.id.redo_button).performClick();
        AppHost.idle();
        assertEquals(3, config().getBackgroundType());
        assertEquals(image, background("Background Image"));
    }

    /** B24: the bar's social-preview entry opens the platform covers; a cover puts that platform's mask over the preview. */
    @Test
    public void socialPreviewShowsThePlatformMask() {
        open(0);
        activity.findViewById(R.id.C6).performClick();
        AppHost.idle();
        SocialMediaPreviewView covers = EditorProjects.find(activity.binding.container.socialPreviewContainer, SocialMediaPreviewView.class);
        assertNotNull(covers);
        assertEquals(View.VISIBLE, covers.getVisibility());
        covers.findViewById(R.id.tt_cover).performClick();
        AppHost.idle();
        assertTrue(activity.socialPreviewShown);
        View mask = activity.getOverlayContainer().getChildAt(0);
        assertNotNull(mask);
        assertEquals(activity.getString(R.string.ea_preview_mask_tiktok), ((TextView) ((ViewGroup) mask).getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, activity.getOverlayContainer().getVisibility());
        mask.findViewById(R.id.btn_close).performClick();
        AppHost.idle();
        assertEquals(false, activity.socialPreviewShown);
        assertEquals(0, activity.getOverlayContainer().getChildCount());
    }

    /** B24: the playback bar's play button plays the project and pauses it where it is; scrolling the timeline seeks the preview. */
    @Test
    public void playbackBarPlaysPausesAndTheTimelineSeeks() throws Exception {
        open(0);
        EditVideoView player = activity.binding.content.playerView;
        View play = activity.binding.editLayout.operateView.binding.playButton;
        // The preview shows its first frame 200 ms after its timeline is connected (a seek, which would stop a play begun before).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        play.performClick();
        AppHost.waitFor(player::isPlaying);
        assertTrue(player.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        play.performClick();
        AppHost.waitFor(() -> !player.isPlaying());
        long paused = player.getCurPlayPos();
        assertTrue("paused at " + paused, paused >= 900_000L && paused < 6_000_000L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(paused, player.getCurPlayPos());

        VideoContent track = activity.binding.container.timelineView.videoContent;
        track.scrollView.scrollTo(track.clipViews.get(0).getLeft() - track.offset + (int) (4000L * track.timelineWidth / track.timeInterval), 0);
        AppHost.idle();
        assertEquals(4_000_000L, player.getCurPlayPos(), 100_000L);
    }

    /**
     * B23: in the AI film flow's editor (type 2) the bar's extract-audio entry opens the sound-effect panel with the server's
     * sounds; "use" downloads the sound, the engine converts it and it lands on the audio track, whose clip draws the
     * file's waveform.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void soundEffectLandsOnTheAudioTrackWithItsWaveform() throws Exception {
        open(2);
        activity.binding.container.menuView.findViewById(R.id.g0).performClick();
        AppHost.idle();
        SoundFxSelectView panel = EditorProjects.find(activity.binding.container.panelContainer, SoundFxSelectView.class);
        assertNotNull(panel);
        // The first sound type's tab opens with its sound.
        AppHost.waitFor(() -> panel.displayedSounds.size() == 1);
        RecyclerView list = panel.findViewById(R.id.recycler_view);
        layout(list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_use).performClick();
        // Robolectric runs no services: the download service the panel starts is run here.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (download != null && !download.getComponent().getClassName().endsWith(".DownloadService")) {
            download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertNotNull(download);
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        AppHost.waitFor(() -> !audioClips().isEmpty());
        assertEquals(1, audioClips().size());
        assertEquals(800, audioClips().get(0).getDuration());
        // the preview plays it: the clip is on the engine timeline's audio track
        assertEquals(1, activity.binding.container.videoView.timeline.getAudioTrackByIndex(0).getClipCount());

        // The clip on the audio track draws the file's waveform: the tone's peaks across the middle of the clip.
        NvsWaveformView wave = EditorProjects.find(activity.binding.container.timelineView.audioEditView, NvsWaveformView.class);
        assertNotNull(wave);
        AppHost.waitFor(() -> drawsAcrossTheMiddle(wave));
        assertTrue(drawsAcrossTheMiddle(wave));
    }

    private static boolean drawsAcrossTheMiddle(View wave) {
        Bitmap drawn = Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888);
        wave.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        wave.layout(0, 0, 200, 40);
        wave.draw(new Canvas(drawn));
        return drawn.getPixel(100, 20) != Color.TRANSPARENT && drawn.getPixel(100, 2) == Color.TRANSPARENT;
    }

    private List<ClipItemInfo> audioClips() {
        List<ClipItemInfo> all = new ArrayList<>();
        for (ClipInfo track : CaptionEditStore.getInstance().getClipEditInfo().getAudio().getTracks()) {
            all.addAll(track.getTracks());
        }
        return all;
    }
}
