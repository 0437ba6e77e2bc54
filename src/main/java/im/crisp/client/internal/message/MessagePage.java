package im.crisp.client.internal.message;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

/**
 * Model for a list of messages with the chat state
 */
public final class MessagePage {

    @SerializedName("message")
    private List<Message> messages;

    @SerializedName("state")
    @NonNull
    private ChatState state;

    @NonNull
    public final List<Message> getMessages() {
        // Never null: a missing message list gives an empty list. Otherwise the list passes
        // through Message.filterNonNull().
        return this.messages != null ? Message.filterNonNull(this.messages) : Collections.<Message>emptyList();
    }

    @NonNull
    public ChatState getState() {
        return this.state;
    }

}
