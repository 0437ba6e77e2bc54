/*
 * Deprecated listener with three callbacks, for launch, event and profile JSON, each possibly
 * null.
 */
package app.log.api;

import androidx.annotation.Nullable;

import org.json.JSONObject;

@Deprecated
public interface LegacyListener {

    void onLegacyLaunch(@Nullable JSONObject launch);

    void onLegacyEvent(@Nullable JSONObject event);

    void onLegacyProfile(@Nullable JSONObject profile);
}
