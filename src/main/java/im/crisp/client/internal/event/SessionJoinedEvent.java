/*
 * Holds the state of a joined chat session: server ids and timestamps, visitor credentials,
 * operator availability, and a message page whose ChatState drives the identity prompts. Setters
 * change credentials and availability, and setEmail and setNickname also reset that ChatState.
 * updateRequiredChannels and isPhoneRequired read widget settings from the SessionCache singleton,
 * so their results depend on whether settings were cached first. Java serialization stores the
 * object as one Gson JSON string and rebuilds it from that string.
 */
package im.crisp.client.internal.event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import im.crisp.client.data.Company;
import im.crisp.client.internal.image.SessionCache;
import im.crisp.client.internal.message.ChatState;
import im.crisp.client.internal.message.Context2;
import im.crisp.client.internal.message.Conversation;
import im.crisp.client.internal.message.MessagePage;
import im.crisp.client.internal.message.Message;
import im.crisp.client.internal.message.Participant;
import im.crisp.client.internal.message.ResponseMetrics;
import im.crisp.client.internal.message.SessionStatus;
import im.crisp.client.internal.message.WidgetSettings;
import im.crisp.client.internal.model.Event;
import im.crisp.client.internal.util.GsonProvider;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.AbstractCollection;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SessionJoinedEvent extends Event implements Serializable {

    public final static String EVENT = "session:joined";

    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("session_hash")
    private String sessionHash;

    @SerializedName("last_active")
    private Date lastActive;

    @SerializedName("buster")
    private long buster;

    @SerializedName("initiated")
    private boolean initiated;

    @SerializedName("socket")
    private boolean socket;

    {
        eventName = EVENT;
    }

    // Session credentials
    @Nullable
    private String email;

    /**
     * These credential fields have no SerializedName annotation, so their JSON keys come from
     * Gson's own field naming; writeObject includes them, so they survive Java serialization.
     */
    @Nullable
    private String nickname;

    @Nullable
    private String phone;

    @Nullable
    private URL avatarUrl;

    @Nullable
    private Company company;

    @SerializedName("segments")
    private List<String> segments;

    /**
     * Stays null when the payload has no "data"; addDataProperties creates it on first use.
     */
    @SerializedName("data")
    private JsonObject data;

    // Session State
    @SerializedName("users_available")
    private boolean usersAvailable;

    @SerializedName("last_available")
    private Date lastAvailable;

    @SerializedName("response_metrics")
    private ResponseMetrics responseMetrics;

    @SerializedName("count_operators")
    private int countOperators;

    @SerializedName("active_operators")
    private List<Participant> activeOperators;

    @SerializedName("status")
    private @Nullable
    SessionStatus status;

    // Session Storage
    @SerializedName("storage")
    private @NonNull
    MessagePage storage;

    @SerializedName("sync")
    private Conversation sync;

    @SerializedName("context")
    private Context2 context;

    @SerializedName("event_state")
    @Nullable
    private String eventState;

    /**
     * Java deserialization runs neither this class's constructors nor its instance initializer, so
     * the transient event name is set by hand. A method cannot replace this, so Gson decodes a
     * second instance from the string writeObject wrote, and each field is copied across. A field
     * added to the class must be added here too, or it comes back at its default.
     */
    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        final String jsonObject = ois.readUTF();
        final SessionJoinedEvent e = GsonProvider.getGson().fromJson(jsonObject, SessionJoinedEvent.class);
        eventName = EVENT;
        sessionId = e.sessionId;
        sessionHash = e.sessionHash;
        lastActive = e.lastActive;
        buster = e.buster;
        initiated = e.initiated;
        socket = e.socket;
        email = e.email;
        nickname = e.nickname;
        phone = e.phone;
        avatarUrl = e.avatarUrl;
        company = e.company;
        segments = e.segments;
        data = e.data;
        usersAvailable = e.usersAvailable;
        lastAvailable = e.lastAvailable;
        responseMetrics = e.responseMetrics;
        countOperators = e.countOperators;
        activeOperators = e.activeOperators;
        status = e.status;
        storage = e.storage;
        sync = e.sync;
        context = e.context;
        eventState = e.eventState;
    }

    /**
     * writeUTF accepts at most 65535 encoded bytes and throws UTFDataFormatException for a longer
     * JSON string.
     */
    private void writeObject(ObjectOutputStream oos) throws IOException {
        final String jsonObject = GsonProvider.getGson().toJson(this);
        oos.writeUTF(jsonObject);
    }

    /**
     * True only when cached settings exist and have an identity channel, and the chat state shows
     * at least one of its warn-reply, email-invalid or identity-pick flags.
     */
    private boolean needsVerification() {
        SettingsEvent settings = SessionCache.getInstance().getSettings();
        ChatState sessionState = storage.getState();
        return settings != null && settings.settings.hasIdentityChannel()
                && (sessionState.isWarnReplyShown() || sessionState.isEmailInvalid() || sessionState.hasIdentityPick());
    }

    // Data
    public final JsonObject addDataProperties(@Nullable HashMap<String, Boolean> data,
                                              @Nullable HashMap<String, Integer> dataInt,
                                              @Nullable HashMap<String, String> dataString) {
        // Merges the three maps into the session's data. It also builds a fresh object holding
        // only this call's entries, which is what it returns. Null maps are skipped. Booleans are
        // applied first, then ints, then strings, so a key found in several maps ends with the
        // last map's value in both objects: for example, data {a:true} with dataString {a:"x"}
        // leaves a:"x".
        if (this.data == null) {
            this.data = new JsonObject();
        }
        JsonObject bridgeObject = new JsonObject();
        // Process data
        if (data != null) {
            for (Map.Entry<String, Boolean> o : data.entrySet()) {
                String key = o.getKey();
                // Unboxing throws NullPointerException when the map holds a null Boolean, and the
                // Integer loop below behaves the same way.
                boolean value = o.getValue();
                this.data.addProperty(key, value);
                bridgeObject.addProperty(key, value);
            }
        }
        if (dataInt != null) {
            for (Map.Entry<String, Integer> o : dataInt.entrySet()) {
                String key = o.getKey();
                int value = o.getValue();
                this.data.addProperty(key, value);
                bridgeObject.addProperty(key, value);
            }
        }
        if (dataString != null) {
            for (Map.Entry<String, String> o : dataString.entrySet()) {
                String key = o.getKey();
                // A null String value is stored as JSON null.
                String value = o.getValue();
                this.data.addProperty(key, value);
                bridgeObject.addProperty(key, value);
            }
        }
        return bridgeObject;
    }

    public void setPhone(@Nullable String phone) {
        this.phone = phone;
    }

    /**
     * Unlike setPhone, changing the nickname also resets the chat state held in storage.
     */
    public void setNickname(@Nullable String nickname) {
        this.nickname = nickname;
        getSessionState().reset();
    }

    public final List<Participant> getActiveOperators() {
        return activeOperators;
    }

    public final long getBuster() {
        return buster;
    }

    public Date getLastAvailable() {
        return lastAvailable;
    }

    public final List<Message> getSyncedMessages() {
        return sync.getMessages();
    }

    public final String getPhone() {
        return phone;
    }

    public final ResponseMetrics getResponseMetrics() {
        return responseMetrics;
    }

    public final String getSessionHash() {
        return sessionHash;
    }

    public final String getSessionId() {
        return sessionId;
    }

    @NonNull
    public final ChatState getSessionState() {
        return storage.getState();
    }

    public final SessionStatus getStatus() {
        return status;
    }

    public final List<Message> getStorageMessages() {
        return storage.getMessages();
    }

    public final boolean isUsersAvailable() {
        return usersAvailable;
    }

    /**
     * Returns false without change when the state already reports initialized; otherwise it stores
     * a prompt type and returns true. With cached settings that have an identity channel, two
     * channels give UNDECIDED. One channel gives PHONE or EMAIL to match that channel, and any
     * other non-zero count also goes by the first. No settings, no identity channel or an empty
     * channel list gives PROVIDED_OR_NOT_REQUIRED.
     */
    public final boolean updateRequiredChannels() {
        if (storage.getState().isInitialized()) {
            return false;
        }
        final SettingsEvent settings = SessionCache.getInstance().getSettings();
        final boolean hasIdentityChannel = settings != null && settings.settings.hasIdentityChannel();
        // Falls back to an empty EnumSet, so the array below has length zero when no settings are
        // cached.
        final AbstractCollection<WidgetSettings.IdentityChannel> identityChannels = settings != null ?
                settings.settings.getIdentityChannels() :
                EnumSet.noneOf(WidgetSettings.IdentityChannel.class);
        final WidgetSettings.IdentityChannel[] channels = new WidgetSettings.IdentityChannel[identityChannels.size()];
        identityChannels.toArray(channels);
        final ChatState.ChatIntent.IdentityType type;
        if (hasIdentityChannel && channels.length != 0) {
            switch (channels.length) {
                case 2:
                    type = ChatState.ChatIntent.IdentityType.UNDECIDED;
                    break;
                default:
                    type = channels[0] == WidgetSettings.IdentityChannel.PHONE ?
                            ChatState.ChatIntent.IdentityType.PHONE :
                            ChatState.ChatIntent.IdentityType.EMAIL;
                    break;
            }
        } else {
            type = ChatState.ChatIntent.IdentityType.PROVIDED_OR_NOT_REQUIRED;
        }
        // The alert flag is hasIdentityChannel itself, so it can be true even when an empty
        // channel list chose PROVIDED_OR_NOT_REQUIRED.
        storage.getState().setAlertAndIdentity(hasIdentityChannel, type);
        return true;
    }

    public final boolean isTyping() {
        return storage.getState().isEmailInvalid();
    }

    public final boolean isReadOnly() {
        return storage.getState().isWarnReplyShown();
    }

    /**
     * Needs both requiresIdentity on the settings and needsVerification, and each of them looks up
     * the cached settings on its own.
     */
    public final boolean isPhoneRequired() {
        SettingsEvent settings = SessionCache.getInstance().getSettings();
        return settings != null && settings.settings.requiresIdentity() && needsVerification();
    }

    public final void clearSyncState() {
        storage.getState().showEmailInvalid();
    }

    /**
     * True for any type other than PROVIDED_OR_NOT_REQUIRED, UNDECIDED included.
     */
    public final boolean isChannelRequired() {
        return storage.getState().getIdentityType() != ChatState.ChatIntent.IdentityType.PROVIDED_OR_NOT_REQUIRED;
    }

    public void setCompany(@Nullable Company company) {
        this.company = company;
    }

    public void setEmail(@Nullable String email) {
        this.email = email;
        getSessionState().reset();
    }

    public void setAvatarUrl(@Nullable URL avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setLastAvailable(Date lastAvailable) {
        this.lastAvailable = lastAvailable;
    }

    public final void setSegments(@NonNull List<String> segments) {
        this.segments = segments;
    }

    public final void setUsersAvailable(boolean usersAvailable) {
        this.usersAvailable = usersAvailable;
    }
}
