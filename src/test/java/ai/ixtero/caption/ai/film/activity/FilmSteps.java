package ai.ixtero.caption.ai.film.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;

import org.robolectric.Robolectric;

import java.util.Collections;

import ai.ixtero.caption.comm.model.response.ZenreLioRoleBean;
import testsupport.Screens;
import testsupport.Waits;

/** The AI film steps more than one test takes. */
final class FilmSteps {

    private FilmSteps() {
    }

    /** The story screen, opened by its route. */
    static ZenreLioGenerateScriptActivity storyScreen() {
        ARouter.getInstance().build("/module_ai_film/ZenreLioGenerateScriptActivity").navigation();
        return Robolectric.buildActivity(ZenreLioGenerateScriptActivity.class, Screens.next()).setup().get();
    }

    /**
     * The story screen by its route; a two-scene story that mentions the character Ann; "next"
     * makes the film order, and its storyboard opens in the preview (returned once loaded).
     */
    static ZenreLioPreviewScriptActivity storyboardOfTwoScenes() {
        ZenreLioGenerateScriptActivity story = storyScreen();
        ZenreLioRoleBean ann = new ZenreLioRoleBean();
        ann.setId(7);
        ann.setRoleName("Ann");
        story.binding.etMention.setTextWithMentions("@Ann finds a lost dog. They walk home together.",
                Collections.singletonList(ann));
        story.binding.nextStep.performClick();
        Intent previewIntent = Screens.next();
        assertNotNull(previewIntent);
        assertEquals(ZenreLioPreviewScriptActivity.class.getName(), previewIntent.getComponent().getClassName());
        ZenreLioPreviewScriptActivity preview = Robolectric.buildActivity(ZenreLioPreviewScriptActivity.class,
                previewIntent).setup().get();
        Waits.until(() -> preview.storyJson != null && preview.sceneEditor != null);
        return preview;
    }
}
