/*
 * Receives ticks with an interval in milliseconds, a finish signal and nullable report data.
 */
package app.log.api;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface TimerCallback {

    void onTick(long intervalMillis);

    void onFinish();

    void onReport(@Nullable JSONObject data);
}
