package app.login;

import app.base.BaseViewModel;

import ai.ixtero.caption.base.utils.ToastHelper;
import ai.ixtero.caption.comm.model.response.LoginResponse;
import ai.ixtero.caption.comm.model.response.ProUserInfo;

import androidx.lifecycle.G_2;

import app.net.JsonCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import app.analytics.Analytics;

/**
 * Each request reports through its own state holder. 1 means success and 2 means the server sent a
 * message instead. userInfoState uses 0 and -1. Observers compare against these numbers, so they
 * must stay as they are.
 */
public class LoginViewModel extends BaseViewModel {
    public final G_2<Integer> emailLoginState = new G_2<>();
    public final G_2<Integer> emailCheckState = new G_2<>();
    public final G_2<Integer> verifyCodeState = new G_2<>();
    public final G_2<Integer> registerState = new G_2<>();
    public final G_2<Integer> sendCodeState = new G_2<>();
    public final G_2<Integer> userInfoState = new G_2<>();
    public final G_2<String> loginMessage = new G_2<>();

    public G_2<String> getLoginMessage() {
        return loginMessage;
    }

    public G_2<Integer> getEmailLoginState() {
        return emailLoginState;
    }

    /**
     * Only the outcome is published. The returned ProUserInfo is not kept here.
     */
    public void loadUserInfo() {
        captionApi.getProUserInfo(new JsonCallback<ProUserInfo>() {
            @Override
            public void onMessage(String message) {
                super.onMessage(message);
                // -1 marks a failed fetch, unlike the other states, which use 2.
                userInfoState.setValue(-1);
            }

            @Override
            public void onSuccess(ProUserInfo data) throws JSONException {
                userInfoState.setValue(0);
            }
        });
    }

    public G_2<Integer> getEmailCheckState() {
        return emailCheckState;
    }

    public G_2<Integer> getSendCodeState() {
        return sendCodeState;
    }

    public G_2<Integer> getRegisterState() {
        return registerState;
    }

    public G_2<Integer> getUserInfoState() {
        return userInfoState;
    }

    public G_2<Integer> getVerifyCodeState() {
        return verifyCodeState;
    }

    public void verifyCode(String email, String code) {
        captionApi.verifyEmailCode(email, code, new JsonCallback<String>() {
            @Override
            public void onMessage(String message) {
                super.onMessage(message);
                // The server message is shown as a toast before the failure state is set.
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

    public void loginWithEmail(String email, String password) {
        captionApi.loginWithEmail(email, password, new JsonCallback<LoginResponse>() {
            @Override
            public void onMessage(String message) {
                super.onMessage(message);
                ToastHelper.getInstance().showText(message);
                emailLoginState.setValue(2);
                // zmState 3 marks a failure reported by the server. errCode 0 means the event
                // carries no errCode key.
                trackLoginResult("Email", 3, 0); // 错误
            }

            @Override
            public void onSuccess(LoginResponse data) {
                emailLoginState.setValue(1);
                // Only a successful login records the login method as a user property.
                Analytics.getInstance().setUserProperty("login_method", "Email");
                trackLoginResult("Email", 0, 0); // 成功
            }
        });
    }

    public void checkEmail(String email) {
        captionApi.checkEmail(email, new JsonCallback<String>() {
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
     * This shares registerState with register, so both flows report 1 or 2 through the same
     * holder.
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
        captionApi.sendCode(email, new JsonCallback<String>() {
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
     * Sends one "dev_login_result" event. errCode is added only when it is nonzero. For example,
     * ("Email", 3, 0) sends loginMethod and zmState only, while ("Email", 3, 7) also sends errCode
     * 7.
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
