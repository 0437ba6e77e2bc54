/*
 * Models one chat message: its content, sender, origin, timestamps and some screen-only flags.
 * Locally created messages come from the factories; createMessage needs a joined session from
 * SessionCache, while the welcome, picker and typing messages are built from settings or fixed
 * values. MessageType links each content class to a wire type in both directions. The constructor
 * uses CLASS_TO_TYPE to set the type, and readObject uses TYPE_TO_CLASS to pick the class Gson
 * parses the content into. Java serialization is custom: writeObject and readObject handle the
 * fields in one fixed order, several of them as Gson JSON strings.
 */
package im.crisp.client.internal.message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import im.crisp.client.Crisp;
import cn.norvofen.caption.R;
import im.crisp.client.internal.content.ActionLink;
import im.crisp.client.internal.content.ChoiceBlock;
import im.crisp.client.internal.content.FileAttachment;
import im.crisp.client.internal.content.MessageContent;
import im.crisp.client.internal.content.ReplyOption;
import im.crisp.client.internal.content.TextContent;
import im.crisp.client.internal.content.TimedLink;
import im.crisp.client.internal.event.SessionJoinedEvent;
import im.crisp.client.internal.event.SettingsEvent;
import im.crisp.client.internal.image.SessionCache;
import im.crisp.client.internal.util.GsonProvider;
import im.crisp.client.internal.ui.AppUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Two messages are equal when they share a fingerprint, so an instance rebuilt from storage or the
 * socket matches its local copy.
 */
public final class Message implements Serializable {

    public static final String CONTENT_KEY = "content";
    public static final String TYPE_KEY = "type";

    // Constants
    public static final Type PREVIEW_LIST_TYPE = new TypeToken<List<LinkPreview>>() {
    }.getType();

    /**
     * The declared type is the interface. Which concrete class is used comes from the type field
     * (TYPE_TO_CLASS), not from the JSON itself.
     */
    @SerializedName("content")
    private MessageContent content;

    /**
     * Identity of the message, used by equals and matchesFingerprint. Messages made by
     * createMessage get one from AppUtils.createUniqueId of their creation time.
     */
    @SerializedName("fingerprint")
    private long fingerprint;

    @SerializedName("from")
    private MessageSender sender;

    /**
     * True for the local user's own messages. isFromUser, hasUser and isAnonymous combine it with
     * sender.
     */
    @SerializedName("is_me")
    private boolean fromSelf;

    @SerializedName("origin")
    private MessageOrigin origin;

    @SerializedName("preview")
    @Nullable
    private List<LinkPreview> preview;

    @SerializedName("timestamp")
    private Date timestamp;

    /**
     * The date shown in the list. It starts equal to timestamp and can be moved by setDisplayDate.
     * Marking it transient keeps it out of Gson's JSON, but writeObject still stores it
     * explicitly.
     */
    private transient Date displayDate;

    @SerializedName("type")
    private MessageType type;

    @SerializedName("user")
    @Nullable
    private Sender user;

    @SerializedName("read")
    private boolean read;

    /**
     * Messages start visible, and readObject sets this back to true on every restore.
     */
    private transient boolean visible = true;

    private transient boolean loaded;

    private transient boolean sending;

    private transient boolean delivered;

    private transient boolean typing;

    /**
     * Neither hidden nor loaded is written by writeObject, so a restored message has both set to
     * false.
     */
    private transient boolean hidden = false;

    /**
     * Full constructor for messages whose fields are already known. displayDate starts equal to
     * timestamp.
     */
    public Message(MessageContent content, long fingerprint, MessageSender sender, boolean fromSelf, MessageOrigin origin, @Nullable List<LinkPreview> preview, Date timestamp, MessageType type, boolean read, @Nullable Sender user) {
        this.content = content;
        this.fingerprint = fingerprint;
        this.sender = sender;
        this.fromSelf = fromSelf;
        this.origin = origin;
        this.preview = preview;
        this.timestamp = timestamp;
        this.displayDate = timestamp;
        this.type = type;
        this.read = read;
        this.user = user;
    }

