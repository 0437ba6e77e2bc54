/*
 * Reports a batch of session events in one request; the list is stored by reference, so changes to
 * it before serialization are sent.
 */
package im.crisp.client.internal.payload;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import im.crisp.client.data.SessionEvent;
import im.crisp.client.internal.model.Request;

import java.util.List;

public final class SessionEvents extends Request {
    public static final String ACTION = "session:event";

    @SerializedName("events")
    private final List<SessionEvent> events;

    public SessionEvents(@NonNull List<SessionEvent> events) {
        this.event = ACTION;
        this.events = events;
    }
}
