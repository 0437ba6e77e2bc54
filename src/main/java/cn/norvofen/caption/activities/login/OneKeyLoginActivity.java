/*
 * Drives a one-tap phone-number login through the gateway auth SDK, falling back to the password
 * login screen whenever that path cannot finish. On start it fetches the SDK secret from the
 * server, then configures PhoneNumberAuthHelper, pre-fetches the number, builds the auth page and
 * requests a login token. A token from the SDK is sent to the server; a successful reply saves the
 * session, then VIP info is fetched before the activity closes. One shared loadingDialog stays
 * visible across these asynchronous steps, and each exit path dismisses it and quits the SDK page
 * before finishing.
 */
package cn.norvofen.caption.activities.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.norvofen.caption.Application;
import cn.norvofen.caption.R;
import cn.norvofen.caption.activities.BaseActivity;
import cn.norvofen.caption.activities.LoginActivity;
import cn.norvofen.caption.api.NorvoFenApiClient;
import cn.norvofen.caption.db.DBManager;
import cn.norvofen.caption.manager.SessionManager;
import cn.norvofen.caption.utils.AnalyticsTracker;
import cn.norvofen.caption.utils.DeviceUtils;
import cn.norvofen.caption.utils.DynamicLyricSupport;
import cn.norvofen.caption.utils.UrlConfig;

import com.google.gson.Gson;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.ResultCode;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each step runs from the callback of the step before, so the order is onCreate, fetchSecretCode,
 * setupAuthHelper, configureAuthPage, tokenListener, submitOneKeyLogin, fetchVipInfo.
 */
public class OneKeyLoginActivity extends BaseActivity {

    private static final String TAG = "OneKeyLoginActivity";
    private TokenResultListener tokenListener;
    private PhoneNumberAuthHelper authHelper;

    /**
     * Secret passed to setAuthSDKInfo when the server reply lacks a usable key or the fetched key
     * is null or empty.
     */
    private final String encodedSecret =
        "YOUR_PNVS_SECRET_KEY";

    private boolean tokenRequested = false;
    private boolean secretReady = false;

    private Dialog loadingDialog;
    private Dialog pendingDialog;

