/*
 * Carries article suggestions decoded by Gson: the request under "suggest" and the suggested
 * entries as plain strings under "results". getFirstResult picks out the first one for callers
 * that need only a single suggestion.
 */
package im.crisp.client.internal.event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import im.crisp.client.internal.model.Event;

import java.util.Date;
import java.util.List;

public final class ArticleSuggestedEvent extends Event {

    public final static String EVENT = "helpdesk:article:suggested";

    @SerializedName("id")
    private Date date;

    @SerializedName("results")
    private List<String> results;

    @SerializedName("suggest")
    private ArticleSuggest suggest;

    {
        eventName = EVENT;
    }

    private ArticleSuggestedEvent() {
    }

    /**
     * Returns null for an empty list instead of throwing, so callers must handle a null
     * suggestion.
     */
    @Nullable
    public String getFirstResult() {
        return results.isEmpty() ? null : results.get(0);
    }

    @NonNull
    public List<String> getResults() {
        return results;
    }

    public static final class ArticleSuggest {

        @SerializedName("part")
        private String part;

        @SerializedName("limit")
        private int limit;

        @SerializedName("locale")
        private String locale;

        private ArticleSuggest() {
        }

    }

}
