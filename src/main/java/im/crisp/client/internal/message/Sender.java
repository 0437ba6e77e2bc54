package im.crisp.client.internal.message;

import L0.P_2;

import com.google.gson.annotations.SerializedName;

import im.crisp.client.internal.event.SettingsEvent;
import im.crisp.client.internal.image.SessionCache;

import java.net.URL;

/**
 * Model for a message sender
 */
public final class Sender {

    @P_2
    @SuppressWarnings({"FieldCanBeLocal", "unused"})
    @SerializedName("type")
    private String type;

    @P_2
    @SerializedName("avatar")
    private URL avatar;

    @P_2
    @SerializedName("nickname")
    private String nickname;

    @P_2
    @SerializedName("user_id")
    private String userId;

    public Sender(@P_2 String nickname, @P_2 String userId) {
        this.nickname = nickname;
        this.userId = userId;
    }

    /**
     * forSystem() and forWebsite() both use the website name when settings are cached; they differ
     * only in the fallback nickname. The placeholder user ID makes Participant.isAnonymous() true
     * for these senders.
     */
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

    @P_2
    public URL getAvatar() {
        return this.avatar;
    }

    @P_2
    public String getNickname() {
        return this.nickname;
    }

    @P_2
    public String getUserId() {
        return this.userId;
    }

}
