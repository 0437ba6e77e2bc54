package app.log.api;

import annotation.NonNull;
import annotation.Nullable2;

import org.json.JSONObject;

public interface EventListener {

    void onEvent(@NonNull String eventName, @Nullable2 JSONObject data);

    /**
     * Only sid and uid are declared non-null.
     */
    void onSessionRecorded(@NonNull String sid, @NonNull String uid, String tag, long sessionStart, long sessionEnd, String sessionTag);
}
