/*
 * Exercises SessionCache directly with messages built in the test. Each test starts from
 * freshSession's empty session, and tearDown resets the client. It checks ordering by time,
 * rejection by fingerprint, the pending state of the user's own messages and its end on
 * acknowledgement, and clearing of the session.
 */
package im.crisp.client.internal.image;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Date;

import im.crisp.client.CrispTestSupport;
import im.crisp.client.internal.content.TextContent;
import im.crisp.client.internal.message.Message;
import im.crisp.client.internal.message.Sender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The session cache: messages in time order, once each; the user's own messages wait as pending
 * until acknowledged.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class SessionCacheTest {

    private SessionCache store;

    @Before
    public void setUp() throws Exception {
        store = CrispTestSupport.freshSession();
    }

    @After
    public void tearDown() throws Exception {
        CrispTestSupport.resetClient();
    }

    /**
     * The fingerprint identifies the message and the Date sets its place in time order. The other
     * arguments stay the same in every message built here.
     */
    private static Message operatorMessage(long fingerprint, long time, String text) {
        return new Message(new TextContent(text), fingerprint, Message.MessageSender.OPERATOR, false,
                new Message.MessageOrigin(Message.MessageOrigin.OriginType.CHAT), null, new Date(time),
                Message.MessageType.TEXT, false, new Sender("Ann", "op1"));
    }

    @Test
    public void keepsMessagesInTimeOrderAndOnce() {
        // The messages are inserted newest first. insertMessage returns true for a new fingerprint
        // and false for a known one, even when its text differs.
        assertTrue(store.insertMessage(operatorMessage(2, 2000, "second")));
        assertTrue(store.insertMessage(operatorMessage(1, 1000, "first")));
        assertFalse(store.insertMessage(operatorMessage(1, 1000, "first again")));

        assertEquals(2, store.getMessages().size());
        // The list is sorted by time (1000 before 2000), not by order of insertion.
        assertEquals(1, store.getMessages().get(0).getFingerprint());
        assertEquals(2, store.getMessages().get(1).getFingerprint());
        // Operator messages are not waiting for an answer
        assertTrue(store.getPendingMessages().isEmpty());
    }

    @Test
    public void ownMessageIsPendingUntilAcknowledged() {
        final Message mine = Message.createUserMessage(new TextContent("hi"));
        assertTrue(store.insertMessage(mine));
        assertTrue(store.hasPendingMessage(mine.getFingerprint()));
        assertTrue(store.getMessage(mine.getFingerprint()).isSending());

        // The acknowledged message is returned, and it is no longer sending.
        final Message acknowledged = store.acknowledgeMessage(mine, true);

        assertFalse(acknowledged.isSending());
        assertFalse(store.hasPendingMessage(mine.getFingerprint()));
        assertTrue(store.getPendingMessages().isEmpty());
        // Acknowledgement removes the message only from the pending set; it stays in the message
        // list.
        assertTrue(store.hasMessage(mine.getFingerprint()));
    }

    @Test
    public void clearSessionDropsItsMessages() {
        store.insertMessage(operatorMessage(1, 1000, "first"));

        // clearSession reports true, and its messages are gone from both the list and the lookup
        // by fingerprint.
        assertTrue(store.clearSession());

        assertTrue(store.getMessages().isEmpty());
        assertFalse(store.hasMessage(1));
    }
}
