/*
 * Runs the e-mail account flows against the inherited captionApi and publishes each result as an
 * integer on its own LiveData for the screens to observe. For every request except loadUserInfo,
 * onSuccess publishes 1 and onMessage publishes 2 after showing the message as a toast;
 * loadUserInfo publishes 0 or -1 and shows nothing. loginWithEmail also sets the login_method user
 * property and sends a dev_login_result event. The methods at the end are the names the
 * verification screen calls, each passing straight to one of the requests above.
 */
package app.login;

import base.BaseViewModel;

import ai.ixtero.caption.base.utils.ToastHelper;
import ai.ixtero.caption.comm.model.response.LoginResponse;
import ai.ixtero.caption.comm.model.response.ProUserInfo;

import androidx.lifecycle.MutableLiveData;

import app.net.JsonCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import analytics.Analytics;

public class LoginViewModel extends BaseViewModel {
    /**
     * Each LiveData starts without a value, so observers see nothing until the first request of
     * that kind answers; setValue needs the main thread, so JsonCallback must deliver its
     * callbacks there.
     */
    public final MutableLiveData<Integer> emailLoginState = new MutableLiveData<>();
    public final MutableLiveData<Integer> emailCheckState = new MutableLiveData<>();
    public final MutableLiveData<Integer> verifyCodeState = new MutableLiveData<>();
    public final MutableLiveData<Integer> registerState = new MutableLiveData<>();
    public final MutableLiveData<Integer> sendCodeState = new MutableLiveData<>();
    public final MutableLiveData<Integer> userInfoState = new MutableLiveData<>();
    public final MutableLiveData<String> loginMessage = new MutableLiveData<>();

    public MutableLiveData<String> getLoginMessage() {
        return loginMessage;
    }

    public MutableLiveData<Integer> getEmailLoginState() {
        return emailLoginState;
    }

    /**
     * Publishes 0 after onSuccess and -1 after onMessage, unlike the 1 and 2 of the other states;
     * the returned user info is not kept.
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

    public MutableLiveData<Integer> getEmailCheckState() {
        return emailCheckState;
    }

    public MutableLiveData<Integer> getSendCodeState() {
        return sendCodeState;
    }

    public MutableLiveData<Integer> getRegisterState() {
        return registerState;
    }

    public MutableLiveData<Integer> getUserInfoState() {
        return userInfoState;
    }

    public MutableLiveData<Integer> getVerifyCodeState() {
        return verifyCodeState;
    }

    /**
     * The outcome goes to verifyCodeState, which checkVerifyCode also drives.
     */
    public void verifyCode(String email, String code) {
        captionApi.verifyEmailCode(email, code, new JsonCallback<String>() {
            @Override
            public void onMessage(String message) {
                super.onMessage(message);
                ToastHelper.getInstance().showText(message);
                verifyCodeState.setValue(2);
            }

            @Override
            public void onSuccess(String data) {
                verifyCodeState.setValue(1);
            }
        });
    }

    public void register(String email, String code, String password) {
        captionApi.registerWithEmail(email, code, password, new JsonCallback<LoginResponse>() {
            @Override
            public void onMessage(String message) {
                super.onMessage(message);
                ToastHelper.getInstance().showText(message);
                registerState.setValue(2);
            }

            @Override
            public void onSuccess(LoginResponse data) {
                registerState.setValue(1);
            }
        });
    }

    /**
     * onMessage reports zmState 3 with no errCode; onSuccess records Email as the login_method
     * user property before reporting zmState 0.
     */
    public void loginWithEmail(String email, String password) {
        captionApi.loginWithEmail(email, password, new JsonCallback<LoginResponse>() {
            @Override
            public void onMessage(String message) {
                super.onMessage(message);
                ToastHelper.getInstance().showText(message);
                emailLoginState.setValue(2);
                trackLoginResult("Email", 3, 0); // 错误
            }

            @Override
            public void onSuccess(LoginResponse data) {
                emailLoginState.setValue(1);
                Analytics.getInstance().setUserProperty("login_method", "Email");
                trackLoginResult("Email", 0, 0); // 成功
            }
        });
    }

    /**
     * Submits the address for sign-up; the result goes to emailCheckState, which sendVerifyCode
     * also drives.
     */
    public void checkEmail(String email) {
        captionApi.submitRegisterEmail(email, new JsonCallback<String>() {
            @Override
            public void onMessage(String message) {
                super.onMessage(message);
                ToastHelper.getInstance().showText(message);
                emailCheckState.setValue(2);
            }

            @Override
            public void onSuccess(String data) {
                emailCheckState.setValue(1);
            }
        });
    }

    /**
     * Shares registerState with register, so an observer of that LiveData sees 1 or 2 from either
     * call and cannot tell them apart by value.
     */
    public void resetPassword(String email, String code, String password) {
        captionApi.resetPassword(email, code, password, new JsonCallback<String>() {
            @Override
            public void onMessage(String message) {
                super.onMessage(message);
                ToastHelper.getInstance().showText(message);
                registerState.setValue(2);
            }

            @Override
            public void onSuccess(String data) {
                registerState.setValue(1);
            }
        });
    }

    public void sendCode(String email) {
        captionApi.sendEmailCode(email, new JsonCallback<String>() {
            @Override
            public void onMessage(String message) {
                super.onMessage(message);
                ToastHelper.getInstance().showText(message);
                sendCodeState.setValue(2);
            }

            @Override
            public void onSuccess(String data) {
                sendCodeState.setValue(1);
            }
        });
    }

    /**
     * Builds the dev_login_result event. Example: ("Email", 3, 0) sends loginMethod Email and
     * zmState 3 only, while a nonzero code such as 1000 adds errCode 1000.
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

    // The names the verification screen calls: the code check, and a new code for sign-up (the
    // e-mail is submitted again) or for a password reset.

    public void checkVerifyCode(String email, String code) {
        verifyCode(email, code);
    }

    public void sendVerifyCode(String email) {
        // Goes through checkEmail, so the outcome lands on emailCheckState, not on sendCodeState.
        checkEmail(email);
    }

    public void sendForgotPasswordCode(String email) {
        // Both reset names run sendCode and report on sendCodeState.
        sendCode(email);
    }

    public void sendResetCode(String email) {
        sendCode(email);
    }
}
