/*
 * Contract for an analytics instance as used by AppLog and other callers. It covers configuration
 * and startup, sending and flushing events, identity and header data, view and page tracking,
 * listeners and callbacks, and a group of deprecated legacy members. AppLog forwards most members
 * one to one. A few, among them session pausing, tags, levels, context attaching and several
 * getters, are reachable only on an instance. The interface fixes only signatures, nullability
 * annotations and declared exceptions; implementations define all behavior.
 */
package app.sdk;

import app.annotation.Experimental;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.annotation.Sync;

import android.accounts.Account;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.bytedance.applog.Level;
import com.bytedance.applog.exposure.ViewExposureManager;
import com.bytedance.applog.oneid.IDBindCallback;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.abconfig.AbConfig;
import app.callback.SendCallback;
import app.core.AdConfig;
import app.core.EventHandler;
import app.core.LegacyCallback;
import app.core.SessionInfo;
import app.hook.EventHook;
import app.sink.EventSink;
import app.sink.Settings;

public interface AppLogApi {
    /**
     * When reached through AppLog.initialize, config already has a non-empty storage name,
     * defaulted to "applog_stats" if it was null or empty.
     */
    void initWithConfig(@NonNull Context context, @NonNull SdkConfig config);

    @Nullable
    SdkConfig getConfig();

    /**
     * Reached from AppLog.initWithActivity with the same storage-name default applied; activity
     * carries no nullability annotation.
     */
    void initWithActivity(@NonNull Context context, @NonNull SdkConfig config, Activity activity);

    /**
     * AppLog has no static wrapper for this, so callers invoke it on an instance.
     */
    void pauseSession();

    void start();

    void ignoreClasses(Class<?>... classes);

    void unignoreClasses(Class<?>... classes);

    boolean isDebugMode();

    boolean isRunning();

    void sendNamedEvent(String eventName, JSONObject eventParams);

    void sendRaw(JSONObject params);

    void sendPayload(JSONObject params);

    /**
     * Also available only on an instance; AppLog has no static setTags.
     */
    void setTags(String[] tags);

    void setDeviceUserPair(@Nullable String deviceId, @Nullable String iid);

    void setExtraInfo(JSONObject info);

    void setTimerCallback(int tick, SessionListener timer);

    Context getContext();

    boolean hasStarted();

    boolean isInitialized();

    boolean isStarted();

    void setHeaders(Map<String, String> headers);

    void setLogEnabled(boolean logEnabled);

    void setDebugLogEnabled(boolean enabled, String tag);

    void setTrackEnabled(boolean enabled);

    void setAppName(String appName);

    void setAppId(@NonNull String appId);

    void setAppKey(@NonNull String appKey);

    void setChannel(String channel);

    void setChannelName(String channelName);

    @Nullable
    Logger getLogger();

    void setLogger(Logger logger);

    void sendEvent(JSONObject event);

    void setRegion(String region);

    @NonNull
    String getChannelName();

    @NonNull
    String getDeviceId();

    @NonNull
    String getDeviceName();

    @NonNull
    String getAppName();

    @NonNull
    String getAppKey();

    @NonNull
    String getAppId();

    @Nullable
    String getSessionId();

    @NonNull
    String getUdid();

    /**
     * AppLog wraps setUserToken but has no static getter, so the token is read from an instance.
     */
    String getUserToken();

    @Sync
    void flush();

    @Sync
    void flushNow();

    @Deprecated
    void sendDeprecated(@NonNull String event, @Nullable JSONObject params);

    void flushPending();

    void sendTagged(String event, final JSONObject properties, String category);

    /**
     * Paired with setEventSink; only the setter has an AppLog wrapper.
     */
    EventSink getEventSink();

    void setEventSink(EventSink eventSink);

    @Deprecated
    void initLegacy(Context context, Map<String, String> appId, boolean reEnable, Level level);

    @Deprecated
    String getLegacyString(Context context, String appId, boolean reEnable, Level level);

    @NonNull
    AbConfig getAbConfig();

    void setHeader(JSONObject headerCustom);

    @NonNull
    JSONObject getHeader();

    @Deprecated
    void setLegacyFlag(boolean openLegacy);

    @Deprecated
    boolean isLegacyMode();

    @Deprecated
    void setAccount(Account account);

    @Deprecated
    void sendLegacy(JSONObject event, SendCallback sendCallback);

    @Deprecated
    void sendLegacyWithCallback(JSONObject json, SendCallback callback);

    @Deprecated
    Map<String, String> getLegacyMap();

    @Nullable
    @Deprecated
    JSONObject getLegacyJson();

    @Nullable
    @Deprecated
    LegacyCallback getLegacyConfig();

    @Deprecated
    JsonConsumer getLegacyStats();

    @Deprecated
    void setLegacyListener(JsonConsumer jsonConsumer);

    @Deprecated
    void setLegacyCallback(@NonNull LegacyCallback legacyCallback);

