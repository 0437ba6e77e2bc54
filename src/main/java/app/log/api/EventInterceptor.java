package app.log.api;

import annotation.NonNull;
import annotation.Nullable2;

import org.json.JSONObject;

/**
 * Data may be null in every callback and must be checked.
 */
public interface EventInterceptor {

    void onEventIntercepted(@NonNull String eventName, @Nullable2 JSONObject data);

    void onEventSending(@Nullable2 JSONObject data);

    void onEventFiltered(@Nullable2 JSONObject data, boolean cancel);
}
