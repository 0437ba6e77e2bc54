/*
 * Declares three hooks over possibly null event JSON: interception with the event name, sending,
 * and filtering with a cancel flag.
 */
package app.log.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface EventInterceptor {

    void onEventIntercepted(@NonNull String eventName, @Nullable JSONObject data);

    void onEventSending(@Nullable JSONObject data);

    void onEventFiltered(@Nullable JSONObject data, boolean cancel);
}
