/*
 * Keeps one shared instance reached through getInstance. Every event method, whatever its name,
 * ends in logEvent(name, params), which writes a single verbose line. User properties live in one
 * map that only the two synchronized methods touch, so set and increment calls from several
 * threads see each other's values.
 */
package analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import ai.ixtero.caption.base.utils.LogUtils;

/**
 * The app's analytics facade: events with optional parameters, the user id and user properties.
 * No analytics service is linked into this build, so this stands in for one: each event and
 * property is written to the log under the tag "Analytics", and user properties are kept in
 * memory so that increments add up.
 */
public class Analytics {

    public static final String TAG = "Analytics";

    /**
     * Volatile so the double-checked lock in getInstance gives other threads a fully built
     * instance.
     */
    private static volatile Analytics instance;

    private Context context;
    private String userId;
    private final Map<String, Object> userProperties = new HashMap<>();

    public static Analytics getInstance() {
        if (instance == null) {
            synchronized (Analytics.class) {
                if (instance == null) {
                    instance = new Analytics();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // Only the application context is kept, so an activity passed in is not held by the
        // singleton.
        this.context = context.getApplicationContext();
    }

    public void setUserId(String userId) {
        this.userId = userId;
        LogUtils.logVerbose(TAG, "userId=" + userId);
    }

    public void clearUserId() {
        setUserId(null);
    }

    public synchronized void setUserProperty(String name, String value) {
        userProperties.put(name, value);
        LogUtils.logVerbose(TAG, "property " + name + "=" + value);
    }

    public synchronized void incrementUserProperty(String name, int amount) {
        Object old = userProperties.get(name);
        // A missing entry or any non-number counts as zero, and the sum is stored as a Long: unset
        // plus 3 gives 3, and a further 2 gives 5; a value set through setUserProperty, even "7",
        // restarts at the amount.
        long total = (old instanceof Number ? ((Number) old).longValue() : 0L) + amount;
        userProperties.put(name, total);
        LogUtils.logVerbose(TAG, "property " + name + "=" + total);
    }

    public void logEvent(String name) {
        logEvent(name, null);
    }

    public void logEvent(String name, Map<String, ?> params) {
        // Null and empty maps log the bare name; otherwise the map's own text follows after a
        // space.
        LogUtils.logVerbose(TAG, params == null || params.isEmpty() ? name : name + " " + params);
    }

    public void logEventWithParams(String name, Map<String, ?> params) {
        logEvent(name, params);
    }

    public void logSimpleEvent(String name) {
        logEvent(name);
    }

    public void track(String name) {
        logEvent(name);
    }

    public void track(String name, Map<String, ?> params) {
        logEvent(name, params);
    }

    public void trackWithParams(String name, Map<String, ?> params) {
        logEvent(name, params);
    }

    public void trackEvent(String name) {
        logEvent(name);
    }

    public void trackEvent(String name, Map<String, ?> params) {
        logEvent(name, params);
    }

    public void trackEventWithParams(String name, Map<String, ?> params) {
        logEvent(name, params);
    }

    public void trackSimpleEvent(String name) {
        logEvent(name);
    }

    public void trackAfEvent(String name, Map<String, ?> params) {
        logEvent(name, params);
    }

    public void onEvent(String name) {
        logEvent(name);
    }

    public void reportLongValue(String name, long value) {
        // Wraps the number in a one-entry map under "value", so reportLongValue("load", 42) logs
        // "load {value=42}".
        logEvent(name, java.util.Collections.singletonMap("value", value));
    }

    public void reportStringValue(String name, String value) {
        logEvent(name, java.util.Collections.singletonMap("value", value));
    }
}
