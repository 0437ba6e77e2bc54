/*
 * Callback for timed events keyed by a numeric session id: begin and end by session name, plus
 * keyed events, each with optional JSON data.
 */
package app.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface EventLogger {
    void onTimedEvent(long sessionId, @NonNull String key, @Nullable JSONObject data);

    void onTimedBegin(long sessionId, @NonNull String sessionName);

    void onTimedEnd(long sessionId, @NonNull String sessionName, @Nullable JSONObject data);
}