    /**
     * Builds a message the local side is about to send. It throws
     * IllegalStateException("no_session") when SessionCache holds no joined session, so
     * createMessage and createUserMessage may only be called after a join.
     */
    private Message(MessageOrigin origin, MessageContent content, boolean fromOperator) throws IllegalStateException {
        final SessionJoinedEvent session = SessionCache.getInstance().getSession();
        if (session == null) {
            throw new IllegalStateException("no_session");
        }

        this.origin = origin;
        this.content = content;
        // A content class missing from CLASS_TO_TYPE leaves the type null.
        this.type = MessageType.CLASS_TO_TYPE.get(content.getClass());
        final Date forgedTimestamp = new Date();
        this.timestamp = forgedTimestamp;
        this.displayDate = forgedTimestamp;
        // The fingerprint is derived from the same date used for timestamp and displayDate.
        this.fingerprint = AppUtils.createUniqueId(forgedTimestamp);
        this.sender = fromOperator ? MessageSender.OPERATOR : MessageSender.USER;
        this.fromSelf = !fromOperator;
        this.preview = null;
        this.read = false;
        // The message starts as sending and also as delivered. setSending and setDelivered change
        // these later.
        this.sending = true;
        this.delivered = true;
        final String sessionId = session.getSessionId();
        final String phone = session.getPhone();
        // Operator-side messages carry the system sender. User messages carry a Sender built from
        // the session's phone and session id.
        this.user = fromOperator ? Sender.forSystem() : new Sender(phone, sessionId);
    }

    public static Message createMessage(MessageContent content, boolean fromOperator) {
        return new Message(new MessageOrigin(MessageOrigin.OriginType.CHAT), content, fromOperator);
    }

    /**
     * Returns null until Crisp.configure has stored a context.
     */
    @Nullable
    public static Message createWelcomeMessage(@NonNull Date date) {
        final Context context = Crisp.getContext();
        if (context == null) {
            return null;
        }

        // Resolve the welcome text from settings if possible
        final SettingsEvent settings = SessionCache.getInstance().getSettings();
        // Builds a resource name from the settings' welcomeMessage, or from "default" when there
        // are no settings. For example, welcomeMessage "x" looks up crisp_theme_welcome_x_chat. An
        // id of 0 means the name was not found.
        int chatId = AppUtils.getStringResourceId(
                "crisp_theme_welcome_" + (settings != null ? settings.settings.welcomeMessage : "default") + "_chat");
        // Falls back to the default welcome string when no id was found. The website from
        // settings, or null, is passed as the format argument.
        String welcomeMessage = context.getResources().getString(
                chatId != 0 ?
                        chatId :
                        R.string.crisp_theme_welcome_default_chat,
                settings != null ? settings.website : null
        );
        final TextContent content = new TextContent(welcomeMessage);

        // Preview of the helpdesk channel, if any
        final Uri previewUri = settings != null ?
                settings.channels.hasHelpdesk() ?
                        settings.channels.getChannel().getUri() :
                        null :
                null;
        // A preview is built only when settings list a helpdesk channel with a URI.
        final LinkPreview previewLink = previewUri != null ?
                LinkPreview.fromUri(context, previewUri) :
                null;

        // Every welcome message gets the same fixed fingerprint, so any two of them are equal. It
        // is already marked read and comes from the operator.
        return new Message(content, -10001L, MessageSender.OPERATOR, false, new MessageOrigin(MessageOrigin.OriginType.CHAT), Collections.singletonList(previewLink), date, MessageType.TEXT, true, Sender.forSystem());
    }

    public static Message createUserMessage(MessageContent content) {
        return Message.createMessage(content, false);
    }

    public static Message createPicker(@NonNull Date date) {
        return createPicker(date, false);
    }

    /**
     * Returns null when there are no settings, no identity channel is configured, or no session
     * has been joined. It also returns null for a user-side picker when the session does not
     * require a channel.
     */
    public static Message createPicker(@NonNull Date date, boolean asOperator) {
        final SessionCache sessionCache = SessionCache.getInstance();
        final SettingsEvent settings = sessionCache.getSettings();
        final SessionJoinedEvent session = sessionCache.getSession();
        if (settings == null || !settings.settings.hasIdentityChannel() || session == null
                || (!asOperator && !session.isChannelRequired())) {
            return null;
        }

        // When emitted by operator, prefer forcing the user to provide an email address
        final ChatState.ChatIntent.IdentityType identityType;
        if (asOperator) {
            // EMAIL is chosen when the settings list it among the identity channels; otherwise
            // PHONE is used.
            identityType = settings.settings.getIdentityChannels().contains(WidgetSettings.IdentityChannel.EMAIL) ?
                    ChatState.ChatIntent.IdentityType.EMAIL :
                    ChatState.ChatIntent.IdentityType.PHONE;
            // The identity type is recorded on the session state before the block is built, so it stays
            // set even if ChoiceBlock.create returns null.
            session.getSessionState().setIdentity(identityType);
        } else {
            // A user-side picker reuses the identity type already stored on the session state.
            identityType = session.getSessionState().getIdentityType();
        }

        final ChoiceBlock choiceBlock = ChoiceBlock.create(identityType);
        if (choiceBlock == null) {
            return null;
        }

        // The picker has its own fixed fingerprint and has no previews.
        return new Message(choiceBlock, -10002L, MessageSender.OPERATOR, false, new MessageOrigin(MessageOrigin.OriginType.CHAT), null, date, MessageType.PICKER, true, Sender.forSystem());
    }

