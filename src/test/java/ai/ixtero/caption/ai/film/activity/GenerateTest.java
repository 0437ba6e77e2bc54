package ai.ixtero.caption.ai.film.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.model.MaterialItem;
import ai.ixtero.caption.comm.service.PollOrderDetailService;
import ai.ixtero.caption.edit.EditActivity;
import cn.norvofen.caption.R;
import stubs.server.StubServer;
import testsupport.AppHost;
import testsupport.AppWithServer;
import testsupport.SignedIn;
import testsupport.Waits;
import testsupport.Screens;

/**
 * B36 (generate): "generate all" on the storyboard pays a picture per scene and opens the generate
 * screen, which polls until the pictures are drawn; "next" offers clips for all scenes at the
 * configured price each, and once the clips are made "next" opens the project in the editor.
 */
public class GenerateTest extends AppWithServer {

    @Before
    public void setUp() throws Exception {
        AppHost.freshStores();
        ProUserManager.getInstance().proUserInfo = null;
        StubServer.setWorkDelayMs(300);
        long userId = SignedIn.newUser("film");
        StubServer.setPro(userId, System.currentTimeMillis() + 86_400_000L, 100);
    }

    @After
    public void tearDown() throws Exception {
        StubServer.setWorkDelayMs(600);
    }

    /** Runs the main looper (3 s of its clock a round, for the screen's polls) until done. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        Waits.withClock(Duration.ofMillis(500), done);
    }

    private static boolean allOfType(int type) {
        if (CaptionEditStore.getInstance().getMaterialItems().isEmpty()) {
            return false;
        }
        for (MaterialItem item : CaptionEditStore.getInstance().getMaterialItems()) {
            if (item.getType() != type) {
                return false;
            }
        }
        return true;
    }

    private static int credits() {
        return ProUserManager.getInstance().getProUserInfo().getLeftCredits();
    }

    @Test
    public void imagesThenVideosAreGeneratedAndTheFilmOpensInTheEditor() throws Exception {
        SignedIn.configAndProInfo();
        assertEquals(100, credits());

        // the story and its storyboard (two scenes), as B34/B36 make them
        ZenreLioPreviewScriptActivity preview = FilmSteps.storyboardOfTwoScenes();

        // "generate all": a picture per scene at 2 credits each
        preview.binding.btnNextStep.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_generate_all).performClick();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent generateIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(ZenreLioGenerateActivity.class.getName(), generateIntent.getComponent().getClassName());
        await(() -> credits() == 96);
        assertEquals(96, credits());

        // what the device does on bindService: the screen gets the real poll service's binder
        PollOrderDetailService poll = Robolectric.setupService(PollOrderDetailService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PollOrderDetailService.class), poll.onBind(null));
        ZenreLioGenerateActivity generate = Robolectric.buildActivity(ZenreLioGenerateActivity.class, generateIntent).setup().get();
        await(() -> allOfType(20) && generate.orderDetail != null);
        assertEquals(2, CaptionEditStore.getInstance().getMaterialItems().size());
        assertTrue(allOfType(20));
        for (MaterialItem item : CaptionEditStore.getInstance().getMaterialItems()) {
            assertTrue(item.getImageUrl(), item.getImageUrl().contains("/gen/image/360x640/"));
            assertEquals(0, item.getVideoId());
        }

        // "next": clips for all scenes, 10 credits each
        generate.binding.tvNext.performClick();
        android.app.Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("20", ((TextView) offer.findViewById(R.id.text_credits)).getText().toString());
        offer.findViewById(R.id.text_first).performClick();
        assertEquals(1, generate.step);
        await(() -> credits() == 76);
        assertEquals(76, credits());
        await(() -> allOfType(20) && CaptionEditStore.getInstance().getMaterialItems().get(1).getVideoUrl() != null);
        for (MaterialItem item : CaptionEditStore.getInstance().getMaterialItems()) {
            assertTrue(item.getVideoUrl(), item.getVideoUrl().endsWith(".mp4"));
        }
        assertEquals(2, CaptionEditStore.getInstance().getClipItems().size());
        assertEquals(CaptionEditStore.getInstance().getMaterialItems().get(0).getVideoId(),
                CaptionEditStore.getInstance().getClipItems().get(0).getVideoId());

        // the made clips are fetched to the device and put on the draft whole
        await(() -> CaptionEditStore.getInstance().getClipItems().get(0).getFilePath() != null
                && CaptionEditStore.getInstance().getClipItems().get(1).getFilePath() != null);
        assertEquals(5000, CaptionEditStore.getInstance().getClipItems().get(0).getClipEndTime());

        // "next" on the clip step opens the draft in the editor, which loads the generated clips
        generate.binding.tvNext.performClick();
        Intent edit = Screens.next();
        assertNotNull(edit);
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(generate.editId, edit.getLongExtra("edit_id", -1));
        assertEquals(2, edit.getIntExtra("type", -1));
        assertTrue(generate.isFinishing());
        ActivityController<EditActivity> editor = Robolectric.buildActivity(EditActivity.class, edit).setup();
        AppHost.waitFor(() -> editor.get().binding.container.editVideoView.timeline != null);
        assertEquals(Lifecycle.State.RESUMED, editor.get().getLifecycle().getCurrentState());
        assertEquals(2, editor.get().binding.container.editVideoView.timeline.getVideoTrackByIndex(0).getClipCount());
        editor.pause().stop().destroy();
    }
}
