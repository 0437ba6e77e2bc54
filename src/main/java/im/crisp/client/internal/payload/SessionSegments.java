/*
 * Sets the segments of the visitor's session as a list of strings; the list is stored by
 * reference, not copied.
 */
package im.crisp.client.internal.payload;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import im.crisp.client.internal.model.Request;

import java.util.List;

public final class SessionSegments extends Request {
    public static final String ACTION = "session:set_segments";

    @SerializedName("segments")
    private final List<String> segments;

    public SessionSegments(@NonNull List<String> segments) {
        this.event = ACTION;
        this.segments = segments;
    }
}
