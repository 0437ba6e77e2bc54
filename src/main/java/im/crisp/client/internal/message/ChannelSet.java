/*
 * Holds a set of contact channel identifiers read from JSON by Gson and turns each non-null one
 * into a Channel value that can give an icon resource, a Uri, or start an Android intent.
 * getChannels builds the ordered contact list, getHelpdeskChannel and getChannel give the helpdesk
 * alone, and getStatusChannel gives the status link. Email channels ignore their stored address
 * and build a per-session address from the session hash and mailer held in SessionCache, so they
 * resolve only once both the session and the settings are cached. A helpdesk channel whose
 * openChat is false starts nothing when opened and posts notifyClosedAgain on CrispBus instead.
 */
package im.crisp.client.internal.message;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.annotations.SerializedName;

import im.crisp.client.Crisp;
import im.crisp.client.internal.bus.CrispBus;
import im.crisp.client.internal.event.SessionJoinedEvent;
import im.crisp.client.internal.event.SettingsEvent;
import im.crisp.client.internal.image.SessionCache;

import java.util.ArrayList;

public final class ChannelSet {

    /**
     * Each field stays null when its JSON key is absent, and a null field leaves its channel out
     * of getChannels.
     */
    @SerializedName("helpdesk")
    private String helpdeskAddress;

    @SerializedName("email")
    private String emailAddress;

    @SerializedName("phone")
    private String phoneNumber;

    @SerializedName("messenger")
    private String messengerId;

    @SerializedName("telegram")
    private String telegramId;

    @SerializedName("twitter")
    private String twitterId;

    @SerializedName("status")
    private String statusUrl;

    /**
     * Gives the helpdesk with openChat false, so open() on it notifies the bus rather than opening
     * the helpdesk page; null when no helpdesk is set.
     */
    @Nullable
    public final Channel getChannel() {
        return getHelpdeskChannel(false);
    }

    /**
     * Built even when statusUrl is null, in which case getUri returns null and open does nothing.
     */
    public final Channel getStatusChannel() {
        return new Channel(ChannelType.STATUS, statusUrl);
    }

    public final boolean hasHelpdesk() {
        return helpdeskAddress != null;
    }

    /**
     * Returns a list of <code>Channel</code>. Helpdesk channel is at the first index if found.
     *
     * @return List of <code>Channel</code>.
     */
    public final ArrayList<Channel> getChannels() {
        // Capacity six matches the six optional contact fields, since status is never listed; for
        // example, with only email and twitter set the list holds two entries, email then twitter.
        final ArrayList<Channel> channels = new ArrayList<>(6);
        if (helpdeskAddress != null) {
            // The listed helpdesk uses openChat false, the same as getChannel.
            channels.add(new Channel(ChannelType.HELPDESK, helpdeskAddress, false));
        }
        if (emailAddress != null) {
            channels.add(new Channel(ChannelType.EMAIL, emailAddress));
        }
        if (phoneNumber != null) {
            channels.add(new Channel(ChannelType.PHONE, phoneNumber));
        }
        if (messengerId != null) {
            channels.add(new Channel(ChannelType.MESSENGER, messengerId));
        }
        if (telegramId != null) {
            channels.add(new Channel(ChannelType.TELEGRAM, telegramId));
        }
        if (twitterId != null) {
            channels.add(new Channel(ChannelType.TWITTER, twitterId));
        }
        return channels;
    }

    @Nullable
    public final Channel getHelpdeskChannel(boolean openChat) {
        return hasHelpdesk() ?
                new Channel(ChannelType.HELPDESK, helpdeskAddress, openChat) :
                null;
    }

    public static final class Channel {

        private final ChannelType type;
        private final String value;
        private final boolean openChat;

        /**
         * Defaults openChat to true, which only open() reads and only for HELPDESK.
         */
        private Channel(@NonNull ChannelType type, String value) {
            this.type = type;
            this.value = value;
            this.openChat = true;
        }

        private Channel(@NonNull ChannelType type, String value, boolean openChat) {
            this.type = type;
            this.value = value;
            this.openChat = openChat;
        }

