package im.crisp.client.internal.message;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Model for the health status of the website's service, as sent on session join.
 */
public final class SessionStatus {

    @SerializedName("health")
    private Status status;

    @SerializedName("date")
    private Date date;

    public Status getStatus() {
        return status;
    }

    public Date getDate() {
        return date;
    }

    public enum Status {
        @SerializedName("healthy")
        HEALTHY,

        @SerializedName("sick")
        SICK,

        @SerializedName("dead")
        DEAD
    }
}
