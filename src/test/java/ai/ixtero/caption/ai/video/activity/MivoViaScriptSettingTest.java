package ai.ixtero.caption.ai.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ai.ixtero.caption.comm.manager.LinkManager;
import app.dialog.StateDialog;
import cn.norvofen.caption.R;
import testsupport.AppHost;

/**
 * B30, the idea screen's own-script tab and its human check: the script's language is told by the
 * language-id stand-in and goes with the order; a script in two languages is refused; after ten
 * orders within an hour the next one waits for the human check.
 */
@RunWith(RobolectricTestRunner.class)
public class MivoViaScriptSettingTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        MivoViaTestSupport.signIn("script", 100);
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stopServer();
    }

    /** The idea screen's "my own script" with text, sent to be made into scenes. */
    private MivoViaScriptSettingActivity sendOwnScript(String text) {
        MivoViaScriptSettingActivity screen = MivoViaTestSupport.openIdeaScreen(app);
        screen.binding.myScriptContainer.performClick();
        screen.binding.ownScriptEdit.setText(text);
        screen.binding.generateScriptText.performClick();
        return screen;
    }

    /** The idea screen's help icon opens its tips; "Got it" closes them. */
    @Test
    public void helpIconOpensItsTips() {
        MivoViaScriptSettingActivity screen = MivoViaTestSupport.openIdeaScreen(app);
        screen.binding.ideaHelpIcon.performClick();
        StateDialog tips = screen.stateDialog;
        assertTrue(tips.isShowing());
        assertEquals(app.getString(R.string.state_type1_title), tips.binding.topTitle.getText().toString());
        tips.binding.gotItLabel.performClick();
        assertFalse(tips.isShowing());
    }

    @Test
    public void ownScriptGoesOutInTheLanguageItIsWrittenIn() {
        MivoViaScriptSettingActivity screen = sendOwnScript("Le renard voit une lumière. Il suit la lumière. La forêt est calme. Il rêve.");
        MivoViaScriptReviewActivity review = Robolectric.buildActivity(MivoViaScriptReviewActivity.class,
                MivoViaTestSupport.nextStarted(app, MivoViaScriptReviewActivity.class)).setup().get();
        MivoViaTestSupport.waitFor(() -> !review.sceneInputs.isEmpty());
        assertEquals(6, screen.detectedLanguageId);
        assertEquals(6, review.language);
        assertEquals(4, review.sceneInputs.size());
    }

    @Test
    public void ownScriptInTwoLanguagesIsRefused() {
        MivoViaScriptSettingActivity screen = sendOwnScript("The fox finds a lantern. 狐狸跟着光走。");
        MivoViaTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(-2, screen.detectedLanguageId);
        assertEquals(app.getString(R.string.mixed_language), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void eleventhOrderInAnHourWaitsForTheHumanCheck() {
        for (int i = 0; i < 10; i++) {
            LinkManager.INSTANCE.needMivoViaShowHumanVerify();
        }
        MivoViaScriptSettingActivity screen = MivoViaTestSupport.openIdeaScreen(app);
        screen.binding.aiScriptEdit.setText("A kite flies over the hill.");
        screen.binding.generateScriptText.performClick();
        assertNotNull(screen.webAuthDialog);
        assertTrue(screen.webAuthDialog.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());

        // the check page hands its result back through the app's scheme
        screen.webAuthDialog.webViewClient.shouldOverrideUrlLoading(screen.webAuthDialog.webView,
                "huiying://machineVerify?success=1&token=human-ok");
        MivoViaTestSupport.nextStarted(app, MivoViaScriptReviewActivity.class);
        assertTrue(!screen.webAuthDialog.isShowing());
    }
}
