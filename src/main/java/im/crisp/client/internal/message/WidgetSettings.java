/*
 * Holds website widget settings that Gson deserializes into public fields, and createDefault
 * builds a complete fallback set. Identity handling combines three flags. emailVisitors and
 * phoneVisitors decide which identity channels exist, and forceIdentify makes identity required
 * only when at least one of those channels exists. IdentityChannel carries a display label for
 * each channel, taken from string resources when the enum is first loaded.
 */
package im.crisp.client.internal.message;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import im.crisp.client.Crisp;
import cn.norvofen.caption.R;
import im.crisp.client.internal.ui.ThemeUtils.ThemeColor;

import java.net.URL;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

/**
 * Model for website settings structure
 */
public final class WidgetSettings {

    /**
     * Marker value that createDefault uses for both textTheme and welcomeMessage.
     */
    public static final String DEFAULT_VALUE = "default";

    @SuppressWarnings("unused")
    @SerializedName("activity_metrics")
    public boolean activityMetrics;

    /**
     * The lists from createDefault are Collections.emptyList(), which throws
     * UnsupportedOperationException on add. Copy a list before changing it.
     */
    @SuppressWarnings("unused")
    @SerializedName("allowed_pages")
    public List<String> allowedPages;

    @SuppressWarnings("unused")
    @SerializedName("availability_tooltip")
    public boolean availabilityTooltip;

    @SuppressWarnings("unused")
    @SerializedName("blocked_countries")
    public List<String> blockedCountries;

    @SuppressWarnings("unused")
    @SerializedName("blocked_ips")
    public List<String> blockedIps;

    @SuppressWarnings("unused")
    @SerializedName("blocked_locales")
    public List<String> blockedLocales;

    @SuppressWarnings("unused")
    @SerializedName("blocked_pages")
    public List<String> blockedPages;

    @SuppressWarnings("unused")
    @SerializedName("check_domain")
    public boolean checkDomain;

    /**
     * ThemeColor.DEFAULT in the default settings.
     */
    @SuppressWarnings("unused")
    @SerializedName("color_theme")
    public ThemeColor colorTheme;

    /**
     * Together with phoneVisitors, decides the contents of getIdentityChannels and the result of
     * hasIdentityChannel and requiresIdentity.
     */
    @SuppressWarnings("unused")
    @SerializedName("email_visitors")
    public boolean emailVisitors;

    @SuppressWarnings("unused")
    @SerializedName("enrich")
    public boolean enrich;

    @SuppressWarnings("unused")
    @SerializedName("file_transfer")
    public boolean fileTransfer;

    /**
     * Has no effect on requiresIdentity unless emailVisitors or phoneVisitors is also true.
     */
    @SuppressWarnings("unused")
    @SerializedName("force_identify")
    public boolean forceIdentify;

    @SuppressWarnings("unused")
    @SerializedName("helpdesk_link")
    public boolean helpdeskLink;

    @SuppressWarnings("unused")
    @SerializedName("hide_on_away")
    public boolean hideOnAway;

    @SuppressWarnings("unused")
    @SerializedName("hide_on_mobile")
    public boolean hideOnMobile;

    @SuppressWarnings("unused")
    @SerializedName("hide_vacation")
    public boolean hideVacation;

    @SuppressWarnings("unused")
    @SerializedName("ignore_privacy")
    public boolean ignorePrivacy;

    @SuppressWarnings("unused")
    @SerializedName("junk_filter")
    public boolean junkFilter;

    @SuppressWarnings("unused")
    @SerializedName("last_operator_face")
    public boolean lastOperatorFace;

    @SuppressWarnings("unused")
    @SerializedName("locale")
    public String locale;

    /**
     * Null in the default settings and nullable after parsing, so check it before use.
     */
    @Nullable
    @SuppressWarnings("unused")
    @SerializedName("logo")
    public URL logo;

    @SuppressWarnings("unused")
    @SerializedName("ongoing_operator_face")
    public boolean ongoingOperatorFace;

    @SuppressWarnings("unused")
    @SerializedName("operator_privacy")
    public boolean operatorPrivacy;

    @SuppressWarnings("unused")
    @SerializedName("phone_visitors")
    public boolean phoneVisitors;

    @SuppressWarnings("unused")
    @SerializedName("position_reverse")
    public boolean positionReverse;

    @SuppressWarnings("unused")
    @SerializedName("rating")
    public boolean rating;

    @SuppressWarnings("unused")
    @SerializedName("status_health_dead")
    public boolean statusHealthDead;

    /**
     * Holds DEFAULT_VALUE in the default settings, as welcomeMessage does.
     */
    @SuppressWarnings("unused")
    @SerializedName("text_theme")
    public String textTheme;

    @SuppressWarnings("unused")
    @SerializedName("tile")
    public String tile;

    @SuppressWarnings("unused")
    @SerializedName("transcript")
    public boolean transcript;

    @SuppressWarnings("unused")
    @SerializedName("visitor_compose")
    public boolean visitorCompose;

