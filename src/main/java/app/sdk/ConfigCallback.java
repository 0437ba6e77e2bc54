/*
 * Two callbacks, one receiving a possibly null JSON result and one a possibly null key.
 */
package app.sdk;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface ConfigCallback {
    void onConfig(@Nullable JSONObject result);

    void onUpdateKey(@Nullable String key);
}
