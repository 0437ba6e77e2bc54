/*
 * Hosts a Flutter email login screen and bridges it to native code over the "email_login_page"
 * method channel. configureFlutterEngine registers a handler for calls from Dart: login success,
 * analytics events, navigation to terms and policy pages, URL and header lookups, and saving
 * credentials. Each onResume pushes the base URL, the request headers and any saved email and
 * password back to Dart. A successful login response is parsed with Gson, stored through
 * ProUserManager and AppDatabase, and reported to Analytics. The activity finishes once the
 * pro-user info request reports either success or a message.
 */
package ai.ixtero.caption.login;

import ai.ixtero.caption.base.utils.LocaleUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.base.utils.DateUtils;
import ai.ixtero.caption.base.utils.AppUtil;
import ai.ixtero.caption.comm.LoginType;
import ai.ixtero.caption.comm.manager.CountryManager;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.model.response.AccountInfoResponse;
import ai.ixtero.caption.comm.model.response.LoginResponse;
import ai.ixtero.caption.comm.model.response.ProUserInfo;
import ai.ixtero.caption.comm.net.BaseResponse;
import ai.ixtero.caption.comm.utils.RequestInfoUtils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import ai.ixtero.caption.comm.db.AppDatabase;
import app.events.EventPoster;
import app.net.JsonCallback;
import app.net.WebUrls;
import app.caption.api.CaptionApiRepository;
import analytics.Analytics;
import app.AppContextHolder;
import prefs.PreferenceStore;
import cn.norvofen.caption.R;
import route.RouteHelper;

public class FlutterLoginActivity extends FlutterActivity {
    public static final String TAG = "BpFlutterActivity";
    /**
     * Both the incoming handler and the outgoing pushes build their channels on this name, so it
     * must match the channel name used on the Dart side.
     */
    public static final String CHANNEL_NAME = "email_login_page";
    public static final String EMAIL_KEY = "email";
    /**
     * Used as the argument key sent to Dart, and also, with the email appended, as the preference
     * key that holds the password.
     */
    public static final String PASSWORD_KEY = "password";

    /**
     * Shared by handleEmailLogin for its round trip from an untyped map to JSON to a typed
     * response.
     */
    public final Gson gson = new Gson();

    /**
     * Both builders target this subclass rather than FlutterActivity, so the channel handling
     * below applies to launched screens.
     */
    public static FlutterActivity.CachedEngineIntentBuilder withCachedEngine(@NonNull String cachedEngineId) {
        return new FlutterActivity.CachedEngineIntentBuilder(FlutterLoginActivity.class, cachedEngineId);
    }

    @NonNull
    public static FlutterActivity.NewEngineIntentBuilder newEngineBuilder() {
        return new FlutterActivity.NewEngineIntentBuilder(FlutterLoginActivity.class);
    }

    @NonNull
    public static Intent createDefaultIntent(@NonNull Context launchContext) {
        return newEngineBuilder().build(launchContext);
    }

    @Override
    public void attachBaseContext(Context context) {
        // Wrapping happens before super, so resources read later, such as the web page titles, go
        // through the context that LocaleUtils.wrapContext returns.
        super.attachBaseContext(LocaleUtils.wrapContext(context));
    }

    /**
     * Fetches account info asynchronously and logs a "login" event with the user id, the credit
     * and the email method. On the message path only the default handling runs, so no event is
     * logged.
     */
    private void reportAccountCredit(final long userId) {
        new CaptionApiRepository().getAccountInfo(new JsonCallback<AccountInfoResponse>() {
            @Override
            public void onSuccess(AccountInfoResponse data) {
                long credit = data.getAccountCredit();
                Map<String, Object> params = new HashMap<>();
                params.put("userid", userId);
                params.put("accountCredit", credit);
                params.put("method", LoginType.EMAIL.getValue());
                Analytics.getInstance().logEventWithParams("login", params);
            }

            @Override
            public void onMessage(String msg) {
                super.onMessage(msg);
            }
        });
    }

