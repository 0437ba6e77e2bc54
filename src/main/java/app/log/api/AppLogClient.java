/*
 * Declares the contract of a client that is set up with a context and settings, records named
 * events and profile data, and exposes identifiers, headers and listener registration. Event
 * payloads arrive as JSONObject or Bundle values. Some track calls take a delay as a whole number
 * of seconds. Results go back through the callback interfaces of this package. Thread rules appear
 * only as annotations: the A/B callback is set on the main thread, and both flush methods are
 * marked for worker threads. Many members are deprecated and sit beside similar non-deprecated
 * ones.
 */
package app.log.api;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import android.accounts.Account;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import app.api.ResultCallback;

import com.bytedance.applog.Level;
import com.bytedance.applog.exposure.ViewExposureManager;
import com.bytedance.applog.oneid.IDBindCallback;

import engine.AbConfig;
import engine.EventManager;
import engine.PageCallback;
import engine.ProfileStore;

import app.callback.ResponseCallback;

import service.ServiceProvider;

import storage.DataProcessor;
import prefs.PreferenceStore;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public interface AppLogClient {

    Context getContext();

    /**
     * The URL and identifier getters here are annotated non-null, so callers are not expected to
     * null-check them; getInstallId is the one marked nullable.
     */
    @NonNull String getBaseUrl();

    @NonNull String getAppId();

    @Deprecated
    @NonNull String getLegacyDeviceId();

    @Nullable String getInstallId();

    @NonNull String getSsid();

    @NonNull String getDid();

    @NonNull String getUserUniqueId();

    @NonNull String getDeviceToken();

    @NonNull String getSdkVersion();

    /**
     * The listener may be absent, so the getter is nullable, while the setter's parameter carries
     * no nullability annotation.
     */
    @Nullable ConfigListener getConfigListener();

    void setConfigListener(ConfigListener listener);

    @Deprecated
    @Nullable JSONObject getRemoteConfig();

    @Deprecated
    @Nullable AbConfig getAbConfig();

    /**
     * Deprecated lookup that needs the context, app id, debug flag and level passed in explicitly
     * instead of using the client's own state.
     */
    @Deprecated
    String getLegacyUuid(Context context, String appId, boolean debug, Level level);

    /**
     * Declared non-null, so an implementation returns a JSONObject even when it has no header
     * fields.
     */
    @NonNull JSONObject getHeaderInfo();

    @NonNull ServiceProvider getServiceProvider();

    /**
     * Three setup forms take a base context: with settings, context only, or settings plus an
     * unannotated initial Activity; attachContext only supplies a context.
     */
    void init(@NonNull Context baseContext, @NonNull AppSettings config);

    void initWithContext(@NonNull Context baseContext);

    void attachContext(@NonNull Context context);

    void initWithSettings(@NonNull Context baseContext, @NonNull AppSettings config, Activity initialActivity);

    /**
     * Deprecated setup taking options as a string map together with a debug flag and an exception
     * level.
     */
    @Deprecated
    void initLegacy(Context context, Map<String, String> options, boolean debug, Level exceptionLevel);

    /**
     * The payload is nullable, and delaySec is an int count of seconds; the Bundle form below
     * takes the same delay.
     */
    void sendEventDelayed(@NonNull String event, @Nullable JSONObject data, int delaySec);

    void trackBundleEventDelayed(@NonNull String event, @Nullable Bundle data, int delaySec);

    /**
     * These two forms carry no nullability annotations, unlike trackEvent, and the second adds a
     * free-form type string.
     */
    void trackEventWithParams(String event, JSONObject params);

    void trackEventWithType(String event, JSONObject params, String type);

    @Deprecated
    void trackLegacyEvent(@NonNull String event, @Nullable JSONObject data);

    void trackEvent(@NonNull String event, @Nullable JSONObject data);

    void trackBundleEvent(@NonNull String event, @Nullable Bundle data);

    void setLaunchFrom(String source);

    /**
     * The session timeout is given in seconds as a long, while setTimestamp takes a boxed Long
     * that can be null.
     */
    void setSessionTimeout(long timeoutSeconds);

    void setTimestamp(Long ts);

    void start();

    void stopSession();

    boolean hasStarted();

    void setPageName(String title);

    void setReferrer(String referrer);

    /**
     * The report interval is given in whole seconds, while TimerCallback reports its own interval
     * in milliseconds.
     */
    void setTimerCallback(int reportIntervalSeconds, TimerCallback callback);

    void enableViewExposure(View target);

    void trackViewExposure(View target, JSONObject data);

    /**
     * Must be called on the main thread; passing null is allowed by the annotation.
     */
    @MainThread
    void setAbCallback(@Nullable AbCallback callback);

    /**
     * Takes the same AbCallback type as setAbCallback but states no thread requirement.
     */
    void setConfigCallback(@Nullable AbCallback callback);

    void setCrashSwitch(boolean enableCrash, String channel);

    void setSessionTag(String tag);

    ViewExposureManager getExposureManager();

    /**
     * Listeners and callbacks are registered and removed in matching pairs, so the same instance
     * should be passed to both calls.
     */
    void removeEventListener(EventListener callback);

    void addEventListener(EventListener callback);

    void addEventCallback(EventCallback callback);

    void removeEventCallback(EventCallback callback);

    /**
     * Deprecated pair that links a LegacyListener to an EventListener; removal takes both objects.
     */
    @Deprecated
    void removeLegacyCallback(EventListener listener, LegacyListener legacyCallback);

    @Deprecated
    void addLegacyCallback(EventListener listener, LegacyListener legacyCallback);

    /**
     * Both methods take a NetworkListener; one is named add and the other set, and the interface
     * does not say how they differ.
     */
    void addNetworkListener(NetworkListener callback);

    void setNetworkListener(NetworkListener callback);

    void trackViewEvent(View view, JSONObject data);

    void trackPageStart(Activity activity, JSONObject data);

    void trackPageEnd(Activity activity);

    /**
     * Coordinates are passed as float values, together with a country code string.
     */
    void trackLocation(float latitude, float longitude, String countryCode);

    /**
     * Both A/B setters take non-null strings; setAbTestValue needs both the key and the value.
     */
    void setExternalAbVersion(@NonNull String versions);

    void setCustomValue(String key, Object value);

    void setAbTestValue(@NonNull String key, @NonNull String value);

    @Deprecated
    void setAbConfig(@NonNull AbConfig config);

    void bindUserObject(Object bindObj, String uniqueAppId);

    void setUserObject(Object userObject);

    void setObjectProperties(Object target, JSONObject properties);

    /**
     * Takes a map of string ids and reports the outcome through the given bind callback.
     */
    void bindIds(Map<String, String> ids, IDBindCallback callback);

    void setUserProfile(JSONObject profile);

    void setOnceProfile(JSONObject profile);

    void setProfileIncrement(JSONObject profile);

    void setProfileEnabled(boolean enabled);

    /**
     * Marked for a worker thread, so callers should not invoke it from the main thread;
     * flushEvents carries the same rule.
     */
    @WorkerThread
    void flush();

    @WorkerThread
    void flushEvents();

    void trackRawEvent(JSONObject rawEvent);

    @Deprecated
    void sendWithCallback(JSONObject data, ResultCallback callback);

    @Deprecated
    void sendLegacyEvent(JSONObject data, ResultCallback callback);

    @Deprecated
    void setLegacyHandler(LegacyDataHandler handler);

    void setAppVersion(@NonNull String version);

    /**
     * Takes the list of field names and a boolean allow flag that selects how the list is applied.
     */
    void setDisabledFields(List<String> fields, boolean allow);

    void setChannel(@NonNull String channel);

    void setSubChannel(String subChannel);

    String getAppKey();

    void setSecretKey(@Nullable String secretKey);

    void setEnabled(boolean enabled);

    void flushExposedVids();

    boolean isRunning();

    void setDataHandler(ResponseCallback handler);

    @Deprecated
    void setDebugMode(boolean debug);

    void setLogLevel(int level);

    @Deprecated
    void setHeaderProcessor(HeaderProcessor processor);

    /**
     * Class exclusion is queried per Class object; addIgnoredClasses and removeIgnoredClasses take
     * varargs, so several classes can be passed in one call.
     */
    boolean isClassExcluded(Class<?> clazz);

    void setCustomHeader(HashMap<String, Object> header);

    void addIgnoredClasses(Class<?>... classes);

    void removeIgnoredClasses(Class<?>... classes);

    void trackDialogShow(Dialog dialog, String tag);

    void setAutoTrackEnabled(boolean enabled);

    void setViewTag(@NonNull View view, @NonNull String tag);

    void setViewType(@NonNull View view, @NonNull String type);

    void setAppRegion(@NonNull String region);

    void setUserAgent(@NonNull String userAgent);

    @NonNull String getSessionKey();

    /**
     * The permission group is passed as a plain int, not an enum.
     */
    void requestPermission(@NonNull Activity activity, int permissionGroup);

    void mergeHeader(JSONObject header);

    void setViewLabel(View view, String label);

    DataProcessor getDataProcessor();

    void setDataEncryptor(DataProcessor encryptor);

    void setUserUniqueId(@NonNull String uniqueId);

    @Deprecated
    String getLegacyAppId();

    PreferenceStore getKeyValueStore(@NonNull String name);

    void ignoreView(View view);

    int getSessionCount();

    @Nullable PageTracker getPageTracker();

    void setPageCallback(PageCallback callback);

    void setPageTracker(PageTracker tracker);

    ResponseCallback getEncryptor();

    void setWhitelistEvents(String[] events);

    void pauseTracking();

    boolean isTrackingPaused();

    EventManager getEventManager();

    /**
     * Declares reflective and JSON checked exceptions, so every caller must catch them or declare
     * them.
     */
    void handleDeepLink(Uri uri)
      throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException,
      JSONException;

    String getServerUrl();

    void addEventInterceptor(EventInterceptor interceptor);

    void removeEventInterceptor(EventInterceptor interceptor);

    void clearCache();

    @Deprecated
    void setAccount(Account account);

    boolean isActivated();

    void setCustomParams(Map<String, String> customParams);

    @Deprecated
    Map<String, String> getCustomParams();

    boolean isViewIgnored(View view);

    @Deprecated
    boolean isDebugMode();

    @Nullable AppSettings getSettings();

    void setProfile(JSONObject localProfile);

    void setApplicationContext(@NonNull Context applicationContext);

    JSONObject getViewInfo(View view);

    @Nullable ProfileStore getProfileStore();

    /**
     * May return null even though a default is supplied; getTypedValue also takes a Class token
     * for the expected type.
     */
    @Nullable <T> T getValueOrDefault(String key, T defaultValue);

    <T> T getTypedValue(String key, T defaultValue, Class<T> type);

    boolean isUploading();

    boolean isInitialized();

    boolean shouldReport();

    boolean isForeground();

    @NonNull String getUserId();

    @NonNull String getAppName();

    /**
     * Both the key and the type may be null.
     */
    void setCustomIdentity(@Nullable String key, @Nullable String type);

    @Deprecated
    LegacyDataHandler getLegacyProcessor();
}