        @DrawableRes
        public int getIconResId() {
            // The drawable name comes from the type's value, so EMAIL looks up
            // "crisp_channel_email" in the host app's package; getIdentifier returns 0 when no
            // such drawable exists, and 0 is also returned with no context or for STATUS.
            final Context context = Crisp.getContext();
            if (context == null || type == ChannelType.STATUS) {
                return 0;
            }
            return context.getResources().getIdentifier(
                    "crisp_channel_" + type.value,
                    "drawable",
                    context.getPackageName()
            );
        }

        public final ChannelType getType() {
            return type;
        }

        @Nullable
        public final Uri getUri() {
            // A null value yields null for every type, even EMAIL, whose address does not use
            // value.
            if (this.value == null) {
                return null;
            }

            String channelUrl = null;
            switch (type) {
                case PHONE:
                    channelUrl = "tel:" + value;
                    break;
                // The helpdesk Uri ignores openChat.
                case HELPDESK:
                    channelUrl = "https://" + value;
                    break;
                case EMAIL:
                    // The address has the form s.<session hash>.i@<mailer>; without a cached
                    // session or settings, channelUrl stays null and the method returns null.
                    final SessionCache sessionCache = SessionCache.getInstance();
                    final SessionJoinedEvent session = sessionCache.getSession();
                    final SettingsEvent settings = sessionCache.getSettings();
                    if (session != null && settings != null) {
                        channelUrl = "mailto:" + "s." + session.getSessionHash() + ".i@" + settings.mailer;
                    }
                    break;
                case TWITTER:
                    channelUrl = "https://twitter.com/" + value;
                    break;
                case MESSENGER:
                    channelUrl = "https://m.me/" + value;
                    break;
                case TELEGRAM:
                    channelUrl = "https://telegram.me/" + value;
                    break;
                case STATUS:
                    channelUrl = "https://" + value;
                    break;
            }
            return channelUrl != null ? Uri.parse(channelUrl) : null;
        }

        public final void open(@NonNull Context context) {
            if (this.value == null) {
                return;
            }

            String channelUrl = null;
            switch (type) {
                case HELPDESK:
                    // With openChat true the helpdesk falls through to the shared ACTION_VIEW
                    // launch below; otherwise it only signals the bus and returns.
                    if (openChat) {
                        channelUrl = "https://" + value;
                        break;
                    }
                    CrispBus.getInstance().notifyClosedAgain();
                    return;
                case PHONE:
                    channelUrl = "tel:" + value;

                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call; the resolveActivity check skips startActivity when no app can
                    // handle the intent, which would otherwise throw.
                    final Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
                    phoneIntent.setData(Uri.parse(channelUrl));
                    if (phoneIntent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(phoneIntent);
                    }

                    return;
                case EMAIL:
                    final SessionCache sessionCache = SessionCache.getInstance();
                    final SessionJoinedEvent session = sessionCache.getSession();
                    final SettingsEvent settings = sessionCache.getSettings();
                    if (session != null && settings != null) {
                        final String to = "s." + session.getSessionHash() + ".i@" + settings.mailer;
                        // ACTION_SENDTO with bare mailto data limits the choice to email apps, and
                        // the recipient goes in EXTRA_EMAIL; with no cached session or settings
                        // nothing opens.
                        final Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                        emailIntent.setData(Uri.parse("mailto:"));
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
                        if (emailIntent.resolveActivity(context.getPackageManager()) != null) {
                            context.startActivity(emailIntent);
                        }
                    }
                    return;
                case TWITTER:
                    channelUrl = "https://twitter.com/" + value;
                    break;
                case MESSENGER:
                    channelUrl = "https://m.me/" + value;
                    break;
                case TELEGRAM:
                    channelUrl = "https://telegram.me/" + value;
                    break;
                case STATUS:
                    channelUrl = "https://" + value;
                    break;
            }
            // Only TWITTER, MESSENGER, TELEGRAM, STATUS and a helpdesk with openChat true reach
            // this point, each with channelUrl set.
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(channelUrl));
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        }
    }

    /**
     * Each value matches the JSON key of its field and is the suffix of the icon drawable name.
     */
    public enum ChannelType {

        HELPDESK("helpdesk"),
        EMAIL("email"),
        PHONE("phone"),
        TWITTER("twitter"),
        MESSENGER("messenger"),
        TELEGRAM("telegram"),
        STATUS("status");

        public String value;

        ChannelType(String value) {
            this.value = value;
        }

    }

}
