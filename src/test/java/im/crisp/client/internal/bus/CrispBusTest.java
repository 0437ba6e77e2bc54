/*
 * Hands parsed server events straight to CrispBus.handleEvent and checks the resulting
 * SessionCache. Each test starts from freshSession's empty session "s1", and tearDown resets the
 * client. parse uses the client's own Gson, so the JSON field names are those it reads.
 */
package im.crisp.client.internal.bus;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import im.crisp.client.CrispTestSupport;
import im.crisp.client.internal.content.TextContent;
import im.crisp.client.internal.event.MessageReceivedEvent;
import im.crisp.client.internal.event.MessageSentEvent;
import im.crisp.client.internal.event.SessionJoinedEvent;
import im.crisp.client.internal.image.SessionCache;
import im.crisp.client.internal.message.Message;
import im.crisp.client.internal.model.Event;
import im.crisp.client.internal.util.GsonProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * How the bus applies the server's events to the session cache (no socket is opened: the events
 * are handed in as the socket would).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class CrispBusTest {

    private SessionCache store;

    @Before
    public void setUp() throws Exception {
        store = CrispTestSupport.freshSession();
    }

    @After
    public void tearDown() throws Exception {
        CrispTestSupport.resetClient();
    }

    private static Event parse(String json, Class<? extends Event> type) {
        return GsonProvider.getGson().fromJson(json, type);
    }

    @Test
    public void receivedMessageIsStoredOnce() {
        // The fingerprint 77 is the message's key. The same event is handled twice, and only one
        // stored message may result. Because it comes from "operator", isFromUser is false.
        final String json = "{\"fingerprint\":77,\"type\":\"text\",\"content\":\"Hello\",\"from\":\"operator\","
                + "\"is_me\":false,\"origin\":\"chat\",\"timestamp\":1000,\"read\":false,"
                + "\"user\":{\"user_id\":\"op1\",\"nickname\":\"Ann\"}}";

        CrispBus.getInstance().handleEvent(parse(json, MessageReceivedEvent.class));
        CrispBus.getInstance().handleEvent(parse(json, MessageReceivedEvent.class));

        assertEquals(1, store.getMessages().size());
        final Message message = store.getMessage(77);
        assertEquals("Hello", ((TextContent) message.getContent()).getText());
        assertFalse(message.isFromUser());
    }

    @Test
    public void sentEventAcknowledgesThePendingMessage() {
        // The user's message is inserted first and is pending. The sent event built from it
        // carries the same fingerprint, which is how the bus finds it to acknowledge.
        final Message mine = Message.createUserMessage(new TextContent("hi"));
        assertTrue(store.insertMessage(mine));

        CrispBus.getInstance().handleEvent(MessageSentEvent.fromMessage(mine));

        assertFalse(store.getMessage(mine.getFingerprint()).isSending());
        assertTrue(store.getPendingMessages().isEmpty());
    }

    @Test
    public void sessionJoinedReplaysStoredHistoryOnce() {
        // The joined event carries one stored message with fingerprint 5, sent by the user, in the
        // same session s1.
        final String joined = "{\"session_id\":\"s1\",\"sync\":{\"messages\":[]},\"storage\":{\"state\":{},\"message\":["
                + "{\"fingerprint\":5,\"type\":\"text\",\"content\":\"earlier\",\"from\":\"user\",\"is_me\":true,"
                + "\"origin\":\"chat\",\"timestamp\":500,\"read\":false,\"user\":{\"user_id\":\"s1\"}}]}}";
        final SessionJoinedEvent event = (SessionJoinedEvent) parse(joined, SessionJoinedEvent.class);
        // The event is saved into the cache before it is handled, so the cache's session is this
        // event.
        store.saveSession(event);

        CrispBus.getInstance().handleEvent(event);
        CrispBus.getInstance().handleEvent(event);

        // The stored message and the welcome message, each once
        assertEquals(2, store.getMessages().size());
        assertTrue(store.hasMessage(5));
        assertTrue(store.hasMessage(-10001L));
        assertFalse(store.getMessage(5).isSending());
    }
}
