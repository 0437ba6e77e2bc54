package im.crisp.client.internal.message;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Model for a compose event
 */
public abstract class ComposeEvent {

    @SerializedName("type")
    private ComposeEventType type;

    // Enumerators

    /**
     * Event type of a compose event
     */
    @SuppressWarnings("unused")
    public enum ComposeEventType {

        @SerializedName("start")
        START,

        @SerializedName("stop")
        STOP,

    }

    /**
     * A holder for timestamp, part of a compose event content
     */
    @SuppressWarnings("unused")
    public static final class TimestampHolder {

        /**
         * Read by Gson from the JSON "timestamp" field; Conversation uses this holder for its
         * "compose" field.
         */
        @SerializedName("timestamp")
        private Date timestamp;

    }

    /**
     * A holder for excerpt, part of a compose event content
     */
    @SuppressWarnings("unused")
    public static final class ExcerptHolder {

        @SerializedName("excerpt")
        private String excerpt;

    }

}
