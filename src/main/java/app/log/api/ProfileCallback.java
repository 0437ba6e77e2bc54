/*
 * Notifies of profile updates and user id changes; both values may be null.
 */
package app.log.api;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface ProfileCallback {

    void onProfileUpdated(@Nullable JSONObject profile);

    void onUserIdChanged(@Nullable String newId);
}
