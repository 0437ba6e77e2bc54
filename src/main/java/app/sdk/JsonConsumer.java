/*
 * Deprecated single-method consumer that receives a non-null JSON object.
 */
package app.sdk;

import androidx.annotation.NonNull;

import org.json.JSONObject;

@Deprecated
public interface JsonConsumer {
    void onJsonReceived(@NonNull JSONObject j);
}
