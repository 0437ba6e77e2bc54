/*
 * Holds an upload-slot reply decoded by Gson: an id, a nested URL pair and a nested policy. The
 * getters flatten these nested objects, so callers never touch BucketUrl or BucketPolicy directly
 * and get null or zero when a nested object is absent. isSigned builds on getSignedUrl.
 */
package im.crisp.client.internal.event;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import im.crisp.client.internal.model.Event;

import java.net.URL;

public class BucketUploadEvent extends Event {

    public final static String EVENT = "bucket:url:upload:generated";

    @SerializedName("id")
    private String id;

    @SerializedName("from")
    private String from;

    @SerializedName("identifier")
    private String identifier;

    @SerializedName("url")
    private BucketUrl url;

    @SerializedName("policy")
    private BucketPolicy policy;

    @SerializedName("type")
    private String type;

    {
        eventName = EVENT;
    }

    private BucketUploadEvent() {
    }

    public final String getId() {
        return id;
    }

    @Nullable
    public final URL getResourceUrl() {
        // Null when the "url" object is missing from the JSON; otherwise its resource URL, which
        // may itself be null.
        return url != null ? BucketUrl.getResource(url) : null;
    }

    @Nullable
    public final URL getSignedUrl() {
        return url != null ? BucketUrl.getSigned(url) : null;
    }

    /**
     * True only when "url" exists and its "signed" member decoded to a non-null URL.
     */
    public final boolean isSigned() {
        return getSignedUrl() != null;
    }

    /**
     * A missing "policy" yields 0, the same value as a policy whose size_limit is 0 or absent, so
     * callers cannot tell these cases apart.
     */
    public final int getSizeLimit() {
        return policy != null ? BucketPolicy.getSizeLimit(policy) : 0;
    }

    public static final class BucketUrl {

        @SerializedName("resource")
        private URL resource;

        @SerializedName("signed")
        private URL signed;

        private BucketUrl() {
        }

        public static URL getResource(BucketUrl bucketUrl) {
            return bucketUrl.resource;
        }

        public static URL getSigned(BucketUrl bucketUrl) {
            return bucketUrl.signed;
        }

    }

    public static final class BucketPolicy {

        @SerializedName("size_limit")
        private int sizeLimit;

        private BucketPolicy() {
        }

        public static int getSizeLimit(BucketPolicy bucketPolicy) {
            return bucketPolicy.sizeLimit;
        }

    }

}
