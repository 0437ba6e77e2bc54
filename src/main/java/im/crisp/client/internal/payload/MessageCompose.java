/*
 * Tells the other side that the visitor started or stopped composing a message, along with an
 * excerpt of the text typed so far.
 */
package im.crisp.client.internal.payload;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import im.crisp.client.internal.model.Request;

public class MessageCompose extends Request {
    public static final String ACTION = "message:compose:send";

    @SerializedName("excerpt")
    private String excerpt;

    @SerializedName("type")
    private ComposeAction action;

    public MessageCompose(@Nullable String excerpt, ComposeAction action) {
        this.event = ACTION;
        // A null excerpt becomes an empty string, so the excerpt is always sent as a string.
        this.excerpt = (excerpt == null) ? "" : excerpt;
        this.action = action;
    }

    /**
     * Gson writes START and STOP as "start" and "stop" through their SerializedName values.
     */
    public enum ComposeAction {
        @SerializedName("start")
        START,
        @SerializedName("stop")
        STOP
    }

}
