package im.crisp.client.internal.event;

import L0.N_2;
import L0.P_2;

import com.google.gson.annotations.SerializedName;

import im.crisp.client.internal.content.MessageContent;
import im.crisp.client.internal.message.LinkPreview;
import im.crisp.client.internal.message.Message2;
import im.crisp.client.internal.message.Sender;
import im.crisp.client.internal.model.Event;

import java.util.Date;
import java.util.List;

/**
 * Wire form of a received message. Its fields map one to one onto Message2, so it converts in both
 * directions.
 */
public final class MessageReceivedEvent extends Event {

    public final static String EVENT = "message:received";

    @SerializedName("content")
    private @N_2
    MessageContent content;

    @SerializedName("fingerprint")
    private long fingerprint;

    @SerializedName("from")
    private @N_2
    Message2.MessageSender from;

    @SerializedName("is_me")
    private boolean isMe;

    @SerializedName("origin")
    private @N_2
    Message2.MessageOrigin origin;

    @SerializedName("preview")
    private @P_2
    List<LinkPreview> preview;

    @SerializedName("timestamp")
    private @N_2
    Date timestamp;

    @SerializedName("type")
    private @N_2
    Message2.MessageType type;

    @SerializedName("read")
    private boolean read;

    @SerializedName("user")
    private @N_2 Sender user;

    {
        eventName = EVENT;
    }

    /**
     * The no-arg constructor lets Gson build instances with the initializer's event name already
     * set.
     */
    public MessageReceivedEvent() {
    }

    /**
     * Argument order matches Message2's constructor. Keep fromMessage and toMessage in step with
     * it.
     */
    public MessageReceivedEvent(@N_2 MessageContent content,
                                long fingerprint,
                                @N_2 Message2.MessageSender from,
                                boolean isMe,
                                @N_2 Message2.MessageOrigin origin,
                                @P_2 List<LinkPreview> preview,
                                @N_2 Date timestamp,
                                @N_2 Message2.MessageType type,
                                boolean read,
                                @N_2 Sender user) {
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
     * isFromSelf supplies is_me and getType2 supplies type. Every other field is taken from the
     * getter of the same name.
     */
    public static MessageReceivedEvent fromMessage(@N_2 Message2 message) {
        return new MessageReceivedEvent(
                message.getContent(),
                message.getFingerprint(),
                message.getSender(),
                message.isFromSelf(),
                message.getOrigin(),
                message.getPreviews(),
                message.getTimestamp(),
                message.getType2(),
                message.isRead(),
                message.getUser()
        );
    }

    public final Message2 toMessage() {
        // Builds a new Message2 on each call. Preview may be null; the other object fields are
        // annotated non-null.
        return new Message2(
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
