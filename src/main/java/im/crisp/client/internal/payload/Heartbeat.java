/*
 * Builds the session heartbeat that reports the visitor as online, with the last activity time
 * taken at the moment the object is created. The nested objects appear in the JSON as
 * availability.type and availability.time.for, with for fixed at 300000.
 */
package im.crisp.client.internal.payload;

import com.google.gson.annotations.SerializedName;

import im.crisp.client.internal.model.Request;

import java.util.Date;

public final class Heartbeat extends Request {
    public static final String ACTION = "session:heartbeat";

    @SerializedName("availability")
    private final Availability availability = new Availability();

    /**
     * Captured at construction, so a heartbeat built early and sent later reports the earlier
     * time.
     */
    @SerializedName("last_active")
    private final Date lastActive = new Date();

    public Heartbeat() {
        this.event = ACTION;
    }

    public static final class Availability {
        @SerializedName("type")
        private final String status = "online";

        @SerializedName("time")
        private final ActivityWindow window = new ActivityWindow();

        private Availability() {
        }

        public static final class ActivityWindow {
            // Five minutes, in milliseconds
            @SerializedName("for")
            private final long duration = 1000 * 60 * 5;

            private ActivityWindow() {
            }
        }
    }
}
