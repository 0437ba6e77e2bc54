/*
 * Builds the visitor request that searches help desk articles for a text, tagged with the first of
 * the app's locale tags. Creating it records the current time as the request id and wraps the
 * query in a nested object that Gson writes under the key search.
 */
package im.crisp.client.internal.payload;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import im.crisp.client.internal.model.Request;
import im.crisp.client.internal.ui.AppUtils;

import java.util.Date;
import java.util.List;

public final class ArticleSearch extends Request {
    public static final String ACTION = "helpdesk:article:search";

    @SerializedName("search")
    private SearchQuery search;

    @SerializedName("from")
    private final String sender = "visitor";

    @SerializedName("id")
    private Date requestId;

    /**
     * Private and reached only through the public constructor, which chains here to set the
     * inherited event name.
     */
    private ArticleSearch() {
        this.event = ACTION;
    }

    public ArticleSearch(@NonNull String query) {
        this();
        this.requestId = new Date();
        this.search = new SearchQuery(query);
    }

    public static final class SearchQuery {
        @SerializedName("query")
        private final String query;

        @SerializedName("locale")
        private final String locale;

        /**
         * Unlike the animation list, an empty query is kept as an empty string here.
         */
        private SearchQuery(@Nullable String query) {
            this.query = query;
            List<String> tags = AppUtils.getLocaleTags();
            // Only the first locale tag is sent, e.g. tags [fr-FR, en-US] give fr-FR; with no tags
            // the locale is null.
            this.locale = (tags.isEmpty()) ? null : tags.get(0);
        }
    }
}
