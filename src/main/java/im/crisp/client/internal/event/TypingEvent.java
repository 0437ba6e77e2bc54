/*
 * Gson-mapped event named "message:compose:received". Its JSON "type" field is read into action,
 * which tells whether typing started or stopped.
 */
package im.crisp.client.internal.event;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import im.crisp.client.internal.message.ComposeEvent;
import im.crisp.client.internal.model.Event;

/**
 * An operator started or stopped typing.
 */
public final class TypingEvent extends Event {

    public final static String EVENT = "message:compose:received";

    @SerializedName("type")
    private ComposeEvent.ComposeEventType action;

    {
        // The instance initializer runs on every construction, Gson's no-argument one included, so
        // eventName is always set.
        eventName = EVENT;
    }

    public TypingEvent() {
    }

    @NonNull
    public final ComposeEvent.ComposeEventType getAction() {
        // An absent "type" leaves action null, and it then reads as STOP, so callers never get
        // null.
        return action != null ? action : ComposeEvent.ComposeEventType.STOP;
    }
}
