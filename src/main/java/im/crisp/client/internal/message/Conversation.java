/*
 * Gson model of a conversation. getMessages never returns null: it gives an empty list when the
 * messages field is absent, and otherwise the list passed through Message.filterNonNull.
 */
package im.crisp.client.internal.message;

import androidx.annotation.Nullable;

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
    @Nullable
    private List<Message> messages;

    public final List<Message> getMessages() {
        return this.messages != null ? Message.filterNonNull(this.messages) : Collections.<Message>emptyList();
    }

}