    public static Message createTypingMessage() {
        // Uses AppUtils.MAX_DATE as the timestamp and the display date. The typing flag is set
        // afterwards because no constructor takes it.
        Message message = new Message(new TextContent("typing\u2026"), -10003L, MessageSender.OPERATOR, false, new MessageOrigin(MessageOrigin.OriginType.CHAT), null, AppUtils.MAX_DATE, MessageType.TEXT, true, Sender.forSystem());
        message.typing = true;
        return message;
    }

    /**
     * Reads fields in exactly the order writeObject writes them; changing one side without the
     * other corrupts every stored message. The type is read before the content because it selects
     * the content class.
     */
    private void readObject(ObjectInputStream object) throws IOException, ClassNotFoundException {
        final Gson gson = GsonProvider.getGson();
        this.fingerprint = object.readLong();
        this.sender = gson.fromJson(object.readUTF(), MessageSender.class);
        this.fromSelf = object.readBoolean();
        this.origin = gson.fromJson(object.readUTF(), MessageOrigin.class);
        // Unchecked cast: the stream holds whatever list writeObject stored for preview.
        this.preview = (List<LinkPreview>) object.readObject();
        this.timestamp = new Date(object.readLong());
        this.type = gson.fromJson(object.readUTF(), MessageType.class);
        final Class typeClass = MessageType.TYPE_TO_CLASS.get(type);
        // A type that is missing or has no entry in TYPE_TO_CLASS makes the restore fail with
        // ClassNotFoundException, naming the six accepted keys.
        if (typeClass == null) {
            throw new ClassNotFoundException("type field: expected one of [" + MessageType.TEXT.getKey() + ", " + MessageType.FILE.getKey() + ", " + MessageType.ANIMATION.getKey() + ", " + MessageType.AUDIO.getKey() + ", " + MessageType.PICKER.getKey() + ", " + MessageType.FIELD.getKey() + "] found " + type);
        }
        // The content is parsed as the class mapped to its type. For example, type PICKER parses
        // the JSON as a ChoiceBlock.
        this.content = (MessageContent) gson.fromJson(object.readUTF(), typeClass);
        this.read = object.readBoolean();
        this.user = gson.fromJson(object.readUTF(), Sender.class);
        this.displayDate = new Date(object.readLong());
        this.sending = object.readBoolean();
        this.delivered = object.readBoolean();
        this.typing = object.readBoolean();
        this.visible = true;
    }

    /**
     * timestamp and displayDate are written as epoch milliseconds and must not be null. preview
     * goes through Java serialization, while the other objects are stored as Gson JSON strings.
     */
    private void writeObject(ObjectOutputStream object) throws IOException {
        final Gson gson = GsonProvider.getGson();
        object.writeLong(this.fingerprint);
        object.writeUTF(gson.toJson(this.sender));
        object.writeBoolean(this.fromSelf);
        object.writeUTF(gson.toJson(this.origin));
        object.writeObject(preview);
        object.writeLong(this.timestamp.getTime());
        object.writeUTF(gson.toJson(this.type));
        object.writeUTF(gson.toJson(this.content));
        object.writeBoolean(this.read);
        object.writeUTF(gson.toJson(this.user));
        object.writeLong(this.displayDate.getTime());
        object.writeBoolean(this.sending);
        object.writeBoolean(this.delivered);
        object.writeBoolean(this.typing);
    }

    public long getFingerprint() {
        return fingerprint;
    }

    public MessageSender getSender() {
        return sender;
    }

    public MessageOrigin getOrigin() {
        return origin;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // True for the same instance or for any Message with the same fingerprint.
        return super.equals(obj) || (obj instanceof Message && ((Message) obj).getFingerprint() == this.fingerprint);
    }

    @Nullable
    public LinkPreview getFirstPreview() {
        // Null when there are no previews at all or the list is empty.
        return this.preview != null && !this.preview.isEmpty() ? this.preview.get(0) : null;
    }

    @Nullable
    public List<LinkPreview> getPreviews() {
        return preview;
    }

