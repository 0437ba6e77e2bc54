/*
 * Runs the support chat end to end, from the Mine tab to a local chat server. setUp confirms the
 * app's own start configured the chat client, then resets that client and restarts CrispServer on
 * the port in crisp_server_url, so both sides begin empty. The test opens the chat twice through
 * openChatFromMine. On the first visit it checks that the session records where the chat was
 * opened from, and that an empty message is dropped while a typed one is stored once and shown as
 * sent. On the second visit the same session shows the message again.
 */
package ai.ixtero.caption.comm.manager;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import app.mine.MineFragment;
import cn.norvofen.caption.AppApplication;
import cn.norvofen.caption.R;
import im.crisp.client.ChatActivity;
import im.crisp.client.Crisp;
import im.crisp.client.CrispTestSupport;
import im.crisp.client.internal.image.SessionCache;
import stubs.crisp.CrispServer;
import testsupport.AppWithServer;

import static im.crisp.client.CrispTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * B41 from the app's start: the Mine tab's "Contact support" opens the support chat (the app's
 * start has configured it); a typed message is sent, shown as sent and there again when the chat
 * is opened anew; an empty message is not sent.
 */
public class SupportChatTest extends AppWithServer {

    @Before
    public void setUp() throws Exception {
        // The app must be the app's own Application class, so its start-up code has run.
        assertTrue(app instanceof AppApplication);
        // The app's start configured the chat client with this Application
        assertSame(app, Crisp.getContext());
        // Caches that earlier tests of this JVM left point at their folders: start them afresh,
        // as the start does
        CrispTestSupport.resetClient();
        // After the reset the client is configured again, as the app's start does.
        CrispHelper.configureCrisp(app);
        // Stopping before reset and start means a server left running by an earlier test does not
        // keep the port or its stored messages.
        CrispServer.stop();
        CrispServer.reset();
        CrispServer.start(Uri.parse(app.getString(R.string.crisp_server_url)).getPort());
    }

    @After
    public void tearDown() throws Exception {
        // Resetting here keeps this test's caches and folders out of the next test.
        CrispTestSupport.resetClient();
        CrispServer.stop();
    }

    @Test
    public void mineContactOpensChatThatSendsAndKeepsMessages() throws Exception {
        final ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        final MineFragment mine = new MineFragment();
        // commitNow attaches the fragment at once, so requireView works as soon as the chat is
        // opened.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();

        final ActivityController<ChatActivity> firstChat = openChatFromMine(host.get(), mine);
        final ChatActivity first = firstChat.get();
        // The session is created in the background, so the test polls until it exists before
        // reading its id.
        waitFor(() -> SessionCache.getInstance().getSession() != null);
        final String sessionId = SessionCache.getInstance().getSession().getSessionId();
        waitFor(() -> CrispServer.dataOf(sessionId).has("entry"));
        // The chat records on its session which screen opened it.
        assertEquals("profile_contact_support", CrispServer.dataOf(sessionId).get("entry").getAsString());

        final EditText input = first.findViewById(R.id.crisp_compose_input);
        // Sending an empty text first must store nothing; the count of one below proves it.
        input.setText("");
        first.findViewById(R.id.crisp_compose_send).performClick();
        input.setText("Hello support");
        first.findViewById(R.id.crisp_compose_send).performClick();
        // Waits until the message and its "Sent" status both show, since the send runs in the
        // background.
        waitFor(() -> CrispTestSupport.showsText(first, "Hello support") && CrispTestSupport.showsText(first, "Sent"));
        final List<JsonObject> stored = CrispServer.messagesOf(sessionId);
        assertEquals(1, stored.size());
        assertEquals("Hello support", stored.get(0).get("content").getAsString());
        // The first chat is destroyed before reopening, so the second one has to load the message
        // again instead of reusing views.
        firstChat.pause().stop().destroy();

        final ActivityController<ChatActivity> secondChat = openChatFromMine(host.get(), mine);
        final ChatActivity second = secondChat.get();
        waitFor(() -> CrispTestSupport.showsText(second, "Hello support") && CrispTestSupport.showsText(second, "Sent"));
        // The reopened chat keeps the first session's id, so the message it shows comes from that
        // same session.
        assertEquals(sessionId, SessionCache.getInstance().getSession().getSessionId());
        secondChat.pause().stop().destroy();
    }

    private ActivityController<ChatActivity> openChatFromMine(AppCompatActivity host, MineFragment mine) {
        mine.requireView().findViewById(R.id.contact_item).performClick();
        // Robolectric records the started activity without launching it, so the intent is read
        // back here and the chat activity is built from it by hand.
        final Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(ChatActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(ChatActivity.class, opened).setup();
    }
}
