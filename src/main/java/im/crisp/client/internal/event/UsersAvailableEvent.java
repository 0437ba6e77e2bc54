/*
 * Gson-mapped event named "website:users:available" that carries one availability flag.
 */
package im.crisp.client.internal.event;

import com.google.gson.annotations.SerializedName;

import im.crisp.client.internal.model.Event;

/**
 * Whether operators of the website are available.
 */
public final class UsersAvailableEvent extends Event {

    public final static String EVENT = "website:users:available";

    /**
     * An absent field keeps the default false, which reads as no operators available.
     */
    @SerializedName("users_available")
    private boolean usersAvailable;

    {
        eventName = EVENT;
    }

    public UsersAvailableEvent() {
    }

    public final boolean getUsersAvailable() {
        return usersAvailable;
    }
}
