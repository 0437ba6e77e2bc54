/*
 * Completes Facebook and Google sign-in against the inherited captionApi, reports the outcome on
 * loginState as 1 for success and 2 for failure, and sends analytics events. The Facebook path
 * first reads the profile through a Graph API /me request and passes the id, name and picture URL
 * to loginWithFacebookToken, while Google callers pass these directly to loginWithGoogleToken. On
 * success both record the login_method property and a dev_login_result event, fetch account info
 * for a login event through trackLogin, and upload the avatar URL when it is not empty.
 * loadUserInfo reports separately on userInfoState.
 */
package app.login;

import androidx.annotation.NonNull;

import base.BaseViewModel;

import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.LoginType;
import ai.ixtero.caption.comm.model.response.AccountInfoResponse;
import ai.ixtero.caption.comm.model.response.LoginResponse;
import ai.ixtero.caption.comm.model.response.ProUserInfo;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import app.net.JsonCallback;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import analytics.Analytics;

public class SocialLoginViewModel extends BaseViewModel {
    public MutableLiveData<Integer> loginState = new MutableLiveData<>();
    public MutableLiveData<Integer> userInfoState = new MutableLiveData<>();
    public MutableLiveData<String> loginMessage = new MutableLiveData<>();

    public MutableLiveData<String> getLoginMessage() {
        return loginMessage;
    }

    /**
     * The Graph request is signed with the current AccessToken, while the token sent to the
     * backend comes from loginResult; the fields bundle limits what /me returns.
     */
    public void loginWithFacebook(LoginResult loginResult) {
        Bundle bundle = new Bundle();
        bundle.putString(
                "fields",
                "id,name,email,age_range,first_name,last_name,link,gender,locale,picture,"
                        + "timezone,updated_time,verified");
        GraphRequest request =
                new GraphRequest(
                        AccessToken.getCurrentAccessToken(),
                        "/me",
                        bundle,
                        HttpMethod.GET,
                        new GraphRequest.Callback() {
                            @Override
                            public void onCompleted(@NonNull GraphResponse response) {
                                // Failures before the backend call publish 2 and differ by
                                // errCode: 1000 when the response has no JSON object, 2000 when a
                                // key is absent, since org.json's getJSONObject and getString
                                // throw JSONException for missing keys.
                                try {
                                    JSONObject object = response.getJsonObject();
                                    if (object != null) {
                                        LogUtils.logVerbose("返回值", object.toString());
                                        // The avatar URL sits at picture.data.url; without a
                                        // picture object the whole login fails through the catch
                                        // below.
                                        String avatar = object.getJSONObject("picture").getJSONObject("data").getString("url");
                                        LogUtils.logVerbose("fb头像", avatar);
                                        loginWithFacebookToken(
                                                loginResult.getAccessToken().getToken(),
                                                object.getString("id"),
                                                object.getString("name"),
                                                avatar);
                                    } else {
                                        loginState.setValue(2);
                                        trackLoginResult("Facebook", 4, 1000); // 错误
                                    }
                                } catch (JSONException e) {
                                    loginState.setValue(2);
                                    trackLoginResult("Facebook", 4, 2000); // 错误
                                }
                            }
                        });
        // executeAsync returns at once; the login only continues inside onCompleted.
        request.executeAsync();
    }

    public MutableLiveData<Integer> getLoginState() {
        return loginState;
    }

    public MutableLiveData<Integer> getUserInfoState() {
        return userInfoState;
    }

    /**
     * Publishes 0 after onSuccess and -1 after onMessage; the profile itself is not kept.
     */
    public void loadUserInfo() {
        captionApi.getProUserInfo(new JsonCallback<ProUserInfo>() {
            @Override
            public void onMessage(String message) {
                super.onMessage(message);
                userInfoState.setValue(-1);
            }

            @Override
            public void onSuccess(ProUserInfo data) throws JSONException {
                userInfoState.setValue(0);
            }
        });
    }

    /**
     * uid and name go to the backend, and avatar is only used after success. onMessage reports
     * zmState 3 with no errCode and, unlike the e-mail flow, shows no toast.
     */
    public void loginWithFacebookToken(String token, String uid, String name, String avatar) {
        captionApi.loginWithFacebook(token, uid, name, new JsonCallback<LoginResponse>() {
            @Override
            public void onMessage(String message) {
                super.onMessage(message);
                loginState.setValue(2);
                trackLoginResult("Facebook", 3, 0); // 错误
            }

            @Override
            public void onSuccess(LoginResponse data) {
                loginState.setValue(1);
                Analytics.getInstance().setUserProperty("login_method", "Facebook");
                trackLoginResult("Facebook", 0, 0); // 成功
                // data.getUser() must be present here; the login event itself is sent later, from
                // trackLogin's own request.
                trackLogin(data.getUser().userId, LoginType.FACEBOOK);

                // TextUtils.isEmpty is true for both null and an empty string, so either skips the
                // upload.
                if (!TextUtils.isEmpty(avatar)) {
                    LogUtils.logVerbose("AppLog", "获取FB头像>>>" + avatar);
                    captionApi.uploadHeadImage(avatar);
                }

            }
        });
    }

    /**
     * Same steps as the Facebook token login, with Google as the method name and LoginType.GOOGLE.
     */
    public void loginWithGoogleToken(String token, String uid, String name, String avatar) {
        captionApi.loginWithGoogle(token, uid, name, new JsonCallback<LoginResponse>() {
            @Override
            public void onMessage(String message) {
                super.onMessage(message);
                loginState.setValue(2);
                trackLoginResult("Google", 3, 0); // 错误
            }

            @Override
            public void onSuccess(LoginResponse data) {
                loginState.setValue(1);
                Analytics.getInstance().setUserProperty("login_method", "Google");
                trackLoginResult("Google", 0, 0); // 成功
                trackLogin(data.getUser().userId, LoginType.GOOGLE);

                if (!TextUtils.isEmpty(avatar)) {
                    LogUtils.logVerbose("AppLog", "获取谷歌头像>>>" + avatar);
                    captionApi.uploadHeadImage(avatar);
                }


            }
        });
    }

    /**
     * The login event goes out only if the account info request succeeds, because onMessage adds
     * nothing to the default handling. The payload holds userid, accountCredit from the response
     * and method from loginType.getValue().
     */
    public void trackLogin(long userId, LoginType loginType) {
        // 登录成功之后获取账户信息
        // 然后上报埋点
        captionApi.getAccountInfo(new JsonCallback<AccountInfoResponse>() {
            @Override
            public void onMessage(String message) {
                super.onMessage(message);
            }

            @Override
            public void onSuccess(AccountInfoResponse data) {
                long accountCredit = data.getAccountCredit();
                Map<String, Object> map = new HashMap<>();
                map.put("userid", userId);
                map.put("accountCredit", accountCredit);
                map.put("method", loginType.getValue());

                Analytics.getInstance().trackEvent("login", map);
            }
        });
    }

    /**
     * Same payload as the e-mail flow. Example: ("Facebook", 4, 2000) sends loginMethod Facebook,
     * zmState 4 and errCode 2000.
     */
    public void trackLoginResult(String loginWay, int zmState, int errCode) {
        // 上报登录结果
        Map<String, Object> map = new HashMap<>();
        // A，登录方式 ；
        map.put("loginMethod", loginWay);
        // B，登录结果
        map.put("zmState", zmState);
        // C，错误码 为0 则不传该参数
        if (errCode != 0) {
            map.put("errCode", errCode);
        }
        Analytics.getInstance().trackEvent("dev_login_result", map);
    }
}
