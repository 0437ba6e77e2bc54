package ai.ixtero.caption.ai.film.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import ai.ixtero.caption.comm.manager.UserSessionManager;
import app.zenrelio.StoryWriteLimiter;
import cn.norvofen.caption.R;
import stubs.server.StubServer;
import testsupport.AppHost;

/**
 * B34: the story screen's "write with AI" opens the writing screen; after five written stories in
 * the limiter's window the sixth is refused with the limiter's message.
 */
@RunWith(RobolectricTestRunner.class)
public class WriteLimitTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppHost.startServer();
        AppHost.loadRoutes();
        long userId = StubServer.addAccount("limit@example.com", "secret1");
        UserSessionManager.getInstance().saveLoginInfo(StubServer.signIn(userId), userId, "limit");
        // a new user: no story written yet (other tests in this JVM share the preference store)
        StoryWriteLimiter.getInstance().clearBlockState();
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stopServer();
    }

    @Test
    public void sixthStoryInTheWindowIsRefused() throws Exception {
        ARouter.getInstance().build("/module_ai_film/ZenreLioGenerateScriptActivity").navigation();
        AppHost.idle();
        ZenreLioGenerateScriptActivity story = Robolectric.buildActivity(ZenreLioGenerateScriptActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        story.binding.etMention.writeWithAiListener.onClick();
        AppHost.idle();
        Intent write = shadowOf(app).getNextStartedActivity();
        assertEquals(WriteWithAiActivity.class.getName(), write.getComponent().getClassName());

        // five stories written (the writing screen records each one it receives)
        for (int i = 0; i < 5; i++) {
            StoryWriteLimiter.getInstance().recordWrite();
        }
        story.binding.etMention.writeWithAiListener.onClick();
        AppHost.idle();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.first_block_tip), ShadowToast.getTextOfLatestToast());
    }
}
