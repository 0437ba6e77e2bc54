/*
 * Static facade over one AppLogApi instance: each public method forwards its arguments unchanged
 * to the object from getDefaultInstance and returns what that object returns. The instance is
 * created once, during class initialization, by createDefaultInstance. Only initialize and
 * initWithActivity do work of their own. Under a lock on the class, they consult a shared flag,
 * mark it, fill in a default storage name on the passed config, and then hand off to the instance.
 * No other method checks that flag, so calls made before initialization still reach the instance.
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
import android.text.TextUtils;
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
import app.core.AppLogImpl;
import app.core.AppUtils;
import app.core.LegacyCallback;
import app.hook.EventHook;
import app.log.LogController;
import app.sink.EventSink;
import app.sink.Settings;

public final class AppLog {
    /**
     * Public and final, so callers can read it directly; it is the same object getDefaultInstance
     * returns for the life of the class.
     */
    public static final AppLogApi defaultInstance;

    static {
        // Static initializers run in textual order, so this runs before the initializer of the
        // initialized field below; any value written to that flag while the instance is being
        // constructed would be reset to false.
        defaultInstance = createDefaultInstance();
    }

    /**
     * Records only that initialize or initWithActivity ran on this class; it is separate from the
     * instance's own isInitialized state. Volatile lets readers outside the lock see the latest
     * value, while writes happen inside the class lock.
     */
    public static volatile boolean initialized = false;

    /**
     * Builds a fresh AppLogImpl on each call; only the result of the static block becomes the
     * default instance, and this class stores no other result.
     */
    public static AppLogApi createDefaultInstance() {
        return new AppLogImpl();
    }

    /**
     * The passed config is changed in place when its storage name is empty, so after the call the
     * caller's object holds the default name.
     */
    public static void initialize(@NonNull final Context context, @NonNull final SdkConfig config) {
        // Locking on AppLog.class serializes this method with initWithActivity, so no other thread
        // can change the flag between the check below and the update.
        synchronized (AppLog.class) {
            // 默认实例只允许初始化一次
            if (!AppUtils.checkNotInitialized(initialized, "Default AppLog is initialized, please create another instance by `AppLog.newInstance()`")) {
                // The flag is set before the instance is initialized, so if initWithConfig throws,
                // the flag stays true and later calls here see it set.
                initialized = true;
                // TextUtils.isEmpty treats both null and "" as empty, so either one becomes
                // "applog_stats"; any non-empty name, even one made of spaces, is kept.
                if (TextUtils.isEmpty(config.getStorageName())) {
                    config.setStorageName("applog_stats");
                }
                getDefaultInstance().initWithConfig(context, config);
            }
        }
    }

    /**
     * Follows the same flow as initialize but ends in the instance's initWithActivity; the
     * activity has no nullability annotation and is passed unchanged.
     */
    public static void initWithActivity(@NonNull final Context context, @NonNull final SdkConfig config, final Activity activity) {
        synchronized (AppLog.class) {
            // 默认实例只允许初始化一次
            if (!AppUtils.checkNotInitialized(initialized, "Default AppLog is initialized, please create another instance by `new AppLogInstance()`")) {
                // Shares the flag with initialize, so whichever of the two runs first sets it for
                // both.
                initialized = true;
                if (TextUtils.isEmpty(config.getStorageName())) {
                    // Same default as in initialize, so the storage name does not depend on which
                    // entry point was used.
                    config.setStorageName("applog_stats");
                }
                getDefaultInstance().initWithActivity(context, config, activity);
            }
        }
    }

    /**
     * This class enforces no order between initialize and start; the call goes to the instance as
     * is.
     */
    public static void start() {
        getDefaultInstance().start();
    }

    /**
     * A call with no arguments passes an empty array, not null, through varargs.
     */
    public static void ignoreClasses(final Class<?>... classes) {
        getDefaultInstance().ignoreClasses(classes);
    }

    public static void unignoreClasses(final Class<?>... classes) {
        getDefaultInstance().unignoreClasses(classes);
    }

    public static boolean isDebugMode() {
        return getDefaultInstance().isDebugMode();
    }

    /**
     * Takes a HashMap rather than any Map, matching the interface signature.
     */
    public static void setCustomParams(final HashMap<String, Object> params) {
        getDefaultInstance().setCustomParams(params);
    }

    public static void setEnabled(boolean enabled) {
        getDefaultInstance().setEnabled(enabled);
    }

    public static boolean isEnabled() {
        return getDefaultInstance().isEnabled();
    }

    /**
     * No range check is made here, so a zero or negative timeout reaches the instance unchanged.
     */
    public static void setTimeout(final long timeout) {
        getDefaultInstance().setTimeout(timeout);
    }

    public static void setResultCallback(@Nullable final ResultCallback callback) {
        getDefaultInstance().setResultCallback(callback);
    }

    /**
     * Kept separate from setResultCallback; both accept a callback that may be null.
     */
    @Experimental
    public static void addResultCallback(@Nullable final ResultCallback callback) {
        getDefaultInstance().addResultCallback(callback);
    }

    @Deprecated
    public static void setHeaderProvider(final HeaderProvider provider) {
        getDefaultInstance().setHeaderProvider(provider);
    }

    public static void setCustomObject(Object object) {
        getDefaultInstance().setCustomObject(object);
    }

    public static boolean hasPermission() {
        return getDefaultInstance().hasPermission();
    }

    public static void setWhitelist(final List<String> whitelist, boolean blacklist) {
        getDefaultInstance().setWhitelist(whitelist, blacklist);
    }

    /**
     * There is no static getter for the sink; read it through getDefaultInstance().getEventSink().
     */
    public static void setEventSink(EventSink eventSink) {
        getDefaultInstance().setEventSink(eventSink);
    }

    /**
     * Differs from initialize: it takes only a context, needs no config and does not touch the
     * initialized flag.
     */
    public static void initContext(@NonNull Context context) {
        getDefaultInstance().initContext(context);
    }

    public static void setChannel(String channel) {
        getDefaultInstance().setChannel(channel);
    }

    public static void clearContext(@NonNull Context context) {
        getDefaultInstance().clearContext(context);
    }

    /**
     * Does not reset the static initialized flag, so later calls to initialize are still governed
     * by its current value.
     */
    public static void clearData() {
        getDefaultInstance().clearData();
    }

    public static boolean isRunning() {
        return getDefaultInstance().isRunning();
    }

    /**
     * The send methods in this class (sendNamedEvent, sendRaw, sendPayload, sendEvent,
     * sendBaseEvent, sendTagged) all hand their JSON to the instance as is, with no copying or
     * validation here.
     */
    public static void sendNamedEvent(String eventName, JSONObject eventParams) {
        getDefaultInstance().sendNamedEvent(eventName, eventParams);
    }

    public static void sendRaw(JSONObject params) {
        getDefaultInstance().sendRaw(params);
    }

    public static void sendPayload(JSONObject params) {
        getDefaultInstance().sendPayload(params);
    }

    /**
     * Both ids may be null according to their annotations and are forwarded as given.
     */
    public static void setDeviceUserPair(@Nullable String deviceId, @Nullable String iid) {
        getDefaultInstance().setDeviceUserPair(deviceId, iid);
    }

    public static void setExtraInfo(JSONObject info) {
        getDefaultInstance().setExtraInfo(info);
    }

    public static void setTimerCallback(int tick, SessionListener timer) {
        getDefaultInstance().setTimerCallback(tick, timer);
    }

    public static Context getContext() {
        return getDefaultInstance().getContext();
    }

    public static boolean hasStarted() {
        return getDefaultInstance().hasStarted();
    }

    /**
     * Asks the instance, whose answer can differ from the static initialized flag; that flag
     * tracks only calls to initialize and initWithActivity on this class, not direct
     * initWithConfig calls on the instance.
     */
    public static boolean isInitialized() {
        return getDefaultInstance().isInitialized();
    }

    public static boolean isStarted() {
        return getDefaultInstance().isStarted();
    }

    public static void addStatsListener(StatsListener statsListener) {
        getDefaultInstance().addStatsListener(statsListener);
    }

    public static void removeStatsListener(StatsListener statsListener) {
        getDefaultInstance().removeStatsListener(statsListener);
    }

    public static void setHeaders(Map<String, String> headers) {
        getDefaultInstance().setHeaders(headers);
    }

    public static void setLogEnabled(boolean logEnabled) {
        getDefaultInstance().setLogEnabled(logEnabled);
    }

    public static void setDebugLogEnabled(boolean enabled, String tag) {
        getDefaultInstance().setDebugLogEnabled(enabled, tag);
    }

    public static void setTrackEnabled(boolean enabled) {
        getDefaultInstance().setTrackEnabled(enabled);
    }

    /**
     * Unlike setLogEnabled, this goes straight to LogController instead of through the default
     * instance.
     */
    public static void setLogEnabledStatic(boolean logEnabled) {
        LogController.setEnabled(logEnabled);
    }

    public static void setAppName(String appName) {
        getDefaultInstance().setAppName(appName);
    }

    /**
     * NonNull is only an annotation, and this class does not check it, so a null id would still be
     * passed to the instance.
     */
    public static void setAppId(@NonNull String id) {
        getDefaultInstance().setAppId(id);
    }

    public static void setAppKey(@NonNull String appKey) {
        getDefaultInstance().setAppKey(appKey);
    }

    public static void setChannelName(String channelName) {
        getDefaultInstance().setChannelName(channelName);
    }

    public static void addHeaderListener(HeaderListener headerListener) {
        getDefaultInstance().addHeaderListener(headerListener);
    }

    public static void removeHeaderListener(HeaderListener headerListener) {
        getDefaultInstance().removeHeaderListener(headerListener);
    }

    public static void sendEvent(JSONObject event) {
        getDefaultInstance().sendEvent(event);
    }

    public static void sendEvent(@NonNull String name) {
        getDefaultInstance().sendEvent(name);
    }

    public static void setRegion(String region) {
        getDefaultInstance().setRegion(region);
    }

    /**
     * 获取渠道
     */
    @NonNull
    public static String getChannelName() {
        return getDefaultInstance().getChannelName();
    }

    /**
     * 获取设备id
     */
    @NonNull
    public static String getDeviceId() {
        return getDefaultInstance().getDeviceId();
    }

    @NonNull
    public static String getDeviceName() {
        return getDefaultInstance().getDeviceName();
    }

    /**
     * 获取udid
     */
    @NonNull
    public static String getUdid() {
        return getDefaultInstance().getUdid();
    }

    @NonNull
    public static String getAppId() {
        return getDefaultInstance().getAppId();
    }

    @NonNull
    public static String getAppName() {
        return getDefaultInstance().getAppName();
    }

    @NonNull
    public static String getClientId() {
        return getDefaultInstance().getClientId();
    }

    @NonNull
    public static String getUserAgent() {
        return getDefaultInstance().getUserAgent();
    }

    @NonNull
    public static String getUserUniqueId() {
        return getDefaultInstance().getUserUniqueId();
    }

    /**
     * May be null according to its annotation, unlike getUserUniqueId, so callers must check it
     * before use.
     */
    @Nullable
    public static String getUserId() {
        return getDefaultInstance().getUserId();
    }

    @Nullable
    public static String getSessionId() {
        return getDefaultInstance().getSessionId();
    }

    @Sync
    public static void flush() {
        getDefaultInstance().flush();
    }

    @Sync
    public static void flushNow() {
        getDefaultInstance().flushNow();
    }

    @Deprecated
    public static void sendDeprecated(@NonNull String service, @Nullable JSONObject params) {
        getDefaultInstance().sendDeprecated(service, params);
    }

    public static void flushPending() {
        getDefaultInstance().flushPending();
    }

    public static void sendTagged(String service, JSONObject params, String tag) {
        getDefaultInstance().sendTagged(service, params, tag);
    }

    @Deprecated
    public static void initLegacy(Context context, Map<String, String> appKeys, boolean boeEnabled, Level level) {
        getDefaultInstance().initLegacy(context, appKeys, boeEnabled, level);
    }

    @Deprecated
    public static String getLegacyString(Context context, String appKey, boolean boeEnabled, Level level) {
        return getDefaultInstance().getLegacyString(context, appKey, boeEnabled, level);
    }

    @NonNull
    public static AbConfig getAbConfig() {
        return getDefaultInstance().getAbConfig();
    }

    @Nullable
    public static SdkConfig getConfig() {
        return getDefaultInstance().getConfig();
    }

    public static void setHeader(JSONObject headerJson) {
        getDefaultInstance().setHeader(headerJson);
    }

    @NonNull
    public static JSONObject getHeader() {
        return getDefaultInstance().getHeader();
    }

    @Deprecated
    public static void setLegacyFlag(boolean legacy) {
        getDefaultInstance().setLegacyFlag(legacy);
    }

    @Deprecated
    public static boolean isLegacyMode() {
        return getDefaultInstance().isLegacyMode();
    }

    @Deprecated
    public static void setAccount(Account account) {
        getDefaultInstance().setAccount(account);
    }

    @Deprecated
    public static void sendLegacy(JSONObject jsonObject, SendCallback callback) {
        getDefaultInstance().sendLegacy(jsonObject, callback);
    }

    @Deprecated
    public static void sendLegacyWithCallback(JSONObject json, SendCallback callback) {
        getDefaultInstance().sendLegacyWithCallback(json, callback);
    }

    @Deprecated
    public static Map<String, String> getLegacyMap() {
        return getDefaultInstance().getLegacyMap();
    }

    @Nullable
    @Deprecated
    public static JSONObject getLegacyJson() {
        return getDefaultInstance().getLegacyJson();
    }

    @Deprecated
    @NonNull
    public static String getLegacyAppKey() {
        return getDefaultInstance().getLegacyAppKey();
    }

    @Deprecated
    public static String getDeviceIdLegacy() {
        return getDefaultInstance().getDeviceIdLegacy();
    }

    @NonNull
    public static String getAppKey() {
        return getDefaultInstance().getAppKey();
    }

    @Deprecated
    @Nullable
    public static LegacyCallback getLegacyConfig() {
        return getDefaultInstance().getLegacyConfig();
    }

    @Deprecated
    public static JsonConsumer getLegacyStats() {
        return getDefaultInstance().getLegacyStats();
    }

    @Deprecated
    public static void setLegacyListener(JsonConsumer jsonConsumer) {
        getDefaultInstance().setLegacyListener(jsonConsumer);
    }

    @Deprecated
    public static void setLegacyCallback(@NonNull LegacyCallback legacyCallback) {
        getDefaultInstance().setLegacyCallback(legacyCallback);
    }

    @Deprecated
    public static void removeLegacyListener(StatsListener statsListener, LegacyListener listener) {
        getDefaultInstance().removeLegacyListener(statsListener, listener);
    }

    @Deprecated
    public static void addLegacyListener(StatsListener statsListener, LegacyListener legacyListener) {
        getDefaultInstance().addLegacyListener(statsListener, legacyListener);
    }

    public static Settings getSettings(@NonNull String name) {
        return getDefaultInstance().getSettings(name);
    }

    public static void sendBaseEvent(@NonNull String eventName, @Nullable JSONObject params) {
        getDefaultInstance().sendBaseEvent(eventName, params);
    }

    /**
     * Takes a boxed Long, so null can be passed and reaches the instance unchanged.
     */
    public static void setSessionTime(Long session) {
        getDefaultInstance().setSessionTime(session);
    }

    public static ViewExposureManager getExposureManager() {
        return getDefaultInstance().getExposureManager();
    }

    public static void trackViewImpression(View view) {
        getDefaultInstance().trackViewImpression(view);
    }

    public static JSONObject getViewData(View view) {
        return getDefaultInstance().getViewData(view);
    }

    public static void addEventSender(EventSendCallback eventSendCallback) {
        getDefaultInstance().addEventSender(eventSendCallback);
    }

    public static void addEventCallback(EventLogger eventLogger) {
        getDefaultInstance().addEventCallback(eventLogger);
    }

    public static void removeEventCallback(EventLogger eventLogger) {
        getDefaultInstance().removeEventCallback(eventLogger);
    }

    public static void setLogger(Logger logger) {
        getDefaultInstance().setLogger(logger);
    }

    public static void setPageName(@NonNull String pageName) {
        getDefaultInstance().setPageName(pageName);
    }

    public static void trackObject(Object object, JSONObject json) {
        getDefaultInstance().trackObject(object, json);
    }

    public static void bindIds(final Map<String, String> ids, IDBindCallback callback) {
        getDefaultInstance().bindIds(ids, callback);
    }

    public static void bindView(View view) {
        getDefaultInstance().bindView(view);
    }

    public static void bindDialog(Dialog dialog, String refer) {
        getDefaultInstance().bindDialog(dialog, refer);
    }

    public static void setLabel(Object page, String label) {
        getDefaultInstance().setLabel(page, label);
    }

    public static void setUserProperty(@NonNull final String propertyName, @NonNull final String propertyValue) {
        getDefaultInstance().setUserProperty(propertyName, propertyValue);
    }

    public static void setUserId(@NonNull String userId) {
        getDefaultInstance().setUserId(userId);
    }

    public static void setUserToken(String token) {
        getDefaultInstance().setUserToken(token);
    }

    public static void sendHeaderRaw(JSONObject jsonObject) {
        getDefaultInstance().sendHeaderRaw(jsonObject);
    }

    public static void setViewLabel(View view, String label) {
        getDefaultInstance().setViewLabel(view, label);
    }

    public static void setViewName(@NonNull View view, @NonNull String name) {
        getDefaultInstance().setViewName(view, name);
    }

    public static void trackClick(@NonNull View view, @NonNull String tag) {
        getDefaultInstance().trackClick(view, tag);
    }

    /**
     * The retry count is not clamped here, so zero or negative values reach the instance as given.
     */
    public static void sendEventWithRetry(@NonNull final String event, @Nullable final JSONObject params, int retryTimes) {
        getDefaultInstance().sendEventWithRetry(event, params, retryTimes);
    }

    /**
     * Bundle counterpart of sendEventWithRetry, with the same unchanged handling of the retry
     * count.
     */
    public static void sendBundleWithRetry(@NonNull final String event, @Nullable final Bundle params, int retryTimes) {
        getDefaultInstance().sendBundleWithRetry(event, params, retryTimes);
    }

    public static void setSessionName(@NonNull String sessionName) {
        getDefaultInstance().setSessionName(sessionName);
    }

    public static void setSecret(@Nullable String secret) {
        getDefaultInstance().setSecret(secret);
    }

    public static void trackActivity(Activity activity) {
        getDefaultInstance().trackActivity(activity);
    }

    public static void trackView(View view, JSONObject params) {
        getDefaultInstance().trackView(view, params);
    }

    public static void trackViewEvent(View view, JSONObject params) {
        getDefaultInstance().trackViewEvent(view, params);
    }

    public static void trackBundleEvent(@NonNull final String event, @Nullable final Bundle params) {
        getDefaultInstance().trackBundleEvent(event, params);
    }

    public static void onActivityEvent(Activity activity, JSONObject event) {
        getDefaultInstance().onActivityEvent(activity, event);
    }

    public static void removeEventSender(EventSendCallback eventSendCallback) {
        getDefaultInstance().removeEventSender(eventSendCallback);
    }

    public static void setEventHook(EventHook eventHook) {
        getDefaultInstance().setEventHook(eventHook);
    }

    @Nullable
    public static ExtraConfig getExtraConfig() {
        return getDefaultInstance().getExtraConfig();
    }

    public static void setExtraConfig(ExtraConfig extraConfig) {
        getDefaultInstance().setExtraConfig(extraConfig);
    }

    public static boolean isViewTracked(View view) {
        return getDefaultInstance().isViewTracked(view);
    }

    public static boolean isTracked(Class<?> clazz) {
        return getDefaultInstance().isTracked(clazz);
    }

    /**
     * All five checked exceptions declared by the interface propagate from the instance, so
     * callers must catch or declare them.
     */
    public static void handleDeepLink(Uri uri) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, JSONException {
        getDefaultInstance().handleDeepLink(uri);
    }

    public static void setProperty(String key, Object value) {
        getDefaultInstance().setProperty(key, value);
    }

    /**
     * T is inferred from defaultValue and the call site; the result is annotated as possibly null.
     */
    @Nullable
    public static <T> T getValue(String key, T defaultValue) {
        return getDefaultInstance().getValue(key, defaultValue);
    }

    /**
     * The explicit Class<T> fixes the expected type even when defaultValue is null.
     */
    public static <T> T getValueAs(String key, T defaultValue, Class<T> type) {
        return getDefaultInstance().getValueAs(key, defaultValue, type);
    }

    public static void trackMetric(float metricType, float metricValue, String metricLabel) {
        getDefaultInstance().trackMetric(metricType, metricValue, metricLabel);
    }

    public static void clearSession() {
        getDefaultInstance().clearSession();
    }

    public static void requestPermission(@NonNull Activity activity, int requestCode) {
        getDefaultInstance().requestPermission(activity, requestCode);
    }

    @Nullable
    public static Logger getLogger() {
        return getDefaultInstance().getLogger();
    }

    /**
     * Interface members with no static wrapper here, such as pauseSession, setTags, getUserToken,
     * getEventSink, getAdConfig, setSessionInfo, getEventHook, isSessionActive, getEventHandler,
     * attachContext, setLevel and getLevel, are reached through this instance.
     */
    public static AppLogApi getDefaultInstance() {
        return defaultInstance;
    }

}
