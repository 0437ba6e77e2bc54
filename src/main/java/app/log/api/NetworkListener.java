package app.log.api;

import annotation.NonNull;
import annotation.Nullable2;

import org.json.JSONObject;

/**
 * Only the data payloads are nullable. The name, reason and url arguments are declared non-null.
 */
public interface NetworkListener {
    void onSend(long requestId, @NonNull String name, @Nullable2 JSONObject data);

    void onFail(long requestId, @NonNull String reason);

    void onSuccess(long requestId, @NonNull String url, @Nullable2 JSONObject data);
}
