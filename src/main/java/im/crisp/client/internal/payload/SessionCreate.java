/*
 * Opens a session and describes the device to the server: a call capability, the locale tags, the
 * time zone offset in minutes, the user agent and the fixed website domain android. The field
 * initializers compute each of these once, when the object is created, together with the website
 * id and an optional token id.
 */
package im.crisp.client.internal.payload;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import im.crisp.client.Crisp;
import im.crisp.client.internal.model.Request;
import im.crisp.client.internal.ui.AppUtils;

import java.util.Collections;
import java.util.List;

public final class SessionCreate extends Request {
    public static final String ACTION = "session:create";

    /**
     * A single capability; singletonList cannot be changed afterwards.
     */
    @SerializedName("capabilities")
    private final List<String> capabilities = Collections.singletonList("call");

    @SerializedName("locales")
    private final List<String> locales = AppUtils.getLocaleTags();

    @SerializedName("timezone")
    private final int timezone = AppUtils.getTimeZoneOffsetMinutes();

    @SerializedName("useragent")
    private final String userAgent = AppUtils.getUserAgent();

    @SerializedName("website_domain")
    private final String websiteDomain = "android";

    @SerializedName("website_id")
    private final String websiteId;

    @SerializedName("token_id")
    private final String tokenId;

    public SessionCreate(@Nullable String tokenId) {
        // Read once at construction, so a website id set after this object is built is not picked
        // up.
        this.websiteId = Crisp.getWebsiteId();
        this.event = ACTION;
        // May be null, which the constructor accepts as is.
        this.tokenId = tokenId;
    }
}
