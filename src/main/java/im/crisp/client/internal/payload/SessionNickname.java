/*
 * Sets the nickname of the visitor's session, which Gson writes under the key nickname exactly as
 * given.
 */
package im.crisp.client.internal.payload;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import im.crisp.client.internal.model.Request;

public final class SessionNickname extends Request {
    public static final String ACTION = "session:set_nickname";

    @SerializedName("nickname")
    private final String nickname;

    public SessionNickname(@NonNull String nickname) {
        this.event = ACTION;
        this.nickname = nickname;
    }
}
