package im.crisp.client.internal.content;

import java.io.Serializable;

/**
 * Content of a message. Its class decides the message type (Message.MessageType.CLASS_TO_TYPE).
 */
public interface MessageContent extends Serializable {
}
