/*
 * Sets the email address of the visitor's session, which Gson writes under the key email with no
 * checks.
 */
package im.crisp.client.internal.payload;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import im.crisp.client.internal.model.Request;

public final class SessionEmail extends Request {
    public static final String ACTION = "session:set_email";

    @SerializedName("email")
    private final String email;

    public SessionEmail(@NonNull String email) {
        this.event = ACTION;
        this.email = email;
    }
}
