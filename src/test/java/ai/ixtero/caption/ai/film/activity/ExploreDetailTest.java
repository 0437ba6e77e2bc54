package ai.ixtero.caption.ai.film.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.model.response.ZenreLioExploreBean;
import ai.ixtero.caption.comm.model.response.ZenreLioExploreResponse;
import ai.ixtero.caption.login.LoginActivity;
import route.RouteHelper;
import testsupport.AppHost;
import zenrelio.ZenreLioViewModel2;

/**
 * B33: the explore grid's pages of film cases come from the server, a case opens in the detail
 * screen, and "make it yours" sends a signed-out user to sign in.
 */
@RunWith(RobolectricTestRunner.class)
public class ExploreDetailTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppHost.freshStores();
        AppHost.startServer();
        AppHost.loadRoutes();
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stopServer();
    }

    @Test
    public void caseOpensAndMakeItYoursAsksToSignIn() throws Exception {
        assertFalse(UserSessionManager.getInstance().isLoggedIn());
        // the explore grid's page request (its view model), answered by the server stand-in
        ZenreLioViewModel2 grid = new ZenreLioViewModel2();
        grid.loadExplore(0, 0);
        CharacterLibraryTest.waitFor(() -> grid.getExploreResponse().getValue() != null);
        ZenreLioExploreResponse page = grid.getExploreResponse().getValue();
        assertEquals(2, page.getTotalCnt());
        assertEquals(2, page.getExploreVideoResponses().size());
        ZenreLioExploreBean first = page.getExploreVideoResponses().get(0);
        assertEquals("A @Fox finds a lantern.", first.getZenreLioStoryAndRoleContent().getStoryContent());
        assertEquals("Fox", first.getZenreLioStoryAndRoleContent().getRoleList().get(0).getRoleName());
        // the next page (after the last seq) is empty
        grid.loadExplore(first.getSeq() + 1, 0);
        CharacterLibraryTest.waitFor(() -> grid.getExploreResponse().getValue() != page);
        assertEquals(0, grid.getExploreResponse().getValue().getExploreVideoResponses().size());

        // a case opens the way the grid opens it
        RouteHelper.navigateWithExtra("/module_ai_film/ZenreLioDetailActivity", "video_item", first);
        AppHost.idle();
        Intent detailIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(ZenreLioVideoDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

        ZenreLioVideoDetailActivity detail = Robolectric.buildActivity(ZenreLioVideoDetailActivity.class,
                detailIntent).setup().get();
        assertEquals("A @Fox finds a lantern.", detail.binding.tvIdea.getText().toString());
        assertEquals("30s", detail.binding.tvDuration.getText().toString());
        assertEquals("9:16", detail.binding.tvAspectRatio.getText().toString());
        assertNotNull(detail.player);

        detail.binding.tvGenerateScript.performClick();
        AppHost.idle();
        ShadowActivity.IntentForResult login = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(ZenreLioVideoDetailActivity.LOGIN_REQUEST_CODE, login.requestCode);
        assertFalse(detail.isFinishing());
    }
}
