/*
 * Sets the avatar of the visitor's session to the given URL, which Gson writes under the key
 * avatar.
 */
package im.crisp.client.internal.payload;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import im.crisp.client.internal.model.Request;

import java.net.URL;

public final class SessionAvatar extends Request {
    public static final String ACTION = "session:set_avatar";

    @SerializedName("avatar")
    private final URL avatar;

    public SessionAvatar(@NonNull URL avatar) {
        this.event = ACTION;
        this.avatar = avatar;
    }
}
