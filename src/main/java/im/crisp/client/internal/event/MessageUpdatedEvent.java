/*
 * Carries a content change for one message, keyed by its fingerprint. fromMessage copies just
 * those two values from a Message, and Gson can fill the same fields through the public no-arg
 * constructor.
 */
package im.crisp.client.internal.event;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import im.crisp.client.internal.content.MessageContent;
import im.crisp.client.internal.message.Message;
import im.crisp.client.internal.model.Event;

public class MessageUpdatedEvent extends Event {

    public final static String EVENT = "message:updated";

    @SerializedName("fingerprint")
    private long fingerprint;

    /**
     * Gson does not check this NonNull annotation; a payload without "content" leaves it null.
     */
    @NonNull
    @SerializedName("content")
    private MessageContent content;

    {
        eventName = EVENT;
    }

    public MessageUpdatedEvent() {
    }

    /**
     * Delegates to the no-arg constructor, where the instance initializer sets the event name.
     */
    public MessageUpdatedEvent(long fingerprint, @NonNull MessageContent content) {
        this();
        this.content = content;
        this.fingerprint = fingerprint;
    }

    public static MessageUpdatedEvent fromMessage(@NonNull Message message) {
        return new MessageUpdatedEvent(
                message.getFingerprint(),
                message.getContent()
        );
    }

    @NonNull
    public final MessageContent getContent() {
        return content;
    }

    public final long getFingerprint() {
        return fingerprint;
    }

}
