/*
 * onStatsEvent takes a non-null string and optional JSON; onStatsRecorded takes two non-null
 * strings, an unannotated string, two longs and a final string.
 */
package app.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface StatsListener {
    void onStatsEvent(@NonNull String jsonObject, @Nullable JSONObject cur);

    void onStatsRecorded(@NonNull String region, @NonNull String id, String builder, long b, long param, String str);
}
