/*
 * Receives a duration, optional session JSON, and a tick notification with no arguments.
 */
package app.sdk;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface SessionListener {
    void onDuration(long duration);

    void onSessionData(@Nullable JSONObject sessionData);

    void onTick();
}
