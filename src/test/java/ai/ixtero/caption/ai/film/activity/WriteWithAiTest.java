/*
 * Drives the AI story-writing screen end to end against StubServer. It opens the screen by route
 * with a language and a 30-second duration, picks a character through the role dialog, submits a
 * prompt and waits for the preview screen to be started. It then applies the story so that both
 * screens finish. FilmRoleManager carries the written story from the writing screen to the
 * preview, so the preview's text is checked against it.
 */
package ai.ixtero.caption.ai.film.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

import ai.ixtero.caption.comm.model.response.ZenreLioRoleBean;
import app.zenrelio.FilmRoleManager;
import stubs.server.StubServer;
import testsupport.AppHost;
import testsupport.AppWithServer;
import testsupport.SignedIn;
import testsupport.Screens;

/**
 * B34: "write with AI" sends a prompt that mentions a character to the server, polls the written
 * story and shows it in the preview, whose "apply" closes the flow.
 */
public class WriteWithAiTest extends AppWithServer {

    @Before
    public void setUp() throws Exception {
        // A 100 ms work delay keeps the server's story job short, so the poll for the written
        // story ends well within the wait.
        StubServer.setWorkDelayMs(100);
        long userId = SignedIn.newUser("story");
    }

    @Test
    public void storyIsWrittenFromAPromptThatMentionsACharacter() throws Exception {
        // The routed navigation starts an intent carrying both extras, and Screens.next() hands it
        // to the Robolectric controller, which is why videoDuration reads 30.
        ARouter.getInstance().build("/module_ai_film/WriteWithAiActivity")
                .withInt("language_id", 1).withInt("video_duration", 30).navigation();
        WriteWithAiActivity write = Robolectric.buildActivity(WriteWithAiActivity.class,
                Screens.next()).setup().get();
        assertEquals(30, write.videoDuration);

        // the "add" cell opens the character picker; Ann is chosen
        write.roleAdapter.getOnItemClickListener().onItemClick(write.roleAdapter, write.binding.roleRecy, 0);
        // Position 0 is the add cell, and clicking it creates the picker dialog. The test then
        // calls the dialog's completion listener directly rather than tapping its rows.
        assertNotNull(write.roleSelectDialog);
        ZenreLioRoleBean ann = new ZenreLioRoleBean();
        ann.setId(7);
        ann.setRoleName("Ann");
        write.roleSelectDialog.completeListener.onRolesChosen(Collections.singletonList(ann));
        // The chosen role's int id 7 is kept as the Long 7 in the selected set.
        assertEquals(Collections.singleton(7L), write.selectedRoleIds);

        write.binding.etMention.setText("Ann finds a lost dog. They walk home together.");
        // Generate is expected to be enabled only once the prompt has text.
        assertTrue(write.binding.llGenerate.isEnabled());
        write.binding.llGenerate.performClick();
        // peek leaves the started intent queued, so getNextStartedActivity below still receives
        // it.
        AppHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(PreviewAiStoryActivity.class.getName(), preview.getComponent().getClassName());
        // The written story is read from FilmRoleManager, which the writing screen fills from the
        // polled response; the scenes come back numbered, with the chosen role mentioned.
        String story = FilmRoleManager.getInstance().getStoryResponse().getStoryContent();
        assertEquals("Scene 1. @Ann finds a lost dog.\nScene 2. @Ann: They walk home together.", story);
        assertEquals("Ann", FilmRoleManager.getInstance().getStoryResponse().getRoles().get(0).getRoleName());

        PreviewAiStoryActivity shown = Robolectric.buildActivity(PreviewAiStoryActivity.class, preview).setup().get();
        assertEquals(story, shown.binding.mentionEditText.getText().toString());
        shown.binding.applyText.performClick();
        assertTrue(shown.isFinishing());
        // the apply event (153) also closes the writing screen
        assertTrue(write.isFinishing());
    }
}
