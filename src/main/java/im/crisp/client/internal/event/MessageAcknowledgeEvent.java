/*
 * Decodes a read acknowledgement that lists message fingerprints, together with a website id and
 * an origin; of these, only the fingerprint list has a getter.
 */
package im.crisp.client.internal.event;

import com.google.gson.annotations.SerializedName;

import im.crisp.client.internal.message.Message;
import im.crisp.client.internal.model.Event;

import java.util.List;

public final class MessageAcknowledgeEvent extends Event {

    public static final String EVENT = "message:acknowledge:read:send";

    @SerializedName("fingerprints")
    private
    List<Long> fingerprints;

    @SerializedName("website_id")
    private
    String websiteId;

    @SerializedName("origin")
    private
    Message.MessageOrigin origin;

    {
        eventName = EVENT;
    }

    private MessageAcknowledgeEvent() {
    }

    /**
     * Returns the decoded list itself, which is null when the JSON has no "fingerprints" key.
     */
    public final List<Long> getFingerprints() {
        return fingerprints;
    }
}
