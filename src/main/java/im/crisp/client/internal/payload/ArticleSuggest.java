/*
 * Builds the visitor request that asks for article suggestions for a partly typed text, with the
 * first of the app's locale tags. Creating it records the current time as the request id and nests
 * the text and locale in an object that Gson writes under the key suggest.
 */
package im.crisp.client.internal.payload;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import im.crisp.client.internal.model.Request;
import im.crisp.client.internal.ui.AppUtils;

import java.util.Date;
import java.util.List;

public final class ArticleSuggest extends Request {
    public static final String ACTION = "helpdesk:article:suggest";

    @SerializedName("suggest")
    private SuggestQuery suggest;

    @SerializedName("from")
    private final String sender = "visitor";

    @SerializedName("id")
    private Date requestId;

    /**
     * Private and reached only through the public constructor, which chains here to set the
     * inherited event name.
     */
    private ArticleSuggest() {
        this.event = ACTION;
    }

    public ArticleSuggest(@NonNull String part) {
        this();
        this.requestId = new Date();
        this.suggest = new SuggestQuery(part);
    }

    public static final class SuggestQuery {
        @SerializedName("part")
        private final String part;

        @SerializedName("locale")
        private final String locale;

        /**
         * The part is sent exactly as given, an empty string included.
         */
        private SuggestQuery(@Nullable String part) {
            this.part = part;
            List<String> tags = AppUtils.getLocaleTags();
            // Takes the first locale tag, e.g. [de-DE, en-US] gives de-DE; an empty tag list
            // leaves the locale null.
            this.locale = (tags.isEmpty()) ? null : tags.get(0);
        }
    }
}
