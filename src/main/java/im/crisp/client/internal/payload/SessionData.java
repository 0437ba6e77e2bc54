/*
 * Sends custom session data as a JSON object, passed under the key data without any conversion or
 * checks.
 */
package im.crisp.client.internal.payload;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import im.crisp.client.internal.model.Request;

public final class SessionData extends Request {
    public static final String ACTION = "session:set_data";

    @SerializedName("data")
    private final JsonObject data;

    public SessionData(@NonNull JsonObject data) {
        this.event = ACTION;
        this.data = data;
    }
}
