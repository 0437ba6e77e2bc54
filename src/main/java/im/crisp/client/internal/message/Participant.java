/*
 * Represents a chat user with a nickname, user ID, timestamp and a resolved avatar. fromSender and
 * createDefault fill in gaps: a missing user ID becomes PLACEHOLDER_TEXT, which isAnonymous treats
 * as having no identity. The constructor's resolveAvatar falls back from the given avatar, to one
 * derived from the user ID, and then to the default image. Java serialization stores the whole
 * object as a single Gson JSON string.
 */
package im.crisp.client.internal.message;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import im.crisp.client.internal.network.ImageLoader;
import im.crisp.client.internal.event.SettingsEvent;
import im.crisp.client.internal.image.SessionCache;
import im.crisp.client.internal.util.GsonProvider;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.Date;

/**
 * Model for a chat participant (a.k.a. "User")
 */
public final class Participant implements Serializable {

    /**
     * Placeholder content for a Participant to display their user ID otherwise unavailable
     */
    static final String PLACEHOLDER_TEXT = "\u00AF\\_(ツ)_/\u00AF";

    @Nullable
    @SerializedName("avatar")
    private URL avatar;

    @SerializedName("nickname")
    public String nickname;

    @SuppressWarnings("unused")
    @SerializedName("user_id")
    public String userId;

    @SuppressWarnings("unused")
    @SerializedName("timestamp")
    public Date timestamp;

    /**
     * userId must be assigned first because resolveAvatar reads this.userId.
     */
    private Participant(@Nullable URL avatar, String nickname, Date timestamp, String userId) {
        this.userId = userId;
        this.avatar = this.resolveAvatar(avatar);
        this.nickname = nickname;
        this.timestamp = timestamp;
    }

    /**
     * A null sender gives the default participant. With no avatar and no user ID, the default
     * image is chosen and the ID becomes the placeholder. With no avatar but a user ID, the avatar
     * stays null here and the constructor derives it from that ID.
     */
    public static Participant fromSender(@Nullable Sender sender) {
        if (sender == null) {
            return Participant.createDefault();
        }

        URL avatar = sender.getAvatar();
        String userId = sender.getUserId();
        if (avatar == null) {
            if (userId == null) {
                avatar = ImageLoader.defaultUrl();
            }
        }
        if (userId == null) {
            userId = Participant.PLACEHOLDER_TEXT;
        }
        return new Participant(avatar, sender.getNickname(), new Date(), userId);
    }

    /**
     * The nickname is the website from the cached settings, or a fixed fallback name when there
     * are none. The timestamp is new Date(Long.MIN_VALUE), the earliest instant a Date can hold.
     */
    public static Participant createDefault() {
        SettingsEvent settings = SessionCache.getInstance().getSettings();
        String nickname = settings == null ? "John Doe" : settings.website;
        URL avatar = ImageLoader.defaultUrl();
        return new Participant(avatar, nickname, new Date(Long.MIN_VALUE), Participant.PLACEHOLDER_TEXT);
    }

    /**
     * Gson builds a temporary Participant and its fields are copied in. The avatar is taken as
     * stored and is not resolved again.
     */
    private void readObject(ObjectInputStream inputStream) throws IOException, ClassNotFoundException {
        Participant params = GsonProvider.getGson().fromJson(inputStream.readUTF(), Participant.class);
        this.avatar = params.avatar;
        this.nickname = params.nickname;
        this.timestamp = params.timestamp;
        this.userId = params.userId;
    }

    /**
     * writeUTF limits the encoded JSON to 65535 bytes.
     */
    private void writeObject(ObjectOutputStream outputStream) throws IOException {
        outputStream.writeUTF(GsonProvider.getGson().toJson(this));
    }

    public final String getFirstName() {
        // A missing nickname, or one made only of spaces, splits into no parts and yields "?".
        String[] nicknames = this.nickname == null ? new String[0] : this.nickname.split(" ");
        if (nicknames.length == 0) {
            return "?";
        }
        // For "Ann Lee" this returns "Ann". A nickname that starts with a space splits into an
        // empty first part, which is returned as the empty string.
        return nicknames[0];
    }

    /**
     * Trims, then splits on runs of spaces. "ann  marie lee" gives "AM" and "ann" gives "A". An
     * empty or blank nickname trims to one empty part, which returns "?".
     */
    public final String getInitials() {
        String[] nicknames = this.nickname == null ? new String[0] : this.nickname.trim().split(" +");
        if (nicknames.length == 0 || nicknames[0].isEmpty()) {
            return "?";
        }
        char firstInitial = nicknames[0].toUpperCase().charAt(0);
        return nicknames.length == 1 ? String.valueOf(firstInitial) : String.valueOf(new char[]{firstInitial, nicknames[1].toUpperCase().charAt(0)});
    }

    public final boolean isAnonymous() {
        // Also true for senders created by Sender.forSystem and forWebsite, since they carry
        // PLACEHOLDER_TEXT as their user ID.
        return this.userId == null || this.userId.equals(Participant.PLACEHOLDER_TEXT);
    }

    /**
     * Tries the given avatar first, then the avatar URL for the user ID, then the default image.
     */
    private URL resolveAvatar(@Nullable URL avatar) {
        if (avatar != null) {
            return avatar;
        }
        if (this.userId != null) {
            return ImageLoader.avatarUrl(this.userId);
        }
        return ImageLoader.defaultUrl();
    }

}
