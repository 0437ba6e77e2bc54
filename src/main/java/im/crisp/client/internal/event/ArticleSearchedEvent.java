/*
 * Holds a help-desk article search reply decoded by Gson: the search parameters under "search",
 * the matched articles under "results", and a Date. The instance initializer sets the event name
 * on every instance, including ones Gson builds through the private constructor. Callers read the
 * matches through getResults.
 */
package im.crisp.client.internal.event;

import com.google.gson.annotations.SerializedName;

import im.crisp.client.internal.model.Event;

import java.util.Date;
import java.util.List;

public final class ArticleSearchedEvent extends Event {

    public final static String EVENT = "helpdesk:article:searched";

    @SerializedName("search")
    private ArticleSearch search;

    @SerializedName("results")
    private List<Article> results;

    /**
     * Filled from the JSON "id" key but decoded as a Date, so that key's value must be in a form
     * Gson's Date handling accepts.
     */
    @SerializedName("id")
    private Date date;

    {
        eventName = EVENT;
    }

    private ArticleSearchedEvent() {
    }

    public List<Article> getResults() {
        return results;
    }

    public static final class ArticleSearch {

        @SerializedName("query")
        private String query;

        @SerializedName("limit")
        private int limit;

        @SerializedName("locale")
        private String locale;

        private ArticleSearch() {
        }

    }

    public static final class Article {

        @SerializedName("slug")
        private String slug;

        @SerializedName("locale")
        private String locale;

        @SerializedName("title")
        private String title;

        public final String getLocale() {
            return locale;
        }

        public final String getSlug() {
            return slug;
        }

        public final String getTitle() {
            return title;
        }

    }

}
