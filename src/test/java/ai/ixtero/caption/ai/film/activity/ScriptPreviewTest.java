package ai.ixtero.caption.ai.film.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import ai.ixtero.caption.comm.manager.ProUserManager;
import cn.norvofen.caption.R;
import prefs.PreferenceStore;
import testsupport.AppWithServer;
import testsupport.SignedIn;
import testsupport.Screens;

/**
 * B36 (storyboard): "next" on the story screen creates the film order; its storyboard opens in
 * the preview, where a scene inserted is undone; "next" there asks for credits per scene image
 * (the sum), and an account without them is sent to subscribe.
 */
public class ScriptPreviewTest extends AppWithServer {

    @Before
    public void setUp() throws Exception {
        // The stores are process singletons: an earlier test's store would keep that test's
        // prefs (its session, pro info and config) and its loaded pro info.
        PreferenceStore.instance = null;
        ProUserManager.getInstance().proUserInfo = null;
        long userId = SignedIn.newUser("board");
    }

    @Test
    public void storyboardIsEditedUndoneAndPricedPerScene() throws Exception {
        SignedIn.configAndProInfo();
        assertEquals(0, ProUserManager.getInstance().getProUserInfo().getLeftCredits());

        ZenreLioPreviewScriptActivity preview = FilmSteps.storyboardOfTwoScenes();
        assertEquals(Arrays.asList("@Ann finds a lost dog.", "They walk home together."), preview.storyJson.getSceneList());
        assertEquals("Ann", preview.storyJson.getRoleList().get(0).getRoleName());

        // insert a scene below the last one, then undo it
        preview.binding.llInsertDown.performClick();
        assertEquals(3, preview.storyJson.getSceneList().size());
        assertEquals("", preview.storyJson.getSceneList().get(2));
        preview.binding.ivUndo.performClick();
        assertEquals(Arrays.asList("@Ann finds a lost dog.", "They walk home together."), preview.storyJson.getSceneList());

        // two scene images at 2 credits each
        preview.binding.btnNextStep.performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(String.valueOf(2 * 2), ((TextView) dialog.findViewById(R.id.tv_need_credits)).getText().toString());
        // without credits, "generate all" leads to the subscription page and generates nothing
        dialog.findViewById(R.id.tv_generate_all).performClick();
        Intent next = Screens.next();
        assertNotNull(next);
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().endsWith("SubscribeActivity")
                || next.getComponent().getClassName().endsWith("SubscribeV7Activity"));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void anEditedSceneKeepsItsTextWhenItsRowIsBoundAgain() throws Exception {
        SignedIn.configAndProInfo();
        ZenreLioPreviewScriptActivity preview = FilmSteps.storyboardOfTwoScenes();
        androidx.recyclerview.widget.RecyclerView list = preview.binding.recy;
        list.setItemAnimator(null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView scene = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.et_mention);
        scene.setText("They run home.");

        // the row is bound again, as when it scrolls off screen and back
        preview.sceneAdapter.notifyItemChanged(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        scene = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.et_mention);
        assertEquals("They run home.", scene.getText().toString());
        assertEquals("They run home.", preview.sceneAdapter.getAllTexts().get(1));
    }
}
