/*
 * Runs the explore grid, case detail and story screens against the test server, reaching each
 * screen through the intent the previous one started. One test checks that the grid can be
 * destroyed after its list has loaded. The other follows a case from the grid into the detail
 * screen and through the sign-in request a signed-out user gets. It ends in the story screen,
 * where the change-character guide appears and its OK button hides it.
 */
package ai.ixtero.caption.ai.film.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.model.response.ZenreLioExploreBean;
import ai.ixtero.caption.login.LoginActivity;
import testsupport.AppHost;
import testsupport.AppWithServer;
import testsupport.Screens;
import testsupport.SignedIn;

/**
 * B33: the explore grid loads its film cases from the server, a case opens in the detail screen,
 * and "make it yours" sends a signed-out user to sign in; signed in, it opens the story screen with
 * the change-character guide shown the first time.
 */
public class ExploreDetailTest extends AppWithServer {

    @Before
    public void setUp() throws Exception {
        // Runs before each test; the sign-in test then asserts that no user is logged in, and its
        // flow depends on that.
        AppHost.freshStores();
    }

    @Test
    public void leavingTheGridClosesTheScreen() throws Exception {
        ARouter.getInstance().build("/module_ai_film/ZenreLioExploreActivity").navigation();
        ActivityController<ZenreLioExploreActivity> controller =
                Robolectric.buildActivity(ZenreLioExploreActivity.class, Screens.next()).setup();
        ZenreLioExploreActivity explore = controller.get();
        // A non-empty list means the server response has arrived, so the screen is torn down after
        // loading rather than during it.
        AppHost.waitFor(() -> !explore.exploreList.isEmpty());
        // The user leaves the grid: the screen is destroyed without an error.
        controller.pause().stop().destroy();
        assertTrue(explore.isDestroyed());
    }

    @Test
    public void caseOpensAndMakeItYoursAsksToSignInThenShowsTheGuide() throws Exception {
        assertFalse(UserSessionManager.getInstance().isLoggedIn());
        ARouter.getInstance().build("/module_ai_film/ZenreLioExploreActivity").navigation();
        ZenreLioExploreActivity explore = Robolectric.buildActivity(ZenreLioExploreActivity.class,
                Screens.next()).setup().get();
        AppHost.waitFor(() -> !explore.exploreList.isEmpty());
        // The server returns two cases; both the list and the adapter holding two shows that the
        // adapter received the loaded data.
        assertEquals(2, explore.exploreList.size());
        assertEquals(2, explore.adapter.getData().size());
        ZenreLioExploreBean first = explore.exploreList.get(0);
        assertEquals("A @Fox finds a lantern.", first.getZenreLioStoryAndRoleContent().getStoryContent());
        assertEquals("Fox", first.getZenreLioStoryAndRoleContent().getRoleList().get(0).getRoleName());

        // A plain View stands in for the clicked cell, and position 0 picks the case checked
        // above.
        explore.adapter.getOnItemClickListener().onItemClick(explore.adapter, new View(explore), 0);
        Intent detailIntent = Screens.next();
        assertEquals(ZenreLioVideoDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

        ZenreLioVideoDetailActivity detail = Robolectric.buildActivity(ZenreLioVideoDetailActivity.class,
                detailIntent).setup().get();
        // The detail screen shows the first case's text, its duration as "30s" and its 9:16 ratio,
        // and it has created a player.
        assertEquals("A @Fox finds a lantern.", detail.binding.tvIdea.getText().toString());
        assertEquals("30s", detail.binding.tvDuration.getText().toString());
        assertEquals("9:16", detail.binding.tvAspectRatio.getText().toString());
        assertNotNull(detail.player);

        detail.binding.tvGenerateScript.performClick();
        // While the user is signed out, the button starts LoginActivity for a result instead of
        // the story screen. The detail screen stays open to receive that result.
        AppHost.waitFor(() -> shadowOf(detail).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult login = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(ZenreLioVideoDetailActivity.LOGIN_REQUEST_CODE, login.requestCode);
        assertFalse(detail.isFinishing());

        // A user is signed in before RESULT_OK is delivered with the request's intent. The detail
        // screen then treats the login as done and opens the story screen.
        SignedIn.newUser("film");
        shadowOf(detail).receiveResult(login.intent, Activity.RESULT_OK, null);
        Intent storyIntent = Screens.next();
        assertEquals(ZenreLioGenerateScriptActivity.class.getName(), storyIntent.getComponent().getClassName());
        ZenreLioGenerateScriptActivity story = Robolectric.buildActivity(ZenreLioGenerateScriptActivity.class,
                storyIntent).setup().get();
        View guide = story.binding.llChangeCharacterGuide;
        // The guide shows the first time the story screen opens, and it may appear only after
        // setup returns, so the test waits for it.
        AppHost.waitFor(() -> guide.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, guide.getVisibility());
        story.binding.tvGuideOk.performClick();
        // OK hides the guide with GONE, which removes it from the layout instead of leaving an
        // empty space.
        assertEquals(View.GONE, guide.getVisibility());
    }
}