    /**
     * The channel delivers untyped structures, so a Map or JSONObject argument is serialized back
     * to JSON and parsed as BaseResponse<LoginResponse>. Any other argument type leaves
     * baseResponse null.
     */
    private void handleEmailLogin(Object object, final MethodChannel.Result result) {
        BaseResponse<LoginResponse> baseResponse = null;

        if (object instanceof Map || object instanceof JSONObject) {
            try {
                String jsonString = gson.toJson(object);
                baseResponse = gson.fromJson(jsonString,
                        new TypeToken<BaseResponse<LoginResponse>>() {
                        }.getType());

                // On a successful response it sets the login method property, logs
                // dev_login_result with 0/0, and stores 3 as the last login method.
                if (baseResponse != null && baseResponse.isSuccess()) {
                    Analytics.getInstance().setUserProperty("login_method", "Email");
                    reportLoginResult(0, 0);

                    PreferenceStore.getInstance().putInt("key_last_login_method", 3);
                }
            } catch (Exception e) {
                LogUtils.error(TAG, "handleEmailLoginSuccess: " + e.getMessage());
                // A parse failure is reported as zmState 4 with errCode 2000.
                reportLoginResult(4, 2000);
            }
        }

        // A non-success response, a parse failure or an unsupported argument replies with error
        // "-1" and saves nothing.
        if (baseResponse == null || !baseResponse.isSuccess()) {
            result.error("-1", null, null);
            return;
        }

        // The session token, user id and nickname are stored before any follow-up request is
        // started.
        ProUserManager.getInstance().saveLoginInfo(
                baseResponse.getData().getToken(),
                baseResponse.getData().getUser().userId,
                baseResponse.getData().getNickname());
        ProUserManager.getInstance().saveName(baseResponse.getData().getFirstName(), baseResponse.getData().getLastName());

        // Both callbacks post event 1 and close the screen, so a message from this request still
        // ends the login flow.
        new CaptionApiRepository().getProUserInfo(new JsonCallback<ProUserInfo>() {
            @Override
            public void onSuccess(ProUserInfo data) {
                EventPoster.getInstance().postEvent(1);
                FlutterLoginActivity.this.finish();
            }

            @Override
            public void onMessage(String msg) {
                super.onMessage(msg);
                EventPoster.getInstance().postEvent(1);
                FlutterLoginActivity.this.finish();
            }
        });

        // These steps run right after the request is started and do not depend on its callback's
        // result.
        AppDatabase.getInstance().saveUser(baseResponse.getData().getUser());
        ProUserManager.getInstance().setLoginType(0);

        reportAccountCredit(baseResponse.getData().getUser().userId);

        // The two flags are checked independently, so one user can both be reported as new and
        // marked for the new-user preference.
        if (baseResponse.getData().isNewUser()) {
            reportNewUser(baseResponse.getData().getUser().userId);
        }
        if (baseResponse.getData().isAbleNewUserIndulgence()) {
            markNewUser(baseResponse.getData().getUser().userId);
        }

        result.success(null);
    }

    /**
     * Forwards an analytics event named by Dart. An empty name is rejected. Null arguments log a
     * plain event, and a Map is logged as parameters. Any other type, such as a List, is rejected
     * without logging anything.
     */
    private void handlePingback(String call, Object arguments, MethodChannel.Result result) {
        LogUtils.info(TAG, "handlePingback: " + call);
        if (TextUtils.isEmpty(call)) {
            result.error("-1", "empty event name", null);
            return;
        }

        if (arguments == null) {
            Analytics.getInstance().logEvent(call);
        } else if (arguments instanceof Map) {
            Analytics.getInstance().logEventWithParams(call, (Map) arguments);
        } else {
            result.error("-1", "invalid params", null);
            return;
        }
        result.success(null);
    }

