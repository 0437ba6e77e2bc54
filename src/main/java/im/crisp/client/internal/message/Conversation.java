package im.crisp.client.internal.message;

import L0.P_2;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

/**
 * Model for a conversation with its messages
 */
public final class Conversation {

    @SerializedName("compose")
    private ComposeEvent.TimestampHolder compose;

    @SerializedName("messages")
    @P_2
    private List<Message2> messages;

    public final List<Message2> getMessages() {
        // A missing "messages" field yields an empty list rather than null.
        return this.messages != null ? Message2.filterNonNull(this.messages) : Collections.<Message2>emptyList();
    }

}
