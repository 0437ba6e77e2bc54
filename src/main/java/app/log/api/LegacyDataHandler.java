/*
 * Deprecated handler that receives a non-null JSON data object.
 */
package app.log.api;

import androidx.annotation.NonNull;

import org.json.JSONObject;

@Deprecated
public interface LegacyDataHandler {

    void onLegacyData(@NonNull JSONObject data);
}
