/*
 * Builds the visitor request that asks for a list of animations matching a search text, which Gson
 * writes under the keys from, id and list. The public constructor stamps the request with the
 * current time as its id and always asks for the first page of results.
 */
package im.crisp.client.internal.payload;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import im.crisp.client.internal.model.Request;

import java.util.Date;

public final class AnimationList extends Request {
    public static final String ACTION = "media:animation:list";

    @SerializedName("from")
    private final String sender = "visitor";

    @SerializedName("id")
    private Date requestId;

    @SerializedName("list")
    private AnimationQuery list;

    /**
     * Private, so every instance goes through the public constructor, which chains here to set the
     * inherited event name.
     */
    private AnimationList() {
        this.event = ACTION;
    }

    public AnimationList(@NonNull String query) {
        this();
        this.requestId = new Date();
        // An empty query is sent as null rather than an empty string, e.g. "" gives query null
        // while "cat" stays "cat"; a null argument throws on length().
        this.list = new AnimationQuery(query.length() > 0 ? query : null);
    }

    public static final class AnimationQuery {
        @SerializedName("query")
        private String query;

        @SerializedName("page")
        private final int page = 1;

        private AnimationQuery(@Nullable String query) {
            this.query = query;
        }
    }
}