    /**
     * A raw-typed wrapper used by the getUrlheader call.
     */
    private static HashMap getHeaders() {
        return buildRequestHeaders();
    }

    @NonNull
    private static HashMap<String, String> buildRequestHeaders() {
        // A new map is built on every call, so language, timezone, stored IP data and login state
        // are read at call time. The auth-token header is added only while ProUserManager reports
        // the user as logged in.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json;charset=utf-8");
        headers.put("source", String.valueOf(2));
        headers.put("product", String.valueOf(70));
        headers.put("bpcookie", RequestInfoUtils.getQueryParams(AppContextHolder.getContext()));
        headers.put("hycaption-lang", CountryManager.getInstance().getCurrentLanguageCode());
        headers.put("hycaption-area", Locale.getDefault().getCountry());
        headers.put("zmh-tzint", String.valueOf(DateUtils.getTimezoneOffset()));
        headers.put("zmh-ipapi-info", PreferenceStore.getInstance().getString("key_get_ip_api_data"));
        headers.put("hycaption-vc", String.valueOf(AppUtil.getVersionCode(AppContextHolder.getContext())));
        if (ProUserManager.getInstance().isLoggedIn()) {
            headers.put("auth-token", ProUserManager.getInstance().getToken());
        }
        return headers;
    }

    private void saveUserInfo(@NonNull MethodCall methodCall) {
        String email = methodCall.<String>argument("email");
        String password = methodCall.<String>argument("password");

        savePreference(EMAIL_KEY, email);
        savePreference(PASSWORD_KEY + email, password);
    }

    /**
     * Adds "channel" only when a non-empty key_kol_name is stored. A second registration event is
     * then sent through trackEventWithParams.
     */
    private void reportNewUser(long userId) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("method", LoginType.EMAIL.getValue());
        hashMap.put("userid", userId);
        if (!TextUtils.isEmpty(PreferenceStore.getInstance().getString("key_kol_name"))) {
            hashMap.put("channel", PreferenceStore.getInstance().getString("key_kol_name"));
        }
        Analytics.getInstance().logEventWithParams("newRegisterUser", hashMap);

