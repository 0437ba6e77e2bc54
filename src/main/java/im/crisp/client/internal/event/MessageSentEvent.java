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
 * Wire form of a sent message. It mirrors MessageReceivedEvent field for field and differs only in
 * event name.
 */
public final class MessageSentEvent extends Event {

    public final static String EVENT = "message:sent";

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
     * Public so Gson can build instances; the initializer still sets the event name.
     */
    public MessageSentEvent() {
    }

    /**
     * Parameters follow Message2's constructor order. fromMessage and toMessage depend on that
     * order.
     */
    public MessageSentEvent(@N_2 MessageContent content,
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

    public static MessageSentEvent fromMessage(@N_2 Message2 message) {
        // The is_me flag comes from isFromSelf and the type comes from getType2.
        return new MessageSentEvent(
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

    public Message2 toMessage() {
        // Returns a fresh Message2 on each call. Only preview is allowed to be null here.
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
