package im.crisp.client.internal.event;

import im.crisp.client.internal.model.Event;

/**
 * Answer to an animation (GIF) list request.
 */
public final class AgentEvent extends Event {

    public final static String EVENT = "media:animation:listed";

    {
        eventName = EVENT;
    }

    public AgentEvent() {
    }
}
