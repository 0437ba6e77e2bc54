/*
 * Deprecated listener with three callbacks for recorded events, errors and stats, each taking JSON
 * that may be null.
 */
package app.sdk;

import androidx.annotation.Nullable;

import org.json.JSONObject;

@Deprecated
public interface LegacyListener {
    void onRecordEvent(@Nullable JSONObject jsonObject);

    void onRecordError(@Nullable JSONObject jsonObject);

    void onRecordStats(@Nullable JSONObject jsonObject);
}