    @NonNull
    public Date getDisplayDate() {
        return displayDate;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public MessageType getType() {
        return type;
    }

    @Nullable
    public Sender getUser() {
        return user;
    }

    public boolean isSending() {
        return sending;
    }

    public boolean isDelivered() {
        return delivered;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isFromUser() {
        // True when the message is marked as the user's own or its sender is USER.
        return this.fromSelf || this.sender == MessageSender.USER;
    }

    /**
     * Only applies to messages not from self, or marked as operator. It requires a user whose id
     * differs from the fixed placeholder id.
     */
    public boolean hasUser() {
        return (
                (!this.fromSelf || this.sender == MessageSender.OPERATOR) &&
                        this.user != null && !"\u00af\\_(\u30c4)_/\u00af".equals(this.user.getUserId())
        );
    }

    /**
     * Covers the same messages as hasUser. It is true when the user is missing or carries the
     * fixed placeholder id.
     */
    public boolean isAnonymous() {
        return (
                (!this.fromSelf || this.sender == MessageSender.OPERATOR) &&
                        (this.user == null || "\u00af\\_(\u30c4)_/\u00af".equals(this.user.getUserId()))
        );
    }

    /**
     * True only for FILE messages whose attachment is an image.
     */
    public boolean hasFile() {
        return (
                this.type == MessageType.FILE &&
                        this.content != null &&
                        ((FileAttachment) this.content).isImage()
        );
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isFromSelf() {
        return this.fromSelf;
    }

    public boolean isRead() {
        return read;
    }

    public MessageContent getContent() {
        return content;
    }

    public void setDisplayDate(@NonNull Date displayDate) {
        this.displayDate = displayDate;
    }

    public void setDelivered(boolean delivered) {
        this.delivered = delivered;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setContent(@NonNull MessageContent content) {
        this.content = content;
    }

    public void setSending(boolean sending) {
        this.sending = sending;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean matchesFingerprint(long fingerprint) {
        return (fingerprint == this.fingerprint);
    }

    /**
     * Returns a new list with the nulls removed, keeping the original order. The input list is not
     * changed.
     */
    public static List<Message> filterNonNull(@NonNull List<Message> messages) {
        final List<Message> out = new ArrayList<>(messages.size());
        for (Message message : messages) {
            if (message != null) {
                out.add(message);
            }
        }
        return out;
    }

    public enum MessageType {

        @SerializedName("text")
        TEXT("text"),

        @SerializedName("file")
        FILE("file"),

        @SerializedName("animation")
        ANIMATION("animation"),

        @SerializedName("audio")
        AUDIO("audio"),

        @SerializedName("picker")
        PICKER("picker"),

        @SerializedName("field")
        FIELD("field");

        /**
         * The two maps must stay exact mirrors. A new content type needs an entry in both, or its
         * messages either get a null type or fail to restore.
         */
        public static final Map<Class, MessageType> CLASS_TO_TYPE = new HashMap<>();
        public static final Map<MessageType, Class> TYPE_TO_CLASS = new HashMap<>();

        static {
            CLASS_TO_TYPE.put(TextContent.class, MessageType.TEXT);
            CLASS_TO_TYPE.put(FileAttachment.class, MessageType.FILE);
            CLASS_TO_TYPE.put(ActionLink.class, MessageType.ANIMATION);
            CLASS_TO_TYPE.put(TimedLink.class, MessageType.AUDIO);
            CLASS_TO_TYPE.put(ChoiceBlock.class, MessageType.PICKER);
            CLASS_TO_TYPE.put(ReplyOption.class, MessageType.FIELD);

            TYPE_TO_CLASS.put(MessageType.TEXT, TextContent.class);
            TYPE_TO_CLASS.put(MessageType.FILE, FileAttachment.class);
            TYPE_TO_CLASS.put(MessageType.ANIMATION, ActionLink.class);
            TYPE_TO_CLASS.put(MessageType.AUDIO, TimedLink.class);
            TYPE_TO_CLASS.put(MessageType.PICKER, ChoiceBlock.class);
            TYPE_TO_CLASS.put(MessageType.FIELD, ReplyOption.class);
        }

        private final String key;

        MessageType(String key) {
            this.key = key;
        }

        public final String getKey() {
            return key;
        }

    }

    public enum MessageSender {

        @SerializedName("user")
        USER,

        @SerializedName("operator")
        OPERATOR

    }

    public static final class MessageOrigin {

        private final String value;
        private OriginType type;

        /**
         * Unknown origin strings become OTHER but keep their raw value. For example, "widget"
         * gives type OTHER and value "widget".
         */
        public MessageOrigin(@NonNull String str) {
            for (OriginType originType : OriginType.values()) {
                if (str.equals(originType.getValue())) {
                    this.type = originType;
                    break;
                }
            }
            if (this.type == null) {
                this.type = OriginType.OTHER;
            }
            this.value = str;
        }

        /**
         * The value is taken from the enum, so type and value always agree.
         */
        public MessageOrigin(@NonNull OriginType type) {
            this.type = type;
            this.value = type.getValue();
        }

        public OriginType getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        public enum OriginType {

            @SerializedName("network")
            NETWORK("network"),

            @SerializedName("chat")
            CHAT("chat"),

            @SerializedName("diff")
            DIFF("diff"),

            @SerializedName("email")
            EMAIL("email"),

            @SerializedName("history")
            HISTORY("history"),

            @SerializedName("other")
            OTHER("other");

            private final String value;

            OriginType(String value) {
                this.value = value;
            }

            public String getValue() {
                return this.value;
            }

        }

    }

}
