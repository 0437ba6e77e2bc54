package app.log.api;

import annotation.Nullable2;

import org.json.JSONObject;

/**
 * Deprecated. Every payload here is declared nullable.
 */
@Deprecated
public interface LegacyListener {

    void onLegacyLaunch(@Nullable2 JSONObject launch);

    void onLegacyEvent(@Nullable2 JSONObject event);

    void onLegacyProfile(@Nullable2 JSONObject profile);
}
