/*
 * Does for outgoing messages what the received-message event does for incoming ones, under the
 * "message:sent" name. Gson fills the fields through the public no-arg constructor, fromMessage
 * builds the event from a Message, and toMessage rebuilds a Message from the fields.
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

public final class MessageSentEvent extends Event {

    public final static String EVENT = "message:sent";

    /**
     * Gson does not enforce these NonNull annotations; an absent JSON key leaves the field null,
     * and toMessage passes that null into Message unchanged.
     */
    @SerializedName("content")
    private @NonNull
    MessageContent content;

    /**
     * Copied unchanged in both directions, so an event and the Message built from it hold the same
     * fingerprint value.
     */
    @SerializedName("fingerprint")
    private long fingerprint;

    @SerializedName("from")
    private @NonNull
    Message.MessageSender from;

    @SerializedName("is_me")
    private boolean isMe;

    @SerializedName("origin")
    private @NonNull
    Message.MessageOrigin origin;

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

    public MessageSentEvent() {
    }

    /**
     * Parameters follow Message's constructor order. fromMessage and toMessage depend on that
     * order.
     */
    public MessageSentEvent(@NonNull MessageContent content,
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
        // the fields below are assigned.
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
     * Takes every value from the Message's getters, with isFromSelf landing in isMe and
     * getPreviews in preview. The booleans isMe and read sit apart in the argument list, and
     * swapping them would still compile.
     */
    public static MessageSentEvent fromMessage(@NonNull Message message) {
        return new MessageSentEvent(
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

    public Message toMessage() {
        // Returns a fresh Message on each call. Only preview is allowed to be null here.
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
