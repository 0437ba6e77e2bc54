/*
 * Reports a request's send, failure and success, sharing a long request id so a listener can pair
 * the calls made for one request.
 */
package app.log.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface NetworkListener {
    void onSend(long requestId, @NonNull String name, @Nullable JSONObject data);

    void onFail(long requestId, @NonNull String reason);

    void onSuccess(long requestId, @NonNull String url, @Nullable JSONObject data);
}
