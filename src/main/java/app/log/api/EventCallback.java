/*
 * Declares callbacks for event recording success or failure, header updates, registration results
 * and session changes, each receiving strings or JSON objects.
 */
package app.log.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public interface EventCallback {

    void onEventRecorded(@NonNull String eventName, @NonNull String eventData, @NonNull String nonce);

    void onRecordError(@NonNull String eventName, @NonNull String reason);

    void onHeaderUpdated(boolean updated, @NonNull JSONObject header);

    /**
     * The registration result is the only method here that declares a checked JSONException, so
     * whoever invokes it must handle that exception.
     */
    void onRegisterResult(boolean registered,
                          @Nullable String appKey,
                          @NonNull String eventName,
                          @NonNull String eventData,
                          @NonNull String nonce,
                          @NonNull String signature,
                          @NonNull String hash) throws JSONException;

    void onSessionInfoChanged(boolean active, @Nullable JSONObject info);
}
