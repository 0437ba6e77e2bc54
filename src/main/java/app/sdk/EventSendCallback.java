/*
 * Receives outcomes of sending: detailed per-request values, named events with data and domain,
 * errors with a type, and success flags with result or config JSON.
 */
package app.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public interface EventSendCallback {
    /**
     * Declares JSONException, so implementations can build JSON without catching it; every string
     * except event is non-null.
     */
    void onSendDetails(boolean result, @Nullable String event,
                       @NonNull String label, @NonNull String data, @NonNull String domain, @NonNull String timestamp,
                       @NonNull String requestMethod)
            throws JSONException;

    void onEvent(@NonNull String name, @NonNull String data, @NonNull String domain);

    void onError(@NonNull String errorMsg, @NonNull String type);

    void onSendResult(boolean success, @NonNull JSONObject result);

    void onSendComplete(boolean success, @Nullable JSONObject configResult);
}
