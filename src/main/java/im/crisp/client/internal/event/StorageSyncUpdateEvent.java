/*
 * Decodes a storage sync update whose only field is the "ray" string; the private constructor
 * leaves creation to Gson's reflection.
 */
package im.crisp.client.internal.event;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import im.crisp.client.internal.model.Event;

public final class StorageSyncUpdateEvent extends Event {

    public final static String EVENT = "storage:sync:update";

    @SerializedName("ray")
    @NonNull
    private String rayId;

    {
        eventName = EVENT;
    }

    private StorageSyncUpdateEvent() {
    }

}
