/*
 * Lets Gson fill an incoming message through the public no-arg constructor, and builds the same
 * fields from a Message through the full constructor. toMessage and fromMessage are the two
 * crossing points to the model. Every constructor path runs the instance initializer, so the event
 * name is set whichever way the object is made.
 */
package im.crisp.client.internal.event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import im.crisp.client.internal.content.MessageContent;
import im.crisp.client.internal.message.LinkPreview;
import im.crisp.client.internal.message.Message;
import im.crisp.client.internal.message.Sender;
import im.crisp.client.internal.model.Event;

import java.util.Date;
import java.util.List;

/**
 * Wire form of a received message. Its fields map one to one onto Message, so it converts in both
 * directions.
 */
public final class MessageReceivedEvent extends Event {

    public final static String EVENT = "message:received";

    /**
     * These NonNull annotations are not checked at runtime; Gson leaves a field null when its key
     * is absent from the JSON.
     */
    @SerializedName("content")
    private @NonNull
    MessageContent content;

    @SerializedName("fingerprint")
    private long fingerprint;

    @SerializedName("from")
    private @NonNull
    Message.MessageSender from;

    /**
     * Filled from Message.isFromSelf in fromMessage and passed back into the same constructor slot
     * in toMessage.
     */
    @SerializedName("is_me")
    private boolean isMe;

    @SerializedName("origin")
    private @NonNull
    Message.MessageOrigin origin;

    /**
     * A payload without a "preview" key keeps this null.
     */
    @SerializedName("preview")
    private @Nullable
    List<LinkPreview> preview;

    @SerializedName("timestamp")
    private @NonNull
    Date timestamp;

    @SerializedName("type")
    private @NonNull
    Message.MessageType type;

    @SerializedName("read")
    private boolean read;

    @SerializedName("user")
    private @NonNull Sender user;

    {
        eventName = EVENT;
    }

    public MessageReceivedEvent() {
    }

    /**
     * Argument order matches Message's constructor. Keep fromMessage and toMessage in step with
     * it.
     */
    public MessageReceivedEvent(@NonNull MessageContent content,
                                long fingerprint,
                                @NonNull Message.MessageSender from,
                                boolean isMe,
                                @NonNull Message.MessageOrigin origin,
                                @Nullable List<LinkPreview> preview,
                                @NonNull Date timestamp,
                                @NonNull Message.MessageType type,
                                boolean read,
                                @NonNull Sender user) {
        // Delegates to the no-arg constructor, where the instance initializer runs once, before
        // the assignments below.
        this();
        this.content = content;
        this.fingerprint = fingerprint;
        this.from = from;
        this.isMe = isMe;
        this.origin = origin;
        this.preview = preview;
        this.timestamp = timestamp;
        this.type = type;
        this.read = read;
        this.user = user;
    }

    /**
     * Maps the getters to slots in order: getSender becomes from, isFromSelf becomes isMe,
     * getPreviews becomes preview and getUser becomes user. A swap of two same-typed arguments,
     * such as the booleans isMe and read, would still compile, so check positions when editing.
     */
    public static MessageReceivedEvent fromMessage(@NonNull Message message) {
        return new MessageReceivedEvent(
                message.getContent(),
                message.getFingerprint(),
                message.getSender(),
                message.isFromSelf(),
                message.getOrigin(),
                message.getPreviews(),
                message.getTimestamp(),
                message.getType(),
                message.isRead(),
                message.getUser()
        );
    }

    public final Message toMessage() {
        // Builds a new Message on each call. Preview may be null; the other object fields are
        // annotated non-null.
        return new Message(
                content,
                fingerprint,
                from,
                isMe,
                origin,
                preview,
                timestamp,
                type,
                read,
                user
        );
    }

}
