/*
 * Gson model of who sent a message, with a nullable avatar, nickname and user ID. forSystem and
 * forWebsite build local senders named after the website in the cached settings, or after a fixed
 * word when there are no settings. Both use PLACEHOLDER_TEXT as the user ID, so a Participant
 * built from them reports itself as anonymous.
 */
package im.crisp.client.internal.message;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import im.crisp.client.internal.event.SettingsEvent;
import im.crisp.client.internal.image.SessionCache;

import java.net.URL;

/**
 * Model for a message sender
 */
public final class Sender {

    /**
     * Set only by Gson; the constructor leaves it null.
     */
    @Nullable
    @SuppressWarnings({"FieldCanBeLocal", "unused"})
    @SerializedName("type")
    private String type;

    @Nullable
    @SerializedName("avatar")
    private URL avatar;

    @Nullable
    @SerializedName("nickname")
    private String nickname;

    @Nullable
    @SerializedName("user_id")
    private String userId;

    /**
     * Leaves the avatar null, so Participant.fromSender ends up deriving one from the user ID,
     * which may be the placeholder.
     */
    public Sender(@Nullable String nickname, @Nullable String userId) {
        this.nickname = nickname;
        this.userId = userId;
    }

    public static Sender forSystem() {
        SettingsEvent settings = SessionCache.getInstance().getSettings();
        if (settings != null) {
            return new Sender(settings.website, Participant.PLACEHOLDER_TEXT);
        }
        return new Sender("system", Participant.PLACEHOLDER_TEXT);
    }

    public static Sender forWebsite() {
        SettingsEvent settings = SessionCache.getInstance().getSettings();
        if (settings != null) {
            return new Sender(settings.website, Participant.PLACEHOLDER_TEXT);
        }
        return new Sender("website", Participant.PLACEHOLDER_TEXT);
    }

    @Nullable
    public URL getAvatar() {
        return this.avatar;
    }

    @Nullable
    public String getNickname() {
        return this.nickname;
    }

    @Nullable
    public String getUserId() {
        return this.userId;
    }

}
