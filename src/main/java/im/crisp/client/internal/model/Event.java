package im.crisp.client.internal.model;

import androidx.annotation.NonNull;

/**
 * Base of the events the chat server sends. The event name (set by each subclass) tells the bus
 * how to handle it.
 */
public abstract class Event extends JsonModel {

    @NonNull
    public final String getType() {
        return getEventName();
    }
}
