/*
 * Listens for named events with optional JSON data, and for session records carrying ids, tags and
 * long start and end times.
 */
package app.log.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface EventListener {

    void onEvent(@NonNull String eventName, @Nullable JSONObject data);

    void onSessionRecorded(@NonNull String sid, @NonNull String uid, String tag, long sessionStart, long sessionEnd, String sessionTag);
}
