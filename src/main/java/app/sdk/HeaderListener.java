/*
 * Listener for header updates and changes, the latter with a notInit flag, and for recorded
 * events; each JSON argument may be null.
 */
package app.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface HeaderListener {
    void onHeaderUpdated(@Nullable JSONObject jsonObject);

    void onHeaderChanged(@Nullable JSONObject jsonObject, boolean notInit);

    void onEventRecorded(@NonNull String filter, @Nullable JSONObject jsonObject);
}