    private void logMessage(String message) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_key_login);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorBackgroundBlack));
        // 状态栏图标使用浅色
        View rootView = getWindow().getDecorView();
        int flags = rootView.getSystemUiVisibility();
        flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR; // 清除浅色状态栏标志
        rootView.setSystemUiVisibility(flags);
        // A userId other than -1L is taken as an existing session, so the screen closes at once.
        // loadingDialog and authHelper are still null here, which is why closeLoginPage
        // null-checks both.
        if (SessionManager.userId != -1L)
        {
            closeLoginPage();
            return;
        }
        // The dialog must exist before fetchSecretCode, which calls isShowing and show on it
        // without a null check.
        createLoadingDialog();
        fetchSecretCode();
        AnalyticsTracker.trackEvent("showLocalNumOneKeyLoginPage");
        setupToolbar(false, false, null);
        setSwipeBackEnabled(false);
    }

    /**
     * Shows the loading dialog and asks the server for the SDK secret. The dialog stays up until a
     * later step dismisses it.
     */
    private void fetchSecretCode() {
        if (!loadingDialog.isShowing())
        {
            loadingDialog.show();
        }
        Call<ResponseBody> call = NorvoFenApiClient.getInstance().getOneKeyLoginSecretCode();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // No body means the one-tap path cannot start, so the user goes straight to
                // password login.
                if (response.body() == null)
                {
                    openPasswordLogin();
                    return;
                }
                try {
                    JSONObject responseObj = new JSONObject(response.body().string());
                    int code = responseObj.optInt("code",-1);
                    JSONObject dataObj = responseObj.optJSONObject("data");
                    // A parsed reply with a non-zero code or no data object still continues with
                    // the fallback secret. Only network failure, a null body or a parse exception
                    // switches to password login. For example, {"code":1} uses encodedSecret, and
                    // unreadable text goes to the catch below.
                    if (code != 0 || dataObj == null)
                    {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setupAuthHelper(encodedSecret);
                            }
                        });
                    }
                    else {
                        // optString returns "" when the key is absent. setupAuthHelper then treats
                        // "" like null and uses the fallback secret.
                        String secretKey = dataObj.optString("pnvsSecretKey");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setupAuthHelper(secretKey);
                            }
                        });
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                    openPasswordLogin();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                openPasswordLogin();
            }
        });
    }

    /**
     * Runs only after a successful login. Every outcome, including failure, a null body or bad
     * JSON, dismisses the dialog and finishes through closeLoginPage. The VIP data is stored only
     * when the code is 0 and a data object is present.
     */
    private void fetchVipInfo(String token) {
        Call<ResponseBody> vipCall = NorvoFenApiClient.getInstance().getUserVipInfo(token);
        vipCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (OneKeyLoginActivity.this.loadingDialog.isShowing()) {
                    OneKeyLoginActivity.this.loadingDialog.dismiss();
                }
                closeLoginPage();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (OneKeyLoginActivity.this.loadingDialog.isShowing()) {
                    OneKeyLoginActivity.this.loadingDialog.dismiss();
                }
                if (response.body() == null)
                {
                    closeLoginPage();
                    return;
                }
                try {
                    JSONObject responseObj = new JSONObject(response.body().string());
                    int code = responseObj.optInt("code",-1);
                    JSONObject dataObj = responseObj.optJSONObject("data");
                    if (code == 0 && dataObj != null) {
                        DynamicLyricSupport.saveVipInfo(dataObj.toString());
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached whether or not parsing succeeded, so the page always closes once a
                // response arrives.
                closeLoginPage();
            }
        });
    }

    /**
     * Not cancelable by back press or outside touch, so the user cannot dismiss it while a request
     * or SDK step is still pending.
     */
    private void createLoadingDialog() {
        loadingDialog = new Dialog(this);
        loadingDialog.setContentView(R.layout.dialog_loading);
        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Builds the token listener, registers the secret and listeners with the SDK, and checks
     * whether one-tap login is possible here. If it is, the number is pre-fetched. If not, the
     * user is sent to password login.
     */
    private void setupAuthHelper(String secret) {
        tokenListener = new TokenResultListener() {
            @Override
            public void onTokenFailed(String s) {
                logMessage("onTokenFailed:" + s);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        authHelper.hideLoginLoading();
                        try
                        {
                            TokenRet ret = new Gson().fromJson(s, TokenRet.class);
                            if (ret != null)
                            {
                                if (ret.getCode().equals("700000"))
                                {
                                    closeLoginPage();
                                }
                                else
                                {
                                    openPasswordLogin();
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onTokenSuccess(String s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        logMessage("onTokenSuccess:" + s);
                        try{
                            TokenRet ret = new Gson().fromJson(s, TokenRet.class);
                            if (ret != null)
                            {
                                String code = ret.getCode();
                                if (code.equals("600001")) {
                                    if (loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                } else if (code.equals("600000")) {
                                    String token = ret.getToken();
                                    submitOneKeyLogin(token);
                                } else {
                                    if (loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                    showToast(ret.getMsg());
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        // The instance is obtained with the listener, and the same listener is registered again
        // below through setAuthListener.
        authHelper = PhoneNumberAuthHelper.getInstance(this, tokenListener);

        // Covers both the null from a caller and the "" that optString returns for a missing key.
        if (secret == null || secret.isEmpty())
        {
            secret = encodedSecret;
        }
        authHelper.setAuthSDKInfo(secret);
        authHelper.setAuthListener(tokenListener);
        authHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonObj) {
                // Only clicks whose code matches CODE_ERROR_USER_LOGIN_BTN are counted as one-tap
                // button presses. Other UI codes are just passed to logMessage.
                if (ResultCode.CODE_ERROR_USER_LOGIN_BTN.equals(code)) {
                    AnalyticsTracker.trackEvent("clickLocalNumOneKeyLogin");
                }
                logMessage("OnUIControlClick:code=" + code + ", jsonObj=" + (jsonObj == null ? "" : jsonObj));
            }
        });
        // The analytics flag records whether this device could use one-tap login.
        if (authHelper.checkEnvAvailable()) {
            AnalyticsTracker.setOneKeyEnabled(true);
            // The pre-fetch is given a 5000 timeout. Both its success and failure callbacks go on
            // to configureAuthPage, so a failed pre-fetch does not abort the flow. Only the
            // "inner" channel also shows the failure text as a toast.
            authHelper.accelerateLoginPage(5000, new PreLoginResultListener() {
                @Override
                public void onTokenSuccess(String s) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            logMessage(s + "预取号成功！");
                            configureAuthPage();
                        }
                    });
                }

                @Override
                public void onTokenFailed(String s, String s1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            logMessage(s + "预取号失败:\n" + s1);
                            if ("inner".equals(Application.channel))
                            {
                                showToast("预取号失败:\n" + s1);
                            }
                            configureAuthPage();
                        }
                    });

                }
            });
        } else {
            // With no usable environment there is nothing to show, so the user goes to password
            // login.
            AnalyticsTracker.setOneKeyEnabled(false);
            openPasswordLogin();
        }
    }

    /**
     * Sends the SDK token to the server as a JSON body such as {"token":"abc"}. The dialog is kept
     * visible from here until a reply is handled.
     */
    private void submitOneKeyLogin(String token)
    {
        if (!loadingDialog.isShowing())
        {
            loadingDialog.show();
        }

        Map<String, String> dataDict = new HashMap<>();
        dataDict.put("token", token);

        JSONObject jsonObject = new JSONObject(dataDict);
        String requestData = jsonObject.toString();

        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json"),
                requestData
        );
        Call<ResponseBody> call = NorvoFenApiClient.getInstance().oneKeyLogin(requestBody);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                OneKeyLoginActivity.this.showToast(OneKeyLoginActivity.this.getString(R.string.failed));
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() == null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    OneKeyLoginActivity.this.showToast(OneKeyLoginActivity.this.getString(R.string.failed));
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(response.body().string());
                    int code = obj.optInt("code", -1);
                    String message = obj.optString("message", "");
                    String dataStr = obj.optString("data", "");
                    // On code 0 the local works are deleted before the new session is saved. The
                    // dialog is left showing because fetchVipInfo dismisses it and closes the
                    // page. RESULT_OK is set first so the caller sees success after finish.
                    if (code == 0) {
                        DBManager.getInstance().deleteAllWorks();
                        // data was read with optString, which gives an object's JSON text. A
                        // missing data field yields "", which throws JSONException here and is
                        // handled by the catch below, after deleteAllWorks has already run.
                        JSONObject dataObj = new JSONObject(dataStr);
                        String token = dataObj.optString("token");
                        // optLong and optString return 0 and "" for absent keys, so those defaults
                        // would be saved as the session.
                        long userId = dataObj.optLong("userId");
                        String bpPhone = dataObj.optString("loginMobile");
                        boolean isNewUser = dataObj.optBoolean("isNewUser");
                        SessionManager.getInstance().saveUserSession(userId, token, bpPhone, null, isNewUser);
                        OneKeyLoginActivity.this.showToast(OneKeyLoginActivity.this.getString(R.string.login_success));
                        OneKeyLoginActivity.this.setResult(RESULT_OK);
                        fetchVipInfo(token);
                    } else {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        OneKeyLoginActivity.this.showToast(message);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    OneKeyLoginActivity.this.showToast(OneKeyLoginActivity.this.getString(R.string.failed));
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    OneKeyLoginActivity.this.showToast(OneKeyLoginActivity.this.getString(R.string.failed));
                }
            }
        });
    }

    /**
     * Shows the loading dialog, adds a custom layout whose other-number link leads to password
     * login, sets the look of the auth page, then requests the token. The token result arrives in
     * tokenListener, not here.
     */
    private void configureAuthPage() {
        loadingDialog.show();
        AuthRegisterXmlConfig authRegisterXmlConfig = new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.layout_one_key_login, new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        // The view is looked up through the activity's findViewById rather than
                        // through the view passed to onViewCreated.
                        findViewById(R.id.tv_login_by_another_phone_num).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AnalyticsTracker.trackEvent("clickOtherWayLogin");
                                openPasswordLogin();
                            }
                        });
                    }
                }).build();
        authHelper.addAuthRegisterXmlConfig(authRegisterXmlConfig);
        AuthUIConfig.Builder config = new AuthUIConfig.Builder()
                .setAppPrivacyOne(getString(R.string.text_link_user_agreement), UrlConfig.getUserAgreementUrl())
                .setAppPrivacyTwo(getString(R.string.text_link_user_privacy), UrlConfig.getUserPrivacyUrl())
                .setAppPrivacyColor(getResources().getColor(R.color.colorLabelCaptionStyle), getResources().getColor(R.color.colorTabSelectedPink))
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setLightColor(false)
                .setLogBtnBackgroundPath("selector_button_gradient_default")
                .setLogBtnHeight(44)
                .setLogBtnWidth(296)
                .setLogBtnOffsetY(270)
                .setLogBtnTextSize(15)
                .setLogBtnText(getString(R.string.text_one_key_login))
                .setLogBtnTextColor(Color.WHITE)
                .setLogoImgPath("about_ico")
                .setLogoHidden(true)
                .setNumberColor(Color.WHITE)
                .setNumFieldOffsetY(150)
                .setNumberSize(30)
                .setNavColor(getResources().getColor(R.color.colorBackgroundBlack))
                .setNavText(getString(R.string.login))
                .setPageBackgroundPath("activity_black_bg")
                .setPrivacyState(false)
                .setScreenOrientation(7)
                .setSloganOffsetY(188)
                .setSloganTextColor(getResources().getColor(R.color.colorLabelCaptionStyle))
                .setSloganTextSize(12)
                .setStatusBarHidden(false)
                .setStatusBarColor(Color.BLACK)
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LOW_PROFILE)
                .setSwitchAccHidden(true)
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setWebNavColor(Color.BLACK)
                .setWebViewStatusBarColor(Color.BLACK)
                .setWebNavTextColor(Color.WHITE)
                .setPrivacyOffsetY(400)
                .setCheckboxHidden(false)
                .setCheckedImgPath("icon_checkbox_checked")
                .setUncheckedImgPath("icon_checkbox_uncheck");
        // Domestic devices start with the privacy box unchecked and use 14 for the privacy text
        // size. Other devices start with it already checked.
        if (DeviceUtils.isDomestic())
        {
            config.setPrivacyState(false)
                  .setPrivacyTextSize(14);
        }
        else
        {
            config.setPrivacyState(true);
        }
        authHelper.setAuthUIConfig(config.create());
        // Opens the SDK auth page with a 5000 timeout. The outcome comes back through
        // tokenListener's onTokenSuccess or onTokenFailed.
        authHelper.getLoginToken(this, 5000);
    }

    /**
     * Listeners and the custom layout config are detached so the SDK no longer calls back into
     * this destroyed activity. authHelper is null when onCreate returned early or setupAuthHelper
     * never ran.
     */
    @Override
    protected void onDestroy() {
        if (authHelper != null) {
            authHelper.setAuthListener(null);
            authHelper.setUIClickListener(null);
            authHelper.removeAuthRegisterXmlConfig();
        }
        super.onDestroy();
    }

    /**
     * Can run from onCreate before the dialog or helper exist, hence the null checks. The SDK page
     * is quit before finish so it does not stay on screen over the closed activity.
     */
    private void closeLoginPage() {
        if (loadingDialog != null && loadingDialog.isShowing())
        {
            loadingDialog.dismiss();
        }
        if (authHelper != null) {
            authHelper.quitLoginPage();
        }
        finish();
    }

    /**
     * Uses the same cleanup as closeLoginPage, but starts LoginActivity first. finish then removes
     * this screen, so back does not return to the one-tap flow.
     */
    private void openPasswordLogin()
    {
        if (loadingDialog != null && loadingDialog.isShowing())
        {
            loadingDialog.dismiss();
        }
        if (authHelper != null) {
            authHelper.quitLoginPage();
        }
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
