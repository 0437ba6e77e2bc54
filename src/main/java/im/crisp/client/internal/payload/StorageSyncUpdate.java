/*
 * Sends an update that keeps chat messages or chat state in sync, each tagged with a type, a
 * tracking id under ray and a payload under data. The factories choose the type: ofState wraps a
 * ChatState as STATE, ofMessages wraps a list as MESSAGE, and ofMessage puts one message in a one
 * element list, so message data is always sent as a list. TYPE_KEY and DATA_KEY hold the JSON key
 * names used for the type and the payload.
 */
package im.crisp.client.internal.payload;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import im.crisp.client.internal.message.ChatState;
import im.crisp.client.internal.message.Message;
import im.crisp.client.internal.model.Request;
import im.crisp.client.internal.ui.AppUtils;

import java.util.Collections;
import java.util.List;

public final class StorageSyncUpdate extends Request {
    public static final String ACTION = "storage:sync:update";
    public static final String TYPE_KEY = "type";
    public static final String DATA_KEY = "data";

    @SerializedName(TYPE_KEY)
    private StorageSyncType type;

    @SerializedName("ray")
    private final String ray;

    /**
     * Declared as Object so the field can hold either a ChatState or a list of messages; Gson
     * writes it by its runtime type.
     */
    @SerializedName(DATA_KEY)
    private final Object data;

    private StorageSyncUpdate(@NonNull StorageSyncType type, @NonNull Object data) {
        this.event = ACTION;
        this.type = type;
        // The ray tracking id is built from the type by buildTrackingId.
        this.ray = AppUtils.buildTrackingId(type);
        this.data = data;
    }

    public static StorageSyncUpdate ofMessage(@NonNull Message message) {
        return ofMessages(Collections.singletonList(message));
    }

    public final StorageSyncType getType() {
        return type;
    }

    public static StorageSyncUpdate ofState(@NonNull ChatState status) {
        return new StorageSyncUpdate(StorageSyncType.STATE, status);
    }

    public static StorageSyncUpdate ofMessages(@NonNull List<Message> messages) {
        return new StorageSyncUpdate(StorageSyncType.MESSAGE, messages);
    }

    public enum StorageSyncType {
        @SerializedName("message")
        MESSAGE("message"),

        @SerializedName("state")
        STATE("state");

        /**
         * Mirrors the SerializedName string, e.g. STATE.getValue() returns "state".
         */
        private final String value;

        StorageSyncType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