        Map<String, Object> afParams = new HashMap<>();
        afParams.put("af_registration_method", LoginType.EMAIL.getValue());
        Analytics.getInstance().trackEventWithParams("af_complete_registration", afParams);
    }

    /**
     * Reads and writes share the "key_prefix_for_flutter_" prefix, so values saved by saveUserInfo
     * are what pushSavedUserInfo reads back.
     */
    private String readPreference(String key, String defValue) {
        return PreferenceStore.getInstance().getString("key_prefix_for_flutter_" + key, defValue);
    }

    private void savePreference(String key, String value) {
        PreferenceStore.getInstance().putString("key_prefix_for_flutter_" + key, value);
    }

    private void pushBaseUrl(MethodChannel channel) {
        String baseUrl = WebUrls.getBaseUrl();
        channel.invokeMethod("setFlutterUrl", baseUrl);
        LogUtils.info(TAG, "set baseUrl=" + baseUrl);
    }

    /**
     * Called on every resume. A null engine skips all three pushes, which then run in order: base
     * URL, headers, saved user info. Resending on each resume lets Dart pick up headers that
     * changed meanwhile, such as a new auth token.
     */
    private void setupMethodChannel() {
        FlutterEngine engine = getFlutterEngine();
        LogUtils.info(TAG, "setFlutterHttp: engine=" + engine);

        if (engine == null) {
            return;
        }

        // This channel object only sends calls. It sets no handler, so the handler registered in
        // configureFlutterEngine stays in place.
        MethodChannel channel = new MethodChannel(engine.getDartExecutor(), CHANNEL_NAME);
        pushBaseUrl(channel);
        pushHeaders(channel);
        pushSavedUserInfo(channel);
    }

    private void pushHeaders(MethodChannel channel) {
        HashMap headers = buildRequestHeaders();
        channel.invokeMethod("setFlutterUrlHeaders", headers);
        // Log only header names; values carry the auth token and cookie
        LogUtils.info(TAG, "set header=" + headers.keySet());
    }

    /**
     * The zmState/errCode pairs in this class are 0/0 for a successful response and 4/2000 when
     * parsing throws.
     */
    private void reportLoginResult(int zmState, int errCode) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("loginMethod", "Email");
        hashMap.put("zmState", zmState);
        hashMap.put("errCode", errCode);
        Analytics.getInstance().logEventWithParams("dev_login_result", hashMap);
    }

    /**
     * The key is per user: id 42 gives "key_is_new_user_42".
     */
    private void markNewUser(long id) {
        PreferenceStore.getInstance().putBoolean("key_is_new_user_" + id, true);
    }

    /**
     * The password lookup depends on the email read first. If either value is missing or empty,
     * nothing is sent. Otherwise a fresh header map, plus the email and password, goes to Dart in
     * one "setUserInfo" call.
     */
    private void pushSavedUserInfo(MethodChannel channel) {
        String email = readPreference(EMAIL_KEY, null);
        String password = readPreference(PASSWORD_KEY + email, null);
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            return;
        }
        HashMap headers = buildRequestHeaders();
        headers.put(EMAIL_KEY, email);
        headers.put(PASSWORD_KEY, password);

        channel.invokeMethod("setUserInfo", headers);
        LogUtils.info(TAG, "invoke setUserInfo for " + email);
    }

    @Override
    public void onResume() {
        super.onResume();
        setupMethodChannel();
    }

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        MethodChannel channel = new MethodChannel(flutterEngine.getDartExecutor(), CHANNEL_NAME);
        channel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
                LogUtils.info(TAG, "onMethodCall: " + call.method);
                if ("emailLoginSuccess".equals(call.method)) {
                    handleEmailLogin(call.argument("data"), result);
                    return;
                }
                if ("pingbackCommonEvent".equals(call.method)) {
                    handlePingback(call.<String>argument("EventName"), call.argument("Parameters"), result);
                    return;
                }
                if ("returnToNativePage".equals(call.method)) {
                    // Finishes the activity first, then acknowledges the call.
                    finish();
                    result.success(null);
                    return;
                }
                if ("routesToService".equals(call.method)) {
                    Map<String, String> params = new HashMap<>();
                    // Both routing branches open the same web activity, passing a localized title
                    // and the matching URL.
                    params.put("web_title", getString(R.string.terms_of_service));
                    params.put("web_url", WebUrls.getUserServiceUrl());
                    RouteHelper.navigateWithStringParams("/module_other/WebActivity", params);
                    result.success(null);
                    return;
                }
                if ("routesToPolicy".equals(call.method)) {
                    Map<String, String> params = new HashMap<>();
                    params.put("web_title", getString(R.string.privacy_policy));
                    params.put("web_url", WebUrls.getPrivacyPolicyUrl());
                    RouteHelper.navigateWithStringParams("/module_other/WebActivity", params);
                    result.success(null);
                    return;
                }
                // Gives Dart on demand the same base URL that pushBaseUrl sends on resume.
                if ("getUrl".equals(call.method)) {
                    String url = WebUrls.getBaseUrl();
                    LogUtils.info(TAG, "GET baseUrl=" + url);
                    result.success(url);
                    return;
                }
                // Returns a freshly built header map, the same content that pushHeaders sends.
                if ("getUrlheader".equals(call.method)) {
                    HashMap headers = getHeaders();
                    // Log only header names; values carry the auth token and cookie
                    LogUtils.info(TAG, "GET header=" + headers.keySet());
                    result.success(headers);
                    return;
                }
                if ("saveUserInfo".equals(call.method)) {
                    // Being the last branch, it needs no return after replying.
                    saveUserInfo(call);
                    result.success(null);
                }
            }
        });
    }
}
