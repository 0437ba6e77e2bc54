package ai.ixtero.caption.ai.film.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.zenrelio.StoryWriteLimiter;
import cn.norvofen.caption.R;
import testsupport.AppHost;
import testsupport.AppWithServer;
import testsupport.SignedIn;
import testsupport.Screens;

/**
 * B34: the story screen's "write with AI" opens the writing screen; after five written stories in
 * the limiter's window the sixth is refused with the limiter's message.
 */
public class WriteLimitTest extends AppWithServer {

    @Before
    public void setUp() throws Exception {
        long userId = SignedIn.newUser("limit");
        // a new user: no story written yet (other tests in this JVM share the preference store)
        StoryWriteLimiter.getInstance().clearBlockState();
    }

    @Test
    public void sixthStoryInTheWindowIsRefused() throws Exception {
        ZenreLioGenerateScriptActivity story = FilmSteps.storyScreen();

        story.binding.etMention.writeWithAiListener.onClick();
        Intent write = Screens.next();
        assertEquals(WriteWithAiActivity.class.getName(), write.getComponent().getClassName());

        // five stories written (the writing screen records each one it receives)
        for (int i = 0; i < 5; i++) {
            StoryWriteLimiter.getInstance().recordWrite();
        }
        story.binding.etMention.writeWithAiListener.onClick();
        // the refusal is the limiter's toast: wait for it, then no screen has opened
        AppHost.waitFor(() -> app.getString(R.string.first_block_tip).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.first_block_tip), ShadowToast.getTextOfLatestToast());
    }
}
