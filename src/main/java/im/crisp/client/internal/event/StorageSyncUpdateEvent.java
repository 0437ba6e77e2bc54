package im.crisp.client.internal.event;

import L0.N_2;

import com.google.gson.annotations.SerializedName;

import im.crisp.client.internal.model.Event;

/**
 * Carries only a ray identifier. It can only be created by Gson, through the private constructor.
 */
public final class StorageSyncUpdateEvent extends Event {

    public final static String EVENT = "storage:sync:update";

    @SerializedName("ray")
    @N_2
    private String rayId;

    {
        eventName = EVENT;
    }

    private StorageSyncUpdateEvent() {
    }

}
