package ai.ixtero.caption.ai.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.model.response.ExploreVideoItem;
import ai.ixtero.caption.comm.model.response.ExploreVideoResponse;
import ai.ixtero.caption.login.LoginActivity;
import app.caption.api.CaptionApiRepository;
import app.net.JsonCallback;
import route.RouteHelper;
import stubs.server.StubServer;
import testsupport.AppHost;
import testsupport.AppWithServer;
import testsupport.SignedIn;

/**
 * B29: an explore case from the server opens on its detail screen and plays; "make one" asks a
 * signed-out user to sign in first, then goes on to the idea screen.
 */
public class MivoViaDetailActivityTest extends AppWithServer {

    @Before
    public void setUp() throws Exception {
        MivoViaTestSupport.freshAppStores();
        UserSessionManager.getInstance().logout();
    }

    @Test
    public void exploreCasePlaysAndMakeOneAsksForSignInThenGoesOn() {
        AtomicReference<ExploreVideoResponse> page = new AtomicReference<>();
        new CaptionApiRepository().getExploreVideos(0, 0, new JsonCallback<ExploreVideoResponse>() {
            @Override
            public void onSuccess(ExploreVideoResponse response) {
                page.set(response);
            }
        });
        MivoViaTestSupport.waitFor(() -> page.get() != null);
        ExploreVideoItem item = page.get().getExploreVideoList().get(0);

        // as the explore feed opens a case
        RouteHelper.navigateWithSerializable("/module_ai_video/MivoViaDetailActivity", "video_item", item);
        MivoViaDetailActivity detail = Robolectric.buildActivity(MivoViaDetailActivity.class,
                MivoViaTestSupport.nextStarted(app, MivoViaDetailActivity.class)).setup().get();
        assertEquals(item.getIdea(), detail.binding.tvIdea.getText().toString());
        assertEquals(item.getVideoRemotePath(),
                detail.player.getCurrentMediaItem().localConfiguration.uri.toString());

        detail.binding.ivPlay.performClick();
        assertEquals(View.GONE, detail.binding.ivPlay.getVisibility());
        assertEquals(View.VISIBLE, detail.binding.videoView.getVisibility());
        assertTrue(detail.player.getPlayWhenReady());

        detail.binding.tvGenerateScript.performClick();
        Intent login = MivoViaTestSupport.nextStarted(app, LoginActivity.class);
        assertNotNull(login);
        assertTrue(!detail.isFinishing());

        long userId = SignedIn.newUser("detail");
        shadowOf(detail).receiveResult(login, Activity.RESULT_OK, null);
        MivoViaTestSupport.nextStarted(app, MivoViaScriptSettingActivity.class);
        assertTrue(detail.isFinishing());
    }
}