    @SuppressWarnings("unused")
    @SerializedName("wait_game")
    public boolean waitGame;

    @SuppressWarnings("unused")
    @SerializedName("welcome_message")
    public String welcomeMessage;

    /**
     * Sets every field explicitly rather than relying on Java field defaults. For example,
     * emailVisitors is true and phoneVisitors is false, so the default channels are EMAIL only.
     * requiresIdentity is false because forceIdentify is false.
     */
    public static WidgetSettings createDefault() {
        final WidgetSettings defaultWidgetSettings = new WidgetSettings();
        defaultWidgetSettings.activityMetrics = true;
        defaultWidgetSettings.allowedPages = Collections.emptyList();
        defaultWidgetSettings.availabilityTooltip = false;
        defaultWidgetSettings.blockedCountries = Collections.emptyList();
        defaultWidgetSettings.blockedIps = Collections.emptyList();
        defaultWidgetSettings.blockedLocales = Collections.emptyList();
        defaultWidgetSettings.blockedPages = Collections.emptyList();
        defaultWidgetSettings.checkDomain = false;
        defaultWidgetSettings.colorTheme = ThemeColor.DEFAULT;
        defaultWidgetSettings.emailVisitors = true;
        defaultWidgetSettings.enrich = true;
        defaultWidgetSettings.fileTransfer = true;
        defaultWidgetSettings.forceIdentify = false;
        defaultWidgetSettings.helpdeskLink = true;
        defaultWidgetSettings.hideOnAway = false;
        defaultWidgetSettings.hideOnMobile = false;
        defaultWidgetSettings.hideVacation = false;
        defaultWidgetSettings.ignorePrivacy = false;
        defaultWidgetSettings.junkFilter = true;
        defaultWidgetSettings.lastOperatorFace = false;
        defaultWidgetSettings.locale = "";
        defaultWidgetSettings.logo = null;
        defaultWidgetSettings.ongoingOperatorFace = true;
        defaultWidgetSettings.operatorPrivacy = false;
        defaultWidgetSettings.phoneVisitors = false;
        defaultWidgetSettings.positionReverse = false;
        defaultWidgetSettings.rating = true;
        defaultWidgetSettings.statusHealthDead = true;
        defaultWidgetSettings.textTheme = DEFAULT_VALUE;
        defaultWidgetSettings.tile = "volcano-lamp";
        defaultWidgetSettings.transcript = true;
        defaultWidgetSettings.visitorCompose = true;
        defaultWidgetSettings.waitGame = true;
        defaultWidgetSettings.welcomeMessage = DEFAULT_VALUE;
        return defaultWidgetSettings;
    }

    // Getters

    /**
     * Get available identity channels defined by the website settings
     *
     * @return an enum set containing the identity channels available in the website settings
     */
    public EnumSet<IdentityChannel> getIdentityChannels() {
        // Starts empty, so with both flags false the result is an empty set. EnumSet iterates in
        // declaration order, so EMAIL comes before PHONE.
        EnumSet<IdentityChannel> channels = EnumSet.noneOf(IdentityChannel.class);
        if (this.emailVisitors) {
            channels.add(IdentityChannel.EMAIL);
        }
        if (this.phoneVisitors) {
            channels.add(IdentityChannel.PHONE);
        }
        return channels;
    }

    /**
     * Checks if the identity is required and identity channels are available
     *
     * @return <code>true</code> if identity is required and there is at least one identity channel
     *         always <code>false</code> otherwise
     */
    public boolean requiresIdentity() {
        // Example: forceIdentify true with both channel flags false gives false. Any one channel
        // flag together with forceIdentify gives true.
        return this.hasIdentityChannel() && this.forceIdentify;
    }

    /**
     * Checks if there is at least one identity channel available
     *
     * @return <code>true</code> if there is at least one identity channel available otherwise <code>false</code>
     */
    public boolean hasIdentityChannel() {
        // Ignores forceIdentify. This is true exactly when getIdentityChannels would return a
        // non-empty set.
        return this.emailVisitors || this.phoneVisitors;
    }

    // Enumerators

    /**
     * Identity channels that reflect the identity section from website settings
     */
    @SuppressWarnings("EnumValueName")
    public enum IdentityChannel {

        /**
         * Enum constants are built once, when the class first loads. If no context is available
         * then, the label keeps the English fallback even after a context is set later.
         */
        EMAIL(Crisp.getContext() != null ?
                Crisp.getContext().getResources().getString(R.string.crisp_chat_chat_message_text_identity_pick_email) : "Email"),

        PHONE(Crisp.getContext() != null ?
                Crisp.getContext().getResources().getString(R.string.crisp_chat_chat_message_text_identity_pick_phone) : "Phone"),

        ;

        /**
         * Final and fixed when the class loads; getLabel returns it without reading the resources
         * again, so a later locale change does not alter it.
         */
        private final String label;

        IdentityChannel(String label) {
            this.label = label;
        }

        public final String getLabel() {
            return label;
        }

    }

}
