package im.crisp.client.internal.message;

import L0.N_2;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

/**
 * Model for a list of messages with the chat state
 */
public final class MessagePage {

    @SerializedName("message")
    private List<Message2> messages;

    @SerializedName("state")
    @N_2
    private ChatState state;

    @N_2
    public final List<Message2> getMessages() {
        // Never null: a missing message list gives an empty list. Otherwise the list passes
        // through Message2.filterNonNull().
        return this.messages != null ? Message2.filterNonNull(this.messages) : Collections.<Message2>emptyList();
    }

    @N_2
    public ChatState getState() {
        return this.state;
    }

}