    @Deprecated
    void removeLegacyListener(StatsListener statsListener, LegacyListener eventListener);

    @Deprecated
    void addLegacyListener(StatsListener statsListener, LegacyListener eventListener);

    @Deprecated
    @NonNull
    String getLegacyAppKey();

    Settings getSettings(@NonNull String category);

    void sendBaseEvent(@NonNull String eventName, @Nullable JSONObject params);

    void setSessionTime(Long session);

    ViewExposureManager getExposureManager();

    void trackViewImpression(View view);

    /**
     * May be null according to its annotation; AppLog offers no wrapper for it.
     */
    @Nullable
    AdConfig getAdConfig();

    void addEventSender(EventSendCallback eventSender);

    void addEventCallback(EventLogger eventCallback);

    /**
     * Requires a HashMap, which AppLog.setCustomParams passes through as given.
     */
    void setCustomParams(HashMap<String, Object> params);

    void removeEventCallback(EventLogger eventCallback);

    void setPageName(@NonNull String name);

    void trackObject(Object object, JSONObject extra);

    void bindIds(Map<String, String> ids, IDBindCallback callback);

    void bindView(View view);

    void bindDialog(Dialog dialog, String refer);

    void setLabel(Object pageLabel, String pageId);

    void setUserProperty(@NonNull final String key, @NonNull final String value);

    void setUserToken(String uniqueId);

    void sendHeaderRaw(JSONObject json);

    void setViewLabel(View view, String pageLabel);

    void setViewName(@NonNull View view, @NonNull String name);

    /**
     * The retry count is a plain int with no bounds in the signature, and AppLog passes it on
     * unchanged.
     */
    void sendEventWithRetry(@NonNull final String category, @Nullable final JSONObject extension, int ReTryTime);

    void sendBundleWithRetry(@NonNull final String category, @Nullable final Bundle extension, int ReTryTime);

    void setSessionName(@NonNull String sessionName);

    void setSecret(@Nullable String secret);

    /**
     * Reachable only on an instance; AppLog has no matching static method.
     */
    void setSessionInfo(SessionInfo sessionInfo);

    void trackActivity(Activity activity);

    void clearData();

    void trackView(View view, JSONObject custom);

    void trackViewEvent(View view, JSONObject properties);

    void trackBundleEvent(@NonNull String event, @Nullable Bundle properties);

    void onActivityEvent(Activity activity, JSONObject properties);

    void removeEventSender(EventSendCallback eventSender);

    void setEventHook(EventHook eventHook);

    EventHook getEventHook();

    boolean isSessionActive();

    /**
     * Declares five checked exceptions, which AppLog.handleDeepLink passes on to its own callers.
     */
    void handleDeepLink(Uri uri) throws IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException, JSONException;

    void setProperty(String variable, Object value);

    @Nullable
    <T> T getValue(String variable, T defValue);

    <T> T getValueAs(String variable, T defValue, Class<T> type);

    boolean isViewTracked(View view);

    boolean isTracked(Class<?> clazz);

    void trackClick(@NonNull View view, @NonNull String tag);

    @NonNull
    String getUserAgent();

    /**
     * Together with getEventHook and isSessionActive, this is reachable only on an instance.
     */
    EventHandler getEventHandler();

    void addStatsListener(StatsListener statsListener);

    void setUserId(@NonNull String userId);

    @Nullable
    String getUserId();

    @NonNull
    String getUserUniqueId();

    void sendEvent(@NonNull String category);

    void requestPermission(@NonNull Activity activity, int requestCode);

    void removeStatsListener(StatsListener statsListener);

    void addHeaderListener(HeaderListener headerListener);

    void trackMetric(float metricType, float metricValue, String metricLabel);

    void removeHeaderListener(HeaderListener headerListener);

    JSONObject getViewData(View view);

    @Deprecated
    String getDeviceIdLegacy();

    @NonNull
    String getClientId();

    @Deprecated
    void setHeaderProvider(HeaderProvider headerProvider);

    void setResultCallback(@Nullable final ResultCallback callback);

    @Experimental
    void addResultCallback(@Nullable final ResultCallback callback);

    void clearSession();

    void setEnabled(boolean enabled);

    void setCustomObject(Object customObject);

    boolean hasPermission();

    void setWhitelist(final List<String> whitelist, boolean isHeaders);

    void setTimeout(final long timeout);

    void clearContext(@NonNull Context context);

    /**
     * initContext and attachContext are separate members; only initContext has an AppLog wrapper.
     */
    void initContext(@NonNull Context context);

    void attachContext(@NonNull Context context);

    boolean isEnabled();

    @Nullable
    ExtraConfig getExtraConfig();

    void setExtraConfig(ExtraConfig extraConfig);

    /**
     * The level here is a plain int, unlike the Level type taken by the legacy members; neither
     * setLevel nor getLevel is wrapped by AppLog.
     */
    void setLevel(int level);

    int getLevel();
}
