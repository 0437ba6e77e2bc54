/*
 * Sets the phone number of the visitor's session, which Gson writes under the key phone with no
 * checks.
 */
package im.crisp.client.internal.payload;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import im.crisp.client.internal.model.Request;

public final class SessionPhone extends Request {
    public static final String ACTION = "session:set_phone";

    @SerializedName("phone")
    private final String phone;

    public SessionPhone(@NonNull String phone) {
        this.event = ACTION;
        this.phone = phone;
    }
}
