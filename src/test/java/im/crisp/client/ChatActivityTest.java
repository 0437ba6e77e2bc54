/*
 * Drives the Crisp chat screen against the local CrispServer stub. Before each test the client
 * singletons are reset, the stub is cleared and started with port 0, its baseUrl is passed through
 * the crisp.server.url system property, and Crisp is configured with a test website id. The first
 * test covers sending, the blank-text case and reloading the chat. The second covers a failed
 * start, recreation and retry. tearDown stops the server and clears the property, so no later test
 * reaches a stopped server.
 */
package im.crisp.client;

import android.app.Application;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import cn.norvofen.caption.R;
import im.crisp.client.internal.dialog.ConfirmDialogFragment;
import im.crisp.client.internal.event.SessionJoinedEvent;
import im.crisp.client.internal.image.SessionCache;
import im.crisp.client.internal.ui.DateUtils;
import stubs.crisp.CrispServer;

import static im.crisp.client.CrispTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * B41: a new user opens the support chat, sends a message, sees it sent, and finds it again when
 * the chat is opened anew; blank text is not sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class ChatActivityTest {

    @Before
    public void setUp() throws Exception {
        CrispTestSupport.resetClient();
        // Stopping before reset covers a server that an earlier test left running. reset drops its
        // stored messages.
        CrispServer.stop();
        CrispServer.reset();
        CrispServer.start(0);
        System.setProperty("crisp.server.url", CrispServer.baseUrl());
        Crisp.configure(RuntimeEnvironment.getApplication(), "website-test");
    }

    @After
    public void tearDown() throws Exception {
        CrispTestSupport.resetClient();
        CrispServer.stop();
        System.clearProperty("crisp.server.url");
    }

    @Test
    public void sendsMessageAndShowsItAgainOnReopen() throws Exception {
        ActivityController<ChatActivity> first = Robolectric.buildActivity(ChatActivity.class).setup();
        // showsText with "" is true as soon as any TextView is in the message list, since every
        // string contains "". The wait therefore ends once a session exists and at least one row
        // is drawn.
        waitFor(() -> SessionCache.getInstance().getSession() != null && CrispTestSupport.showsText(first.get(), ""));
        final String sessionId = SessionCache.getInstance().getSession().getSessionId();
        // The welcome's day header is today
        assertTrue(CrispTestSupport.showsText(first.get(), DateUtils.formatFullDate(new Date())));

        // Blank text: nothing is sent
        final EditText input = first.get().findViewById(R.id.crisp_compose_input);
        // The three spaces are clicked first. The later check that the server stored exactly one
        // message proves they were not sent.
        input.setText("   ");
        first.get().findViewById(R.id.crisp_compose_send).performClick();
        input.setText("Hello support");
        first.get().findViewById(R.id.crisp_compose_send).performClick();
        // Both the text and the "Sent" status must appear, so the wait covers the server's
        // acknowledgement as well as the local insert.
        waitFor(() -> CrispTestSupport.showsText(first.get(), "Hello support") && CrispTestSupport.showsText(first.get(), "Sent"));

        final List<JsonObject> stored = CrispServer.messagesOf(sessionId);
        assertEquals(1, stored.size());
        assertEquals("Hello support", stored.get(0).get("content").getAsString());
        // The input is emptied after a send.
        assertEquals("", input.getText().toString());

        first.pause().stop().destroy();

        // The second screen gets the same session id and shows the message, so the history comes
        // back from SessionCache instead of a new session.
        ActivityController<ChatActivity> second = Robolectric.buildActivity(ChatActivity.class).setup();
        waitFor(() -> CrispTestSupport.showsText(second.get(), "Hello support"));
        final SessionJoinedEvent session = SessionCache.getInstance().getSession();
        assertEquals(sessionId, session.getSessionId());
        assertTrue(CrispTestSupport.showsText(second.get(), "Sent"));
        second.pause().stop().destroy();
    }

    /** The chat's dialogs (connecting, retry) on the screen's fragment manager. */
    private static List<androidx.fragment.app.Fragment> dialogs(ChatActivity activity) {
        // Only DialogFragments count, so other fragments on the screen do not change the size
        // checks.
        return activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof androidx.fragment.app.DialogFragment).collect(Collectors.toList());
    }

    @Test
    public void failedStartAfterRotationShowsOneWorkingRetryAndBackLeaves() throws Exception {
        // With the server stopped before the screen opens, the start fails and a
        // ConfirmDialogFragment retry is expected.
        CrispServer.stop();
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class).setup();
        waitFor(() -> dialogs(chat.get()).size() == 1 && dialogs(chat.get()).get(0) instanceof ConfirmDialogFragment);

        // Rotation: the screen comes back with one dialog, a retry that works
        chat.recreate();
        // Exactly one dialog must remain after recreation, which rules out the restored dialog
        // plus a second new one.
        waitFor(() -> dialogs(chat.get()).size() == 1 && dialogs(chat.get()).get(0) instanceof ConfirmDialogFragment);
        // The restarted server may get another port, so the property is updated before retry is
        // pressed.
        CrispServer.start(0);
        System.setProperty("crisp.server.url", CrispServer.baseUrl());
        final androidx.appcompat.app.AlertDialog retry =
                (androidx.appcompat.app.AlertDialog) ((ConfirmDialogFragment) dialogs(chat.get()).get(0)).getDialog();
        // The positive button is the retry. The wait after it needs a session and no dialog left.
        retry.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> SessionCache.getInstance().getSession() != null && dialogs(chat.get()).isEmpty());

        // One Back leaves the chat: no removed dialog waits on the back stack
        chat.get().getOnBackPressedDispatcher().onBackPressed();
        // The back press is handled only after the looper runs, so isFinishing is checked after
        // idling.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(chat.get().isFinishing());
        assertTrue(dialogs(chat.get()).isEmpty());
        chat.pause().stop().destroy();
    }
}
