package app.log.api;

import annotation.Nullable2;

import org.json.JSONObject;

/**
 * Both callback arguments are declared nullable and must be checked.
 */
public interface ProfileCallback {

    void onProfileUpdated(@Nullable2 JSONObject profile);

    void onUserIdChanged(@Nullable2 String newId);
}
