package im.crisp.client.internal.model;

import androidx.annotation.NonNull;

/**
 * Base of the payloads the client sends to the chat server. Each subclass sets the event name in
 * its constructor; it travels beside the payload, never inside it.
 */
public abstract class Request extends JsonModel {

    @NonNull
    protected transient String event;

    @NonNull
    public final String getEvent() {
        return event;
    }
}
