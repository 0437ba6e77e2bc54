package im.crisp.client.internal.message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

/**
 * Model for the chat state
 */
public final class ChatState {

    @SerializedName("alert")
    @Nullable
    private Alert alert;

    @SerializedName("intent")
    @Nullable
    private ChatIntent intent;

    @SerializedName("maximized")
    private boolean maximized;

    // Defines whether the scroll of the chat is at the bottom position
    @SuppressWarnings("unused")
    @SerializedName("isBottomScrollPosition")
    private transient boolean bottomScrollPosition;

    // Defines whether the sdk should display the game or not
    @SuppressWarnings({"FieldCanBeLocal", "unused"})
    @SerializedName("showGame")
    private transient boolean showGame;

    @Nullable
    @SerializedName("operator")
    private Sender operator;

    @Nullable
    @SerializedName("textarea")
    private String textarea;

    @SerializedName("scroll")
    private float scroll;

    @Nullable
    public Alert getAlert() {
        return this.alert;
    }

    /**
     * Get identity type provided by user intent
     *
     * @return identity type from the intent, or
     *         {@link ChatIntent.IdentityType#PROVIDED_OR_NOT_REQUIRED} if none is defined
     */
    @NonNull
    public ChatIntent.IdentityType getIdentityType() {
        // Never returns null: a missing intent and an intent without an identity both count as
        // PROVIDED_OR_NOT_REQUIRED.
        return this.intent != null && ChatIntent.getIdentity(this.intent) != null ? ChatIntent.getIdentity(this.intent) : ChatIntent.IdentityType.PROVIDED_OR_NOT_REQUIRED;
    }

    /**
     * Define whether or not the chat has an identity pick.
     *
     * @return <code>true</code> if the chat has an identity pick otherwise <code>false</code>
     */
    public boolean hasIdentityPick() {
        // True for UNDECIDED, EMAIL and PHONE. Only PROVIDED_OR_NOT_REQUIRED gives false,
        // including when no intent exists.
        return this.getIdentityType() != ChatIntent.IdentityType.PROVIDED_OR_NOT_REQUIRED;
    }

    public boolean isEmailInvalid() {
        return this.alert != null && this.alert.isEmailInvalid();
    }

    public boolean isWarnReplyShown() {
        return this.alert != null && this.alert.isWarnReplyShown();
    }

    public boolean isInitialized() {
        // Both parts must be present. reset() and setAlertAndIdentity() always leave this true
        // afterwards.
        return this.alert != null && this.intent != null;
    }

    // Operations

    public void reset() {
        // Either branch ends with warn reply and email-invalid hidden and identity
        // PROVIDED_OR_NOT_REQUIRED. Existing objects are updated in place, so their other fields
        // keep their values.
        if (this.alert == null) {
            this.alert = new Alert(false);
        } else {
            // The Alert setters take a hide flag: true means HIDE.
            this.alert.setWarnReply(true);
            this.alert.setEmailInvalid(true);
        }

        if (this.intent == null) {
            this.intent = new ChatIntent(ChatIntent.IdentityType.PROVIDED_OR_NOT_REQUIRED);
        } else {
            ChatIntent.setIdentity(this.intent, ChatIntent.IdentityType.PROVIDED_OR_NOT_REQUIRED);
        }
    }

    public void showEmailInvalid() {
        if (this.alert == null) {
            this.alert = new Alert(false, true);
        } else {
            // Passing false means SHOW, matching the new Alert(false, true) branch above.
            this.alert.setEmailInvalid(false);
        }
    }

    public void setAlert(@Nullable Alert alert) {
        this.alert = alert;
    }

    /**
     * Set the identity type in the chat state
     *
     * @param identity identity type to set in the chat state
     */
    public void setIdentity(@NonNull ChatIntent.IdentityType identity) {
        // A newly created intent also gets its game set to ALREADY_PLAYED_OR_DECLINED; an existing
        // intent keeps its game.
        if (this.intent == null) {
            this.intent = new ChatIntent(identity);
        } else {
            ChatIntent.setIdentity(this.intent, identity);
        }
    }

    /**
     * Set both alert and identity type at once
     *
     * @param warnReply warn reply flag
     * @param identity  identity type to set
     */
    public void setAlertAndIdentity(boolean warnReply, ChatIntent.IdentityType identity) {
        // Both parts are replaced, so the earlier game state and email-invalid flag are dropped.
        // Email invalid starts hidden.
        this.alert = new Alert(warnReply);
        this.intent = new ChatIntent(identity);
    }

    /**
     * Model for the alert part of the chat state
     */
    public static final class Alert {

        @SerializedName("new_messages")
        private Visibility newMessages;

        @Nullable
        @SerializedName("warn_reply")
        private Visibility warnReply;

        @SerializedName("wait_reply")
        private Visibility waitReply;

        @Nullable
        @SerializedName("email_invalid")
        private Visibility emailInvalid;

        private Alert(boolean warnReply) {
            this(warnReply, false);
        }

        /**
         * newMessages is set first and reused as the HIDE value for the other fields. Example:
         * Alert(true, false) gives warn reply SHOW and the rest HIDE.
         */
        private Alert(boolean warnReply, boolean emailInvalid) {
            this.newMessages = Visibility.HIDE;
            this.warnReply = warnReply ? Visibility.SHOW : this.newMessages;
            this.waitReply = this.newMessages;
            this.emailInvalid = emailInvalid ? Visibility.SHOW : this.newMessages;
        }

        // Getters

        public boolean isEmailInvalid() {
            // A cleared (null) value reads as not shown.
            return this.emailInvalid != null && this.emailInvalid == Visibility.SHOW;
        }

        public boolean isWarnReplyShown() {
            return this.warnReply != null && this.warnReply == Visibility.SHOW;
        }

        // Operations

        public void setWarnReply(boolean hide) {
            this.warnReply = hide ? Visibility.HIDE : Visibility.SHOW;
        }

        public void setEmailInvalid(boolean hide) {
            this.emailInvalid = hide ? Visibility.HIDE : Visibility.SHOW;
        }

        public void clearEmailInvalid() {
            // After this, isEmailInvalid() returns false until a setter runs again.
            this.emailInvalid = null;
        }

        // Enumerators

        /**
         * Visibility of an alert
         */
        @SuppressWarnings("EnumValueName")
        public enum Visibility {

            @SerializedName("show")
            SHOW,

            @SerializedName("hide")
            HIDE

        }

    }

    /**
     * Model for the intent part of the chat state
     */
    public static final class ChatIntent {

        @Nullable
        @SerializedName("identity")
        private IdentityType identity;

        @Nullable
        @SerializedName("game")
        private GameState game;

        /**
         * New intents always start with the game marked ALREADY_PLAYED_OR_DECLINED.
         */
        private ChatIntent(@NonNull IdentityType identity) {
            this.identity = identity;
            this.game = GameState.ALREADY_PLAYED_OR_DECLINED;
        }

        public static IdentityType getIdentity(ChatIntent self) {
            return self.identity;
        }

        /**
         * Returns the value just assigned.
         */
        public static IdentityType setIdentity(ChatIntent self, IdentityType identityType) {
            return self.identity = identityType;
        }

        // Enumerators

        /**
         * Identity requested from the user
         */
        @SuppressWarnings("EnumValueName")
        public enum IdentityType {

            UNDECIDED,
            EMAIL,
            PHONE,
            PROVIDED_OR_NOT_REQUIRED,

        }

        /**
         * State of the waiting game
         */
        @SuppressWarnings("EnumValueName")
        public enum GameState {

            POSSIBLE,

            ALREADY_PLAYED_OR_DECLINED,

        }

    }

}
