/*
 * Acknowledges that one chat message was delivered, sending its fingerprint in a one element list
 * under the chat origin value.
 */
package im.crisp.client.internal.payload;

import com.google.gson.annotations.SerializedName;

import im.crisp.client.internal.message.Message;
import im.crisp.client.internal.model.Request;

import java.util.Collections;
import java.util.List;

public final class MessageDeliveredAck extends Request {
    public static final String ACTION = "message:acknowledge:delivered";

    @SerializedName("origin")
    private final String origin = Message.MessageOrigin.OriginType.CHAT.getValue();

    @SerializedName("fingerprints")
    private final List<Long> fingerprints;

    public MessageDeliveredAck(Message message) {
        this.event = ACTION;
        // singletonList holds exactly one fingerprint and cannot be changed; each acknowledged
        // message needs its own request.
        this.fingerprints = Collections.singletonList(message.getFingerprint());
    }
}
