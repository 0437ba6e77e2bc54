/*
 * Wraps the app's backend calls. Each public method builds a JSON or multipart body, calls the
 * matching ApiService endpoint, passes the result through a SchedulerUtils transformer and reports
 * to a JsonCallback. A successful BaseResponse goes to onSuccess; a server failure or a thrown
 * error goes to onMessage, or to onError with the server code in a few purchase and video calls.
 * Every subscription is added to the shared disposables container, so dispose or clearDisposables
 * cancels whatever is still in flight. Logins save the session, user row and preferences, and the
 * order methods insert or update OrderInfo and CaptionOrder rows and fetch result files with the
 * blocking downloadFile before the callback fires. payAndRecognize chains order creation and
 * payment and keeps the created id in lastPaymentOrderId for its later callbacks.
 */
package app.remote;

import ai.ixtero.caption.comm.db.AppDatabase;
import app.caption.db.CaptionOrder;
import app.caption.db.OrderInfo;
import app.caption.db.UserDao;

import app.net.ApiService;
import app.net.JsonCallback;
import app.net.SchedulerUtils;

import app.events.EventPoster;

import app.network.RetrofitClient;

import cn.norvofen.caption.R;

import app.AppContextHolder;

import prefs.PreferenceStore;

import analytics.Analytics;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import ai.ixtero.caption.base.utils.FileUtil;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.LoginType;
import ai.ixtero.caption.comm.comm.BlueThrowable;
import ai.ixtero.caption.comm.data.CommResponse;
import ai.ixtero.caption.comm.db.User;
import ai.ixtero.caption.comm.manager.CountryManager;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.manager.LanguageResources;
import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.model.CreditPreviewResponse;
import ai.ixtero.caption.comm.model.NeedCreditsResponse;
import ai.ixtero.caption.comm.model.font.SystemFontResponse;
import ai.ixtero.caption.comm.model.request.AppOrderRequest;
import ai.ixtero.caption.comm.model.request.CheckTransRequest;
import ai.ixtero.caption.comm.model.request.FbLoginRequest;
import ai.ixtero.caption.comm.model.request.GoogleLoginRequest;
import ai.ixtero.caption.comm.model.request.LoginRequest;
import ai.ixtero.caption.comm.model.request.TransRequest;
import ai.ixtero.caption.comm.model.request.UpdateUserTemplateRequest;
import ai.ixtero.caption.comm.model.request.UserTemplateRequest;
import ai.ixtero.caption.comm.model.response.AccountInfoResponse;
import ai.ixtero.caption.comm.model.response.MivoViaIdeaResponse;
import ai.ixtero.caption.comm.model.response.MivoViaMusicResponse;
import ai.ixtero.caption.comm.model.response.MivoViaOrderResponse;
import ai.ixtero.caption.comm.model.response.MivoViaRegenerateHistoryResponse;
import ai.ixtero.caption.comm.model.response.MivoViaSettingResponse;
import ai.ixtero.caption.comm.model.response.AppOrderInfo;
import ai.ixtero.caption.comm.model.response.AppOrderResponse;
import ai.ixtero.caption.comm.model.response.AppOrdersResponse;
import ai.ixtero.caption.comm.model.response.BackgroundListResponse;
import ai.ixtero.caption.comm.model.response.BannerModel;
import ai.ixtero.caption.comm.model.response.BannerResponse;
import ai.ixtero.caption.comm.model.response.GarrevoResponse;
import ai.ixtero.caption.comm.model.response.CaptionStyleTemplateList;
import ai.ixtero.caption.comm.model.response.CheckFullTransResponse;
import ai.ixtero.caption.comm.model.response.CheckInfo;
import ai.ixtero.caption.comm.model.response.CheckTransResponse;
import ai.ixtero.caption.comm.model.response.ClipOrderResponse;
import ai.ixtero.caption.comm.model.response.ConfigParamsResponse;
import ai.ixtero.caption.comm.model.response.EffectResponse;
import ai.ixtero.caption.comm.model.response.ExploreVideoResponse;
import ai.ixtero.caption.comm.model.response.FullTransResponse;
import ai.ixtero.caption.comm.model.response.GoogleSubscriptionState;
import ai.ixtero.caption.comm.model.response.IdeaTypeResponse;
import ai.ixtero.caption.comm.model.response.IpapiInfo;
import ai.ixtero.caption.comm.model.response.LoginResponse;
import ai.ixtero.caption.comm.model.response.OutstationVideoInfoResponse;
import ai.ixtero.caption.comm.model.response.PayResponse;
import ai.ixtero.caption.comm.model.response.ProInfoResponse;
import ai.ixtero.caption.comm.model.response.ProInfoResponseV7;
import ai.ixtero.caption.comm.model.response.ProOrderInfo;
import ai.ixtero.caption.comm.model.response.ProUserInfo;
import ai.ixtero.caption.comm.model.response.RecallResponse;
import ai.ixtero.caption.comm.model.response.RegenerateSceneVideoResponse;
import ai.ixtero.caption.comm.model.response.SceneImageHistoryResponse;
import ai.ixtero.caption.comm.model.response.SceneVideoHistoryResponse;
import ai.ixtero.caption.comm.model.response.SceneVideoInfoResponse;
import ai.ixtero.caption.comm.model.response.SimpleFileResponse;
import ai.ixtero.caption.comm.model.response.TemplateRecResponse;
import ai.ixtero.caption.comm.model.response.TiktokDownloadInfo;
import ai.ixtero.caption.comm.model.response.TransResponse;
import ai.ixtero.caption.comm.model.response.UnReadMsgModel;
import ai.ixtero.caption.comm.model.response.UnReadMsgResponse;
import ai.ixtero.caption.comm.model.response.UserTemplateBean;
import ai.ixtero.caption.comm.model.response.VerifyStateResponse;
import ai.ixtero.caption.comm.net.BaseResponse;
import ai.ixtero.caption.comm.utils.CacheFilePaths;
import ai.ixtero.caption.comm.utils.MediaUtils;
import ai.ixtero.caption.comm.utils.Md5Utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Each instance builds its own ApiService proxy and its own disposables container, so disposing
 * one instance leaves requests started from another instance running.
 */
public class CaptionApiRepository {

    /**
     * Every request method goes through this proxy, except downloadFile, which opens its own
     * HttpURLConnection to absolute URLs returned inside order responses.
     */
    public final ApiService api;
    /**
     * Holds the Disposable of every subscription started here. The field is public and non-final,
     * and clearDisposables sets it to null. Every request method calls disposables.add, so no
     * request method may be called once it is null.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Written inside payAndRecognize's flatMap when the server creates an order, and read by that
     * method's pay-result and error callbacks for analytics. It is an instance field, so
     * overlapping payAndRecognize calls each log whichever id was written last. It is 0 until the
     * first successful order creation.
     */
    public long lastPaymentOrderId;

    /**
     * Only obtains the service proxy from the RetrofitClient singleton; no request is made here.
     */
    public CaptionApiRepository() {
        api = RetrofitClient.getInstance().createService(ApiService.class);
    }

    /**
     * Final teardown: cancels every tracked request and drops the container. The null check makes
     * a second call harmless. After this, request methods need a new non-null container before
     * they are called.
     */
    public void clearDisposables() {
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
    }

    /**
     * Cancels every tracked request but keeps the container. A disposed RxJava CompositeDisposable
     * disposes anything added to it later straight away, so requests started after this call are
     * cancelled as soon as they are added.
     */
    public void dispose() {
        if (disposables != null) {
            disposables.dispose();
        }
    }

    /**
     * Email login. The request is the Gson form of a LoginRequest with email and password, sent as
     * UTF-8 JSON through buildJsonBody. On success the session, the user row, the login type and
     * the last-login method are stored before the listener is told. A server failure goes to
     * onMessage and is also logged as failEmailLogin. A transport error only goes to onMessage.
     */
    public void loginWithEmail(String email, String password, JsonCallback<LoginResponse> listener) {
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setLoginEmail(email);
        loginRequest.setLoginPwd(password);
        RequestBody jsonBody = buildJsonBody(new Gson().toJson(loginRequest));
        disposables.add(api.loginWithEmail(jsonBody)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<LoginResponse>>() {
                    @Override
                    public void accept(BaseResponse<LoginResponse> response) throws Exception {
                        // Order matters in this branch. saveLoginSession and saveUser run before
                        // onSuccess, so code the listener triggers can already read the token and
                        // user. The new-user tracking and the key_is_new_user flag run after
                        // onSuccess, so the listener cannot yet see that flag.
                        if (response.isSuccess()) {
                            // The session gets the token, the id of the nested user object and the
                            // top-level nickname from the response data.
                            UserSessionManager.getInstance().saveLoginSession(response.getData().getToken(), response.getData().getUser().userId, response.getData().getNickname());
                            AppDatabase.getInstance().saveUser(response.getData().getUser());
                            // The email path writes login type 0 and last-login method 3.
                            // loginWithGoogle writes 2 and 1, and loginWithFacebook writes 1 and
                            // 2, so the two keys use different numberings and a value from one
                            // does not name the method in the other.
                            UserSessionManager.getInstance().setLoginType(0);
                            PreferenceStore.getInstance().putInt("key_last_login_method", 3);
                            if (listener != null) {
                                listener.onSuccess(response.getData());
                            }
                            // isNewUser controls only the newRegisterUser event.
                            // isAbleNewUserIndulgence independently controls the per-user flag, so
                            // either can happen without the other.
                            if (response.getData().isNewUser()) {
                                trackNewUserRegister(LoginType.EMAIL, response.getData().getUser().userId);
                            }
                            if (response.getData().isAbleNewUserIndulgence()) {
                                saveNewUserFlag(response.getData().getUser().userId);
                            }
                            // Sets the analytics user property user_email from the returned user's
                            // email.
                            if (response.getData().getUser() != null) {
                                Analytics.getInstance().setUserProperty("user_email", response.getData().getUser().email);
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(response.getMessage());
                            }
                        }
                        // A second check after the branch. A server failure is reported to the
                        // listener first and then logged as failEmailLogin with the typed email
                        // and the server code. Thrown errors never reach this line because they go
                        // to the second consumer.
                        if (!response.isSuccess()) {
                            Map<String, Object> eventValues = new HashMap<>();
                            eventValues.put("emailAddress", email);
                            eventValues.put("code", response.getCode());
                            Analytics.getInstance().logEvent("failEmailLogin", eventValues);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network and parsing errors arrive here. So does any exception thrown
                        // inside the success consumer above, because RxJava's lambda observer
                        // routes an onNext exception to onError. The listener then gets that
                        // exception's localized message.
                        if (listener != null) {
                            listener.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                }));
    }

    /**
     * Google sign-in with the id token, account id and nickname in a GoogleLoginRequest. The
     * success path mirrors loginWithEmail but writes login type 2 and last-login method 1, and a
     * new registration is tracked under LoginType.GOOGLE. Unlike the email path, a server failure
     * is not logged to analytics.
     */
    public void loginWithGoogle(String idToken, String googleId, String nickname, JsonCallback<LoginResponse> listener) {
        GoogleLoginRequest googleLoginRequest = new GoogleLoginRequest();
        googleLoginRequest.setGoogleId(googleId);
        googleLoginRequest.setIdToken(idToken);
        googleLoginRequest.setNickname(nickname);
        RequestBody jsonBody = buildJsonBody(new Gson().toJson(googleLoginRequest));
        disposables.add(api.loginWithGoogle(jsonBody)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<LoginResponse>>() {
                    @Override
                    public void accept(BaseResponse<LoginResponse> response) throws Exception {
                        // Same order as the email login: session and user row first, then the
                        // listener, then the new-user event and flag, so the listener runs before
                        // key_is_new_user_<id> is written.
                        if (response.isSuccess()) {
                            UserSessionManager.getInstance().saveLoginSession(response.getData().getToken(),
                                    response.getData().getUser().userId, response.getData().getNickname());
                            AppDatabase.getInstance().saveUser(response.getData().getUser());
                            UserSessionManager.getInstance().setLoginType(2);
                            PreferenceStore.getInstance().putInt("key_last_login_method", 1);
                            if (listener != null) {
                                listener.onSuccess(response.getData());
                            }
                            if (response.getData().isNewUser()) {
                                trackNewUserRegister(LoginType.GOOGLE, response.getData().getUser().userId);
                            }
                            if (response.getData().isAbleNewUserIndulgence()) {
                                saveNewUserFlag(response.getData().getUser().userId);
                            }
                            if (response.getData().getUser() != null) {
                                Analytics.getInstance().setUserProperty("user_email", response.getData().getUser().email);
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (listener != null) {
                            listener.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                }));
    }
    
    /**
     * Facebook sign-in with access token, account id and nickname in an FbLoginRequest. The
     * success path writes login type 1 and last-login method 2, and a new registration is tracked
     * under LoginType.FACEBOOK. As with the Google path, a server failure only reaches the
     * callback and logs no analytics event.
     */
    public void loginWithFacebook(String accessToken, String facebookId, String nickname, JsonCallback<LoginResponse> callBack) {
        FbLoginRequest fbLoginRequest = new FbLoginRequest();
        fbLoginRequest.setAccessToken(accessToken);
        fbLoginRequest.setFacebookId(facebookId);
        fbLoginRequest.setNickname(nickname);
        RequestBody jsonBody = buildJsonBody(new Gson().toJson(fbLoginRequest));
        disposables.add(api.loginWithFacebook(jsonBody)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<LoginResponse>>() {
                    @Override
                    public void accept(BaseResponse<LoginResponse> response) throws Exception {
                        // Same storage order as the other two logins: the session and user row are
                        // saved before callBack.onSuccess, and the tracking and the new-user flag
                        // are written after it.
                        if (response.isSuccess()) {
                            UserSessionManager.getInstance().saveLoginSession(response.getData().getToken(),
                                    response.getData().getUser().userId, response.getData().getNickname());
                            AppDatabase.getInstance().saveUser(response.getData().getUser());
                            UserSessionManager.getInstance().setLoginType(1);
                            PreferenceStore.getInstance().putInt("key_last_login_method", 2);
                            if (callBack != null) {
                                callBack.onSuccess(response.getData());
                            }
                            if (response.getData().isNewUser()) {
                                trackNewUserRegister(LoginType.FACEBOOK, response.getData().getUser().userId);
                            }
                            if (response.getData().isAbleNewUserIndulgence()) {
                                saveNewUserFlag(response.getData().getUser().userId);
                            }
                            if (response.getData().getUser() != null) {
                                Analytics.getInstance().setUserProperty("user_email", response.getData().getUser().email);
                            }
                        } else {
                            if (callBack != null) {
                                callBack.onMessage(response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (callBack != null) {
                            callBack.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                }));
    }

    /**
     * Creates an account from the email, the verify code and a password, sent as a JSON object
     * built with org.json. The response data goes to the listener unchanged, and unlike the login
     * methods nothing is stored locally. A server failure logs failCreateNewPassword with the
     * code, which is the same event and key resetPassword uses.
     */
    public void registerWithEmail(String email, String code, String password, JsonCallback<LoginResponse> listener) {
        Map<String, String> registerMap = new HashMap<>();
        registerMap.put("email", email);
        registerMap.put("verifyCode", code);
        registerMap.put("password", password);
        // Map-based bodies like this one are sent as application/json without a charset parameter.
        // The Gson-based requests go through buildJsonBody, which declares UTF-8.
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), new JSONObject(registerMap).toString());
        disposables.add(api.registerWithEmail(jsonBody)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<LoginResponse>>() {
                    @Override
                    public void accept(BaseResponse<LoginResponse> response) throws Exception {
                        if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(response.getData());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(response.getMessage());
                            }
                            Map<String, Object> eventValues = new HashMap<>();
                            eventValues.put("failCreateNewPassword", response.getCode());
                            Analytics.getInstance().logEvent("failCreateNewPassword", eventValues);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (listener != null) {
                            listener.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                }));
    }

    /**
     * Submits only the email address, and the server's string data goes to onSuccess. Success logs
     * nothing. A server failure and a thrown error both log completeSubmitEmailForRegister with
     * the email and an error text.
     */
    public void submitRegisterEmail(String email, JsonCallback<String> listener) {
        Map<String, String> emailMap = new HashMap<>();
        emailMap.put("email", email);
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), new JSONObject(emailMap).toString());
        disposables.add(api.submitRegisterEmail(jsonBody)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<String>>() {
                    @Override
                    public void accept(BaseResponse<String> response) throws Exception {
                        if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(response.getData());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(response.getMessage());
                            }
                            Map<String, Object> eventValues = new HashMap<>();
                            eventValues.put("emailAddress", email);
                            // The server message is stored as text in the event, and the
                            // thrown-error path below stores throwable.getMessage() instead.
                            eventValues.put("errorMsg", "" + response.getMessage());
                            Analytics.getInstance().logEvent("completeSubmitEmailForRegister", eventValues);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (listener != null) {
                            listener.onMessage(throwable.getLocalizedMessage());
                        }
                        Map<String, Object> eventValues = new HashMap<>();
                        eventValues.put("emailAddress", email);
                        eventValues.put("errorMsg", throwable.getMessage());
                        Analytics.getInstance().logEvent("completeSubmitEmailForRegister", eventValues);
                    }
                }));
    }

    /**
     * Asks the server to send a verification code to the email. The request type is always 1 from
     * this method, and no analytics event is logged on either path.
     */
    public void sendEmailCode(String email, JsonCallback<String> listener) {
        Map<String, Object> emailMap = new HashMap<>();
        emailMap.put("email", email);
        emailMap.put("type", 1);
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), new JSONObject(emailMap).toString());
        disposables.add(api.sendEmailCode(jsonBody)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<String>>() {
                    @Override
                    public void accept(BaseResponse<String> response) throws Exception {
                        if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(response.getData());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (listener != null) {
                            listener.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                }));
    }

    /**
     * Sets a new password using the email's verify code. The password key here is newPwd, whereas
     * registerWithEmail sends password. A server failure logs failCreateNewPassword with the
     * server code.
     */
    public void resetPassword(String email, String code, String password, JsonCallback<String> listener) {
        Map<String, String> registerMap = new HashMap<>();
        registerMap.put("email", email);
        registerMap.put("verifyCode", code);
        registerMap.put("newPwd", password);
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), new JSONObject(registerMap).toString());
        disposables.add(api.resetPassword(jsonBody)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<String>>() {
                    @Override
                    public void accept(BaseResponse<String> response) throws Exception {
                        if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(response.getData());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(response.getMessage());
                            }
                            Map<String, Object> eventValues = new HashMap<>();
                            eventValues.put("failCreateNewPassword", response.getCode());
                            Analytics.getInstance().logEvent("failCreateNewPassword", eventValues);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (listener != null) {
                            listener.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                }));
    }

    /**
     * Checks an email verify code on its own, with no password, and passes the server's string
     * data to onSuccess. Failures are only reported to the listener.
     */
    public void verifyEmailCode(String email, String code, JsonCallback<String> listener) {
        Map<String, String> verifyMap = new HashMap<>();
        verifyMap.put("email", email);
        verifyMap.put("verifyCode", code);
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), new JSONObject(verifyMap).toString());
        disposables.add(api.verifyEmailCode(jsonBody)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<String>>() {
                    @Override
                    public void accept(BaseResponse<String> response) throws Exception {
                        if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(response.getData());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (listener != null) {
                            listener.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                }));
    }

    /**
     * Two-step chain with one callback: create an order from the AppOrderRequest, then pay it with
     * payVersion 3. ioToIoTransformer is applied before the flatMap that builds the pay request,
     * and ioToMainTransformer only after it, so the consumers below see the pay result. A failed
     * creation throws, which skips payment. A successful payment marks the local CaptionOrder and
     * hands the pay response's orderId to onSuccess. Creation and payment each log dev_complete_*
     * events tagged with tiktokUrl when it is non-empty and with zm_order_type.
     */
    public void payAndRecognize(AppOrderRequest request, int durationSeconds, String tiktokUrl, boolean urlRecord, JsonCallback<Long> listener) {
        RequestBody jsonBody = buildJsonBody(new Gson().toJson(request));
        disposables.add(api.createAppOrder(jsonBody)
                .compose(SchedulerUtils.ioToIoTransformer())
                .flatMap(new Function<BaseResponse<AppOrderResponse>, Observable<BaseResponse<PayResponse>>>() {
                    @Override
                    public Observable<BaseResponse<PayResponse>> apply(BaseResponse<AppOrderResponse> appOrderResponseBaseResponse) throws Exception {
                        // On creation success, the display names and durations are collected and
                        // stored as JSON under key_success_recognize_params_ plus the clip order
                        // id. For example, clip order 77 gives key_success_recognize_params_77,
                        // and a later call for the same clip overwrites it.
                        if (appOrderResponseBaseResponse.isSuccess()) {
                            Map<String, Object> params = new HashMap<>();
                            // findLanguage turns the request's numeric language id into an entry
                            // whose display name is recorded. translationName is added only when
                            // dstLang is not -1, which is the value createRecognizeOrder sends.
                            params.put("languageName", CountryManager.getInstance().findLanguage(request.getLang()).getDisplayName());
                            params.put("wordMaxCnt", request.getWordMaxCnt());
                            if (request.getDstLang() != -1) {
                                params.put("translationName", CountryManager.getInstance().findLanguage(request.getDstLang()).getDisplayName());
                            }
                            // videoDuration and bpDuration both hold the seconds. bpMsDuration is
                            // seconds times 1000 in int arithmetic, so 90 s gives 90000, and a
                            // duration above 2147483 s would overflow int.
                            params.put("videoDuration", durationSeconds);
                            params.put("bpDuration", durationSeconds);
                            params.put("bpMsDuration", durationSeconds * 1000);
                            params.put("userid", UserSessionManager.getInstance().getUserId());
                            params.put("orderid", appOrderResponseBaseResponse.getData().getOrder().getOrderId());
                            String paramsJson = new Gson().toJson(params);
                            PreferenceStore.getInstance().putString("key_success_recognize_params_" + request.getClipOrderId(), paramsJson);

                            // Kept on the instance because the pay callbacks below only receive
                            // the pay response and still log the created order's id.
                            lastPaymentOrderId = appOrderResponseBaseResponse.getData().getOrder().getOrderId();

                            Map<String, Object> payParams = new HashMap<>();
                            payParams.put("orderId", appOrderResponseBaseResponse.getData().getOrder().getOrderId());
                            payParams.put("payVersion", 3);
                            // The pay request carries only the new order id and payVersion 3.
                            RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), new JSONObject(payParams).toString());
                            Map<String, Object> eventValues = new HashMap<>();
                            eventValues.put("zmState", 0);
                            eventValues.put("orderid", appOrderResponseBaseResponse.getData().getOrder().getOrderId());
                            if (!TextUtils.isEmpty(tiktokUrl)) {
                                eventValues.put("tiktokLink", tiktokUrl);
                            }
                            eventValues.put("zm_order_type", urlRecord ? 1 : 0);
                            Analytics.getInstance().logEvent("dev_complete_create_order", eventValues);
                            // Returning the pay call makes flatMap subscribe to it, so payment
                            // only starts after creation succeeded.
                            return api.payOrder(jsonBody);
                        } else {
                            Map<String, Object> eventValues = new HashMap<>();
                            eventValues.put("zmState", 1);
                            eventValues.put("message", appOrderResponseBaseResponse.getMessage());
                            if (!TextUtils.isEmpty(tiktokUrl)) {
                                eventValues.put("tiktokLink", tiktokUrl);
                            }
                            eventValues.put("zm_order_type", urlRecord ? 1 : 0);
                            Analytics.getInstance().logEvent("dev_complete_create_order", eventValues);
                            // Throwing here turns the server's creation failure into an onError
                            // and skips payOrder. The error consumer then logs failPayRecognize
                            // with the current lastPaymentOrderId, which this path did not update,
                            // and passes the server message to onMessage.
                            throw new RuntimeException(appOrderResponseBaseResponse.getMessage());
                        }
                    }
                })
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<PayResponse>>() {
                    @Override
                    public void accept(BaseResponse<PayResponse> payResponseBaseResponse) throws Exception {
                        // Only the first CaptionOrder for the clip order id is set to captionState
                        // 1, and event 51 is posted only when such a row exists. An empty list
                        // leaves the database alone. processOrdersResponse and
                        // getOrderByClipIdSynced later set captionState 2.
                        if (payResponseBaseResponse.isSuccess()) {
                            List<CaptionOrder> orders = AppDatabase.getInstance().getCaptionOrderDao().getByCaptionOrderId(request.getClipOrderId());
                            if (!orders.isEmpty()) {
                                CaptionOrder captionOrder = orders.get(0);
                                captionOrder.captionState = 1;
                                AppDatabase.getInstance().getCaptionOrderDao().update(captionOrder);
                                EventPoster.getInstance().postEvent(51);
                            }
                            Map<String, Object> eventValues = new HashMap<>();
                            eventValues.put("orderid", lastPaymentOrderId);
                            eventValues.put("userid", UserSessionManager.getInstance().getUserId());
                            Analytics.getInstance().logEvent("successPayRecognize", eventValues);
                            if (listener != null) {
                                // The id passed on comes from the pay response, not from
                                // lastPaymentOrderId.
                                listener.onSuccess(payResponseBaseResponse.getData().getOrderId());
                            }
                            Map<String, Object> eventValues2 = new HashMap<>();
                            eventValues2.put("zmState", 0);
                            eventValues2.put("orderid", lastPaymentOrderId);
                            if (!TextUtils.isEmpty(tiktokUrl)) {
                                eventValues2.put("tiktokLink", tiktokUrl);
                            }
                            eventValues2.put("zm_order_type", urlRecord ? 1 : 0);
                            Analytics.getInstance().logEvent("dev_complete_pay_order", eventValues2);
                        } else {
                            // A server-side payment failure logs failPayRecognize with the server
                            // code and dev_complete_pay_order with zmState 1, then passes the
                            // message to onMessage.
                            Map<String, Object> eventValues = new HashMap<>();
                            eventValues.put("orderid", lastPaymentOrderId);
                            eventValues.put("userid", UserSessionManager.getInstance().getUserId());
                            eventValues.put("code", payResponseBaseResponse.getCode());
                            Analytics.getInstance().logEvent("failPayRecognize", eventValues);
                            Map<String, Object> eventValues2 = new HashMap<>();
                            eventValues2.put("zmState", 1);
                            eventValues2.put("orderid", lastPaymentOrderId);
                            eventValues2.put("message", payResponseBaseResponse.getMessage());
                            if (!TextUtils.isEmpty(tiktokUrl)) {
                                eventValues2.put("tiktokLink", tiktokUrl);
                            }
                            eventValues2.put("zm_order_type", urlRecord ? 1 : 0);
                            Analytics.getInstance().logEvent("dev_complete_pay_order", eventValues2);
                            if (listener != null) {
                                listener.onMessage(payResponseBaseResponse.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Reached for transport errors in either request, for the creation failure
                    // thrown above and for exceptions in the success consumer. The code field is
                    // the HTTP status for HttpException, the string 404 for SSLHandshakeException
                    // and the string -1 otherwise, so it is an int in the first case and a string
                    // in the others. The dev_complete_pay_order event here carries only zmState 1.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Map<String, Object> eventValues = new HashMap<>();
                        eventValues.put("orderid", lastPaymentOrderId);
                        eventValues.put("userid", UserSessionManager.getInstance().getUserId());
                        if (throwable instanceof HttpException) {
                            eventValues.put("code", ((HttpException) throwable).code());
                        } else if (throwable instanceof SSLHandshakeException) {
                            eventValues.put("code", "404");
                        } else {
                            eventValues.put("code", "-1");
                        }
                        Analytics.getInstance().logEvent("failPayRecognize", eventValues);
                        Map<String, Object> eventValues2 = new HashMap<>();
                        eventValues2.put("zmState", 1);
                        Analytics.getInstance().logEvent("dev_complete_pay_order", eventValues2);
                        if (listener != null) {
                            listener.onMessage(throwable.getMessage());
                        }
                    }
                }));
    }

    /**
     * Called by the three login methods when the server reports a new user. It logs
     * newRegisterUser with the LoginType's value and the user id. channel is added only when
     * preference key_kol_name holds a non-empty string, so events without one have no channel key
     * at all.
     */
    public final void trackNewUserRegister(LoginType loginType, long userId) {
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("method", loginType.getValue());
        eventValues.put("userid", userId);
        if (!TextUtils.isEmpty(PreferenceStore.getInstance().getString("key_kol_name"))) {
            eventValues.put("channel", PreferenceStore.getInstance().getString("key_kol_name"));
        }
        Analytics.getInstance().logEvent("newRegisterUser", eventValues);
    }

    /**
     * Stores true under a per-user key, for example key_is_new_user_42 for user 42, so flags of
     * different accounts on one device do not collide. Nothing in this class clears or reads it.
     */
    public final void saveNewUserFlag(long userId) {
        PreferenceStore.getInstance().putBoolean("key_is_new_user_" + userId, true);
    }

    /**
     * retry(5) resubscribes to the request after an error up to five more times, so at most six
     * attempts are made before onMessage. A response whose isSuccess is false is not an error and
     * is not retried. It is the only request here with a retry.
     */
    public void getSystemFonts(JsonCallback<SystemFontResponse> listener) {
        disposables.add(api.getSystemFonts()
                .retry(5L)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<SystemFontResponse>>() {
                    @Override
                    public void accept(BaseResponse<SystemFontResponse> response) throws Exception {
                        // Logs the whole response as JSON at verbose level before branching,
                        // including failures.
                        LogUtils.logVerbose("font----", new Gson().toJson(response));
                        if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(response.getData());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (listener != null) {
                            listener.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                }));
    }

    /**
     * Fetches a new clip order id. A successful response whose clipOrderId is 0 is treated as a
     * failure and goes to onMessage with the server message, so onSuccess only ever receives a
     * non-zero id.
     */
    public void getClipOrderId(JsonCallback<Long> listener) {
        disposables.add(api.getClipOrderId()
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<ClipOrderResponse>>() {
                    @Override
                    public void accept(BaseResponse<ClipOrderResponse> response) throws Exception {
                        if (response.isSuccess() && response.getData().getClipOrderId() != 0L) {
                            if (listener != null) {
                                listener.onSuccess(response.getData().getClipOrderId());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(response.getMessage());
                            }
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (listener != null) {
                            listener.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                }));
    }

    /**
     * Attaches an uploaded file id to an order under the JSON key storyScriptOssFilId, spelled
     * exactly as the code has it. onSuccess gets the constant true, not the response data.
     */
    public void setStoryScriptFile(long orderId, long fileId, JsonCallback<Boolean> listener) {
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("storyScriptOssFilId", fileId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new JSONObject(map).toString());
        disposables.add(api.setStoryScriptFile(body)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<Boolean>>() {
                    @Override
                    public void accept(BaseResponse<Boolean> response) throws JSONException {
                        if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(true);
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (listener != null) {
                            listener.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                }));
    }

    /**
     * Hands over only the userState integer from the recall response.
     */
    public void getRecallState(JsonCallback<Integer> listener) {
        disposables.add(api.getRecallState()
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<RecallResponse>>() {
                    @Override
                    public void accept(BaseResponse<RecallResponse> response) throws Exception {
                        if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(response.getData().getUserState());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (listener != null) {
                            listener.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                }));
    }

    /**
     * Fetches one order by id and hands over the whole AppOrderResponse. Unlike getOrderByClipId
     * and getOrderByClipIdSynced, it touches no local data.
     */
    public void getAppOrder(long orderId, JsonCallback<AppOrderResponse> listener) {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("orderId", orderId);
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), new JSONObject(bodyMap).toString());
        disposables.add(api.getAppOrder(jsonBody)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<AppOrderResponse>>() {
                    @Override
                    public void accept(BaseResponse<AppOrderResponse> response) throws Exception {
                        if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(response.getData());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (listener != null) {
                            listener.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                }));
    }

    /**
     * Batch status query for several orders, which also syncs local data before the listener runs.
     * processOrdersResponse looks each returned order's id up in this map to find a caption order
     * id. The map's keys are therefore server order ids and its values caption order ids, whatever
     * the parameter name says.
     */
    public void getOrders(Map<Long, Long> clipOrderToOrderIdMap, JsonCallback<List<AppOrderInfo>> listener) {
        List<Long> orderIds = new ArrayList<>(clipOrderToOrderIdMap.keySet());
        Map<String, Object> body = new HashMap<>();
        // JSONObject wraps the List value as a JSON array, giving for example {"ids":[101,102]}.
        // The order follows the key set's iteration.
        body.put("ids", orderIds);
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), new JSONObject(body).toString());
        // processOrdersResponse runs in doOnNext, upstream of the ioToMainTransformer compose, so
        // its blocking downloads and database writes finish before the response reaches the
        // consumer. An exception thrown there turns into onError and the listener gets onMessage.
        disposables.add(api.getOrders(jsonBody)
                .doOnNext(response -> processOrdersResponse(clipOrderToOrderIdMap, response))
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<AppOrdersResponse>>() {
                    @Override
                    public void accept(BaseResponse<AppOrdersResponse> response) throws Exception {
                        if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(response.getData().getOrders());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (listener != null) {
                            listener.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                }));
    }


    /**
     * Applies a batch order result to local storage and does nothing on a failed response.
     * recoType 6 orders go to downloadAiStoryScript. Every other order goes through
     * downloadAsrJson and, when its orderState is 2 and the map has its id, its first CaptionOrder
     * row is set to captionState 2 and event 51 is posted. It downloads synchronously, so callers
     * run it outside the main thread's consumer, as getOrders does.
     */
    public final void processOrdersResponse(Map<Long, Long> clipOrderIdAndOrderIdMaps, BaseResponse<AppOrdersResponse> response) throws Exception {
        if (response.isSuccess()) {
            List<AppOrderInfo> orders = response.getData().getOrders();
            for (AppOrderInfo order : orders) {
                boolean isStoryToVideo = order.getRecoType() == 6;
                if (isStoryToVideo) {
                    downloadAiStoryScript(order);
                } else {
                    downloadAsrJson(order);
                    // A missing map entry yields null and skips the caption update, though the ASR
                    // download above has already run for that order.
                    Long captionOrderId = clipOrderIdAndOrderIdMaps.get(order.getOrderId());
                    if (order.getOrderState() == 2 && captionOrderId != null) {
                        List<CaptionOrder> captionOrders = AppDatabase.getInstance().getCaptionOrderDao().getByCaptionOrderId(captionOrderId);
                        if (!captionOrders.isEmpty()) {
                            CaptionOrder captionOrder = captionOrders.get(0);
                            captionOrder.captionState = 2;
                            AppDatabase.getInstance().getCaptionOrderDao().update(captionOrder);
                            EventPoster.getInstance().postEvent(51);
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills in a local OrderInfo row from a server order once its ASR result exists. It proceeds
     * only when the server gives a remote ASR path, a local row exists for the order id and that
     * row has no remote ASR path yet. It copies the three remote paths, downloads the ASR JSON and
     * the speaker JSON, and writes the row back.
     */
    public final void downloadAsrJson(AppOrderInfo order) {
        if (!TextUtils.isEmpty(order.getRemoteAsrJsonPath())) {
            long orderId = order.getOrderId();
            List<OrderInfo> orders = AppDatabase.getInstance().getOrderInfoDao().getByOrderId(orderId);
            if (orders != null && !orders.isEmpty()) {
                OrderInfo orderInfo = orders.get(0);
                // This check makes the download run once per order. The remote paths are saved
                // even when a download fails, so later calls skip this order as well.
                if (TextUtils.isEmpty(orderInfo.remoteAsrJsonPath)) {
                    orderInfo.remoteAsrJsonPath = order.getRemoteAsrJsonPath();
                    orderInfo.remoteUserJsonPath = order.getRemoteUserJsonPath();
                    orderInfo.remoteSpeakerJsonPath = order.getRemoteSpeakerJsonPath();
                    // For example, order 123 is saved to <external files dir>/123.json, and the
                    // speaker file below to 123_speaker.json. createRecognizeOrder uses the same
                    // naming.
                    String targetPath = AppContextHolder.getContext().getExternalFilesDir(null).getAbsolutePath() + File.separatorChar + order.getOrderId() + ".json";
                    downloadFile(order.getRemoteAsrJsonPath(), targetPath, order.getOrderId());
                    // The local path is recorded only if the file exists. downloadFile deletes the
                    // target when it fails, so a failed download leaves localAsrJsonPath
                    // unchanged.
                    if (new File(targetPath).exists()) {
                        orderInfo.localAsrJsonPath = targetPath;
                    }

                    String speakerPath = AppContextHolder.getContext().getExternalFilesDir(null).getAbsolutePath() + File.separatorChar + order.getOrderId() + "_speaker.json";
                    // The speaker file's local path is not stored in OrderInfo. An empty or null
                    // remote speaker path makes new URL throw inside downloadFile, which catches
                    // and logs it.
                    downloadFile(order.getRemoteSpeakerJsonPath(), speakerPath, order.getOrderId());

                    // Written back whether or not the downloads succeeded, so the remote paths are
                    // saved either way.
                    AppDatabase.getInstance().getOrderInfoDao().update(orderInfo);
                }
            }


        }
    }

    /**
     * Counterpart of downloadAsrJson for orders that carry an AiGenerateVideoOrderResponse. It
     * proceeds only when that part has a non-empty story script path and a local OrderInfo row
     * exists. It then fills two independent slots, the ASR JSON and the story script, each only
     * when the server has a path and the stored one is empty, and saves the row only if at least
     * one slot changed.
     */
    public final void downloadAiStoryScript(AppOrderInfo order) {
        LogUtils.logVerbose("devlog", " path = ");
        AppOrderInfo.AiGenerateVideoOrderResponse aiInfo = order.getAiGenerateVideoOrderResponse();
        if (aiInfo != null && !TextUtils.isEmpty(aiInfo.getAiStoryScriptRemotePath())) {
            long orderId = order.getOrderId();
            List<OrderInfo> orders = AppDatabase.getInstance().getOrderInfoDao().getByOrderId(order.getOrderId());
            if (orders != null && !orders.isEmpty()) {
                OrderInfo orderInfo = orders.get(0);
                LogUtils.logVerbose("devlog", " path = " + orderInfo.remoteAsrJsonPath);
                boolean hasChanged = false;
                // Same once-only rule as downloadAsrJson: the remote ASR path is saved and the
                // file fetched only while the stored path is empty. Here the file location comes
                // from CacheFilePaths.getOrderJsonPath rather than the external files dir.
                if (!TextUtils.isEmpty(order.getRemoteAsrJsonPath()) && TextUtils.isEmpty(orderInfo.remoteAsrJsonPath)) {
                    orderInfo.remoteAsrJsonPath = order.getRemoteAsrJsonPath();
                    orderInfo.remoteUserJsonPath = order.getRemoteUserJsonPath();
                    String targetPath = CacheFilePaths.getOrderJsonPath(orderId);
                    downloadFile(order.getRemoteAsrJsonPath(), targetPath, orderId);
                    if (new File(targetPath).exists()) {
                        orderInfo.localAsrJsonPath = targetPath;
                    }
                    hasChanged = true;
                }

                // The outer check already guarantees the remote script path is non-empty, so
                // whether the stored remoteStoryScriptPath is empty decides this block. The local
                // path is set only if the downloaded file exists.
                if (!TextUtils.isEmpty(aiInfo.getAiStoryScriptRemotePath()) && TextUtils.isEmpty(orderInfo.remoteStoryScriptPath)) {
                    orderInfo.remoteStoryScriptPath = aiInfo.getAiStoryScriptRemotePath();
                    String targetPath = CacheFilePaths.getSceneJsonPath(order.getOrderId());
                    downloadFile(aiInfo.getAiStoryScriptRemotePath(), targetPath, order.getOrderId());
                    if (new File(targetPath).exists()) {
                        orderInfo.localStoryScriptPath = targetPath;
                    }
                    hasChanged = true;
                }

                // Skips the database write when neither slot changed, for example on repeated
                // polls of an order whose paths are already stored.
                if (hasChanged) {
                    AppDatabase.getInstance().getOrderInfoDao().update(orderInfo);
                }
            }
        }
    }

    /**
     * Blocking HTTP GET of path into the file target, reporting the outcome as
     * dev_get_recognition_result. No exception escapes. A malformed or null URL or an I/O error
     * deletes target and logs zmState 1 with the message. Callers learn whether it worked by
     * checking afterwards whether the target file exists.
     */
    public void downloadFile(String path, String target, long orderid) {
        URL url = null;
        HttpURLConnection conn = null;
        long startTime = System.currentTimeMillis();
        try {
            url = new URL(path);
            conn = (HttpURLConnection) url.openConnection();
            conn.connect();
            // The body is saved before the status code is checked. HttpURLConnection throws from
            // getInputStream for statuses of 400 and above, so those end in the catch, and the
            // else branch below only sees other non-200 codes.
            FileUtil.saveStreamToFile(conn.getInputStream(), target);
            Map<String, Object> eventValues = new HashMap<>();
            eventValues.put("orderid", orderid);
            // The measured time covers connecting plus saving the whole file.
            eventValues.put("zmDuration", System.currentTimeMillis() - startTime);
            eventValues.put("zmPath", target);
            eventValues.put("netPath", path);
            if (conn.getResponseCode() == 200) {
                eventValues.put("zmState", 0);
                File f = new File(target);
                if (f.exists()) {
                    // Size in whole kilobytes by integer division, so a 3000-byte file logs 2.
                    eventValues.put("fileSize", f.length() / 1024L);
                }
            } else {
                eventValues.put("zmState", 1);
                eventValues.put("zmCode", conn.getResponseCode());
            }
            Analytics.getInstance().logEvent("dev_get_recognition_result", eventValues);
        } catch (Exception e) {
            // Removes any partial file, so a caller's exists check after a failure reports no
            // file.
            new File(target).delete();
            Map<String, Object> eventValues = new HashMap<>();
            eventValues.put("orderid", orderid);
            eventValues.put("zmState", 1);
            eventValues.put("netPath", path);
            eventValues.put("message", e.getMessage());
            Analytics.getInstance().logEvent("dev_get_recognition_result", eventValues);
        } finally {
            // Runs on both paths, after the event is logged.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Fetches the account info and hands over the response data unchanged.
     */
    public void getAccountInfo(JsonCallback<AccountInfoResponse> listener) {
        disposables.add(api.getAccountInfo()
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<AccountInfoResponse>>() {
                    @Override
                    public void accept(BaseResponse<AccountInfoResponse> response) throws Exception {
                        if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(response.getData());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (listener != null) {
                            listener.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                }));
    }

    /**
     * Fetches the user's pro status. userType 1 sets the pro_or_not property to one fixed label,
     * and any other value sets the other label plus pro_expired_date. ProUserManager is updated
     * before the listener is called. Event 62 is posted after both success and a server failure,
     * but not when the request throws.
     */
    public void getProUserInfo(JsonCallback<ProUserInfo> listener) {
        disposables.add(api.getProUserInfo()
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<ProUserInfo>>() {
                    @Override
                    public void accept(BaseResponse<ProUserInfo> response) throws Exception {
                        if (response.isSuccess()) {
                            if (response.getData().getUserType() == 1) {
                                Analytics.getInstance().setUserProperty("pro_or_not", "\u5426");
                            } else {
                                Analytics.getInstance().setUserProperty("pro_or_not", "\u662f");
                                // getInvalidDate is unboxed and formatted as epoch milliseconds
                                // with the pattern yyyy-MM-dd HH:mm:ss, in the default time zone
                                // DateFormatUtils uses.
                                Analytics.getInstance().setUserProperty("pro_expired_date", DateFormatUtils.format(response.getData().getInvalidDate().longValue(), "yyyy-MM-dd HH:mm:ss"));
                            }
                            ProUserManager.getInstance().setProUserInfo(response.getData());
                            if (listener != null) {
                                listener.onSuccess(response.getData());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(response.getMessage());
                            }
                        }
                        // Posted on both branches of the server result, after the listener.
                        EventPoster.getInstance().postEvent(62);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (listener != null) {
                            listener.onMessage(throwable.getMessage());
                        }
                    }
                }));
    }

    /**
     * Creates a recognition order for a clip with fixed settings. On success it inserts a local
     * OrderInfo row and downloads the ASR JSON at once, then hands the new order id to onSuccess.
     * Each call inserts a new row, so repeated calls for one clip leave several rows, and
     * getOrderByClipIdSynced chooses among them.
     */
    public void createRecognizeOrder(long asrOrderId, long clipOrderId, String videoPath, String videoMd5, JsonCallback<Long> listener) {
        AppOrderRequest request = new AppOrderRequest();
        request.setFileId(asrOrderId);
        // Fixed parameters for this path: language 1, at most 10 words, dstLang -1, recoType 3 and
        // asrType 1. Only the file id, clip order id, video path and MD5 vary.
        request.setLang(1);
        request.setWordMaxCnt(10);
        request.setDstLang(-1);
        request.setRecoType(3);
        request.setClipOrderId(clipOrderId);
        request.setVideoPathInApp(videoPath);
        request.setVideoMd5(videoMd5);
        request.setAsrType(1);
        // The video meta is whatever MediaUtils.buildCookieJson returns at call time.
        request.setVideoMeta(MediaUtils.buildCookieJson());
        RequestBody jsonBody = buildJsonBody(new Gson().toJson(request));
        disposables.add(api.createAppOrder(jsonBody)
                .doOnNext(appOrderResponseBaseResponse -> {
                    if (appOrderResponseBaseResponse.isSuccess()) {
                        AppOrderInfo order = appOrderResponseBaseResponse.getData().getOrder();
                        OrderInfo orderInfo = new OrderInfo();
                        orderInfo.clipOrderId = clipOrderId;
                        orderInfo.orderId = order.getOrderId();
                        // This first value is overwritten a few lines down with the local path or
                        // null.
                        orderInfo.localAsrJsonPath = order.getRemoteAsrJsonPath();
                        orderInfo.recoType = 3;
                        orderInfo.remoteAsrJsonPath = order.getRemoteAsrJsonPath();
                        orderInfo.remoteUserJsonPath = order.getRemoteUserJsonPath();

                        String targetPath = AppContextHolder.getContext().getExternalFilesDir(null).getAbsolutePath() + File.separatorChar + order.getOrderId() + ".json";
                        downloadFile(order.getRemoteAsrJsonPath(), targetPath, order.getOrderId());
                        // null, not the remote path, is stored when downloadFile left no file, for
                        // example when the response had no remote ASR path yet.
                        orderInfo.localAsrJsonPath = new File(targetPath).exists() ? targetPath : null;
                        // The row is inserted after the download, so it holds the final local
                        // path. The remote paths are set even if the file is missing.
                        AppDatabase.getInstance().getOrderInfoDao().insert(orderInfo);
                    }
                })
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<AppOrderResponse>>() {
                    @Override
                    public void accept(BaseResponse<AppOrderResponse> appOrderResponseBaseResponse) throws Exception {
                        if (appOrderResponseBaseResponse.isSuccess()) {
                            AppOrderInfo order = appOrderResponseBaseResponse.getData().getOrder();

                            if (listener != null) {
                                listener.onSuccess(order.getOrderId());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(appOrderResponseBaseResponse.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (listener != null) {
                            listener.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                }));
    }

    /**
     * Refreshes the server order behind a clip order. It reads the local OrderInfo rows for the
     * clip, picks one order id, fetches that order and runs downloadAsrJson on it. If orderState
     * is 2, it marks the first CaptionOrder with captionState 2 and posts event 51. The listener
     * gets a CommResponse with code 0 and the order, whose clipOrderId is set from the argument.
     */
    public void getOrderByClipIdSynced(long clipOrderId, JsonCallback<CommResponse<AppOrderInfo>> listener) {
        disposables.add(Observable.create(new ObservableOnSubscribe<Long>() {

                    @Override
                    public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                        // The local query runs when the chain is subscribed, not when this method
                        // builds the chain.
                        List<OrderInfo> orderInfos = AppDatabase.getInstance().getOrderInfoDao().getByClipOrderId(clipOrderId);
                        if (!orderInfos.isEmpty()) {
                            // emit the first order whose ASR result has not been fetched yet, else the first order
                            for (OrderInfo orderInfo : orderInfos) {
                                if (TextUtils.isEmpty(orderInfo.remoteAsrJsonPath)) {
                                    emitter.onNext(orderInfo.orderId);
                                    return;
                                }
                            }
                            emitter.onNext(orderInfos.get(0).orderId);
                        } else {
                            // With no local rows the chain fails with BlueThrowable code 90001.
                            // The error consumer passes that to onSuccess as a CommResponse with
                            // only the code set, so callers must check the code before reading the
                            // data.
                            emitter.onError(new BlueThrowable("no order", 90001));
                        }
                    }
                })
                .compose(SchedulerUtils.ioToIoTransformer())
                .flatMap(new Function<Long, Observable<BaseResponse<AppOrderResponse>>>() {
                    @Override
                    public Observable<BaseResponse<AppOrderResponse>> apply(Long orderId) throws Exception {
                        // The body is a single orderId field, as in getAppOrder.
                        HashMap<String, Object> bodyParams = new HashMap<>();
                        bodyParams.put("orderId", orderId);
                        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), new JSONObject(bodyParams).toString());
                        return api.getAppOrder(jsonBody);
                    }
                })
                .compose(SchedulerUtils.ioToIoTransformer())
                .flatMap(new Function<BaseResponse<AppOrderResponse>, ObservableSource<BaseResponse<AppOrderResponse>>>() {
                    @Override
                    public ObservableSource<BaseResponse<AppOrderResponse>> apply(BaseResponse<AppOrderResponse> appOrderResponseBaseResponse) throws Exception {
                        // Downloads only for a successful response with both data and order
                        // present. The response passes on unchanged in every case, so a server
                        // failure still reaches the consumer and its message.
                        if (appOrderResponseBaseResponse.isSuccess()) {
                            AppOrderResponse appOrderResponse = appOrderResponseBaseResponse.getData();
                            if (appOrderResponse != null) {
                                AppOrderInfo order = appOrderResponse.getOrder();
                                if (order != null) {
                                    downloadAsrJson(order);
                                }
                            }
                        }
                        // Re-emits the same response, so the download above finishes inside the
                        // chain before the ioToMainTransformer step.
                        return Observable.create(new ObservableOnSubscribe<BaseResponse<AppOrderResponse>>() {
                            @Override
                            public void subscribe(ObservableEmitter<BaseResponse<AppOrderResponse>> emitter) throws Exception {
                                emitter.onNext(appOrderResponseBaseResponse);
                            }
                        });
                    }
                })
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<AppOrderResponse>>() {
                    @Override
                    public void accept(BaseResponse<AppOrderResponse> response) throws Exception {
                        CommResponse<AppOrderInfo> responseV2 = new CommResponse<>();
                        if (response.isSuccess()) {
                            AppOrderInfo order = response.getData().getOrder();
                            // Event 51 is posted whenever orderState is 2, even when no
                            // CaptionOrder row exists. processOrdersResponse posts it only after
                            // updating a row.
                            if (order.getOrderState() == 2) {
                                List<CaptionOrder> captionOrders = AppDatabase.getInstance().getCaptionOrderDao().getByCaptionOrderId(clipOrderId);
                                if (!captionOrders.isEmpty()) {
                                    CaptionOrder captionOrder = captionOrders.get(0);
                                    captionOrder.captionState = 2;
                                    AppDatabase.getInstance().getCaptionOrderDao().update(captionOrder);
                                }
                                EventPoster.getInstance().postEvent(51);
                            }
                            // The server order object gets the requested clip id before being
                            // wrapped, since the order fetch does not take a clip id.
                            order.setClipOrderId(clipOrderId);
                            responseV2.setCode(0);
                            responseV2.setData(order);
                            if (listener != null) {
                                listener.onSuccess(responseV2);
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.logVerbose("测试", throwable.getLocalizedMessage());
                        // Only BlueThrowable, which in this chain comes from the empty local
                        // lookup, is turned into a coded CommResponse through onSuccess. Every
                        // other error goes to onMessage.
                        if (throwable instanceof BlueThrowable) {
                            int errorCode = ((BlueThrowable) throwable).getCode();
                            CommResponse<AppOrderInfo> responseV2 = new CommResponse<>();
                            responseV2.setCode(errorCode);
                            if (listener != null) {
                                listener.onSuccess(responseV2);
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(throwable.getLocalizedMessage());
                            }
                        }
                    }
                }));
    }

    /**
     * Like getOrderByClipIdSynced, but it always uses the first local OrderInfo row, runs
     * downloadAiStoryScript instead of downloadAsrJson, and changes no CaptionOrder state nor
     * posts events. An empty local lookup is handled the same way: onSuccess receives a
     * CommResponse carrying only code 90001.
     */
    public void getOrderByClipId(long clipOrderId, JsonCallback<CommResponse<AppOrderInfo>> listener) {
        disposables.add(Observable.create(new ObservableOnSubscribe<Long>() {

                    @Override
                    public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                        List<OrderInfo> orderInfos = AppDatabase.getInstance().getOrderInfoDao().getByClipOrderId(clipOrderId);
                        if (!orderInfos.isEmpty()) {
                            // The first row is taken whether or not its results were already
                            // fetched. downloadAiStoryScript skips any slot that is already
                            // filled.
                            emitter.onNext(orderInfos.get(0).orderId);
                        } else {
                            emitter.onError(new BlueThrowable("no order", 90001));
                        }
                    }
                })
                .compose(SchedulerUtils.ioToIoTransformer())
                .flatMap(new Function<Long, Observable<BaseResponse<AppOrderResponse>>>() {
                    @Override
                    public Observable<BaseResponse<AppOrderResponse>> apply(Long orderId) throws Exception {
                        HashMap<String, Object> bodyParams = new HashMap<>();
                        bodyParams.put("orderId", orderId);
                        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), new JSONObject(bodyParams).toString());
                        return api.getAppOrder(jsonBody);
                    }
                })
                .compose(SchedulerUtils.ioToIoTransformer())
                .flatMap(new Function<BaseResponse<AppOrderResponse>, ObservableSource<BaseResponse<AppOrderResponse>>>() {
                    @Override
                    public ObservableSource<BaseResponse<AppOrderResponse>> apply(BaseResponse<AppOrderResponse> appOrderResponseBaseResponse) throws Exception {
                        if (appOrderResponseBaseResponse.isSuccess()) {
                            AppOrderResponse appOrderResponse = appOrderResponseBaseResponse.getData();
                            if (appOrderResponse != null) {
                                AppOrderInfo order = appOrderResponse.getOrder();
                                if (order != null) {
                                    // Story-script orders are refreshed here, while
                                    // downloadAsrJson is what getOrderByClipIdSynced runs.
                                    downloadAiStoryScript(order);
                                }
                            }
                        }
                        return Observable.create(new ObservableOnSubscribe<BaseResponse<AppOrderResponse>>() {
                            @Override
                            public void subscribe(ObservableEmitter<BaseResponse<AppOrderResponse>> emitter) throws Exception {
                                emitter.onNext(appOrderResponseBaseResponse);
                            }
                        });
                    }
                })
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<AppOrderResponse>>() {
                    @Override
                    public void accept(BaseResponse<AppOrderResponse> response) throws Exception {
                        CommResponse<AppOrderInfo> responseV2 = new CommResponse<>();
                        if (response.isSuccess()) {
                            AppOrderInfo order = response.getData().getOrder();
                            order.setClipOrderId(clipOrderId);
                            responseV2.setCode(0);
                            responseV2.setData(order);
                            if (listener != null) {
                                listener.onSuccess(responseV2);
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.logVerbose("测试", throwable.getLocalizedMessage());
                        // Same error split as getOrderByClipIdSynced: the 90001 code goes to
                        // onSuccess and anything else to onMessage.
                        if (throwable instanceof BlueThrowable) {
                            int errorCode = ((BlueThrowable) throwable).getCode();
                            CommResponse<AppOrderInfo> responseV2 = new CommResponse<>();
                            responseV2.setCode(errorCode);
                            if (listener != null) {
                                listener.onSuccess(responseV2);
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(throwable.getLocalizedMessage());
                            }
                        }
                    }
                }));
    }

    /**
     * Uploads a user JSON file for an order as a multipart form and reports true on success.
     * dev_start_upload_user_json is logged before the request, and dev_complete_upload_user_json
     * after it on every path, with the elapsed time and a zmState of 0 or 1.
     */
    public void uploadUserJson(long orderId, File userJsonFile, JsonCallback<Boolean> listener) {
        final Map<String, Object> eventValues = new HashMap<>();
        // Size in whole kilobytes by integer division, so a 2047-byte file logs 1.
        eventValues.put("fileSize", userJsonFile.length() / 1024L);
        eventValues.put("orderid", orderId);
        long startTime = System.currentTimeMillis();
        // The same eventValues map is later extended with zmDuration, zmState and message, so the
        // completion event also carries fileSize and orderid.
        Analytics.getInstance().logEvent("dev_start_upload_user_json", eventValues);
        // The part is named file and keeps the local file's name.
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), userJsonFile);
        MultipartBody requestBody = new MultipartBody.Builder()
                .addFormDataPart("file", userJsonFile.getName(), fileBody)
                .setType(MultipartBody.FORM)
                .build();
        disposables.add(api.uploadUserJson(orderId, requestBody)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<String>>() {
                    @Override
                    public void accept(BaseResponse<String> uploadAsrResponse) throws Exception {
                        // Elapsed time from just before the request was built until the response
                        // arrived.
                        eventValues.put("zmDuration", System.currentTimeMillis() - startTime);
                        if (uploadAsrResponse.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(true);
                            }
                            eventValues.put("zmState", 0);
                        } else {
                            if (listener != null) {
                                listener.onMessage(uploadAsrResponse.getMessage());
                            }
                            eventValues.put("zmState", 1);
                            eventValues.put("message", uploadAsrResponse.getMessage());
                        }
                        Analytics.getInstance().logEvent("dev_complete_upload_user_json", eventValues);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (listener != null) {
                            listener.onMessage(throwable.getMessage());
                        }
                        eventValues.put("zmDuration", System.currentTimeMillis() - startTime);
                        eventValues.put("zmState", 1);
                        eventValues.put("message", throwable.getMessage());
                        Analytics.getInstance().logEvent("dev_complete_upload_user_json", eventValues);
                    }
                }));
    }


    /**
     * Sends the given ipapiJsonStr text in a JSON body, and onSuccess gets the string from
     * getIpapiInfo in the response.
     */
    public void getIpLocation(String ipapiJsonStr, JsonCallback<String> listener) {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("ipapiJsonStr", ipapiJsonStr);

        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), new JSONObject(requestParams).toString());
        disposables.add(api.getIpLocation(jsonBody)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<IpapiInfo>>() {
                    @Override
                    public void accept(BaseResponse<IpapiInfo> response) throws Exception {
                        if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(response.getData().getIpapiInfo());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (listener != null) {
                            listener.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                }));
    }

    /**
     * Pages through explore videos with a fixed page size of 20 starting after gtSeq. A negative
     * videoType selects the untyped endpoint. For example, (0, -1) calls getExploreVideos(20, 0),
     * while (0, 3) calls getExploreVideosByType(20, 0, 3).
     */
    public void getExploreVideos(int gtSeq, int videoType, JsonCallback<ExploreVideoResponse> listener) {
        Observable<BaseResponse<ExploreVideoResponse>> observable;
        if (videoType < 0) {
            observable = api.getExploreVideos(20, gtSeq);
        } else {
            observable = api.getExploreVideosByType(20, gtSeq, videoType);
        }
        disposables.add(observable
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<ExploreVideoResponse>>() {
                    @Override
                    public void accept(BaseResponse<ExploreVideoResponse> response) throws Exception {
                        if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(response.getData());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (listener != null) {
                            listener.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                }));
    }

    /**
     * Requests the full translation of an order from srcLang to dstLang and hands over the
     * response data unchanged.
     */
    public void getFullTrans(long orderId, int srcLang, int dstLang, JsonCallback<FullTransResponse> listener) {
        Map<String, Object> requestParam = new HashMap<>();
        requestParam.put("orderId", orderId);
        requestParam.put("srcLang", srcLang);
        requestParam.put("dstLang", dstLang);
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), new JSONObject(requestParam).toString());
        disposables.add(api.getFullTrans(jsonBody)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<FullTransResponse>>() {
                    @Override
                    public void accept(BaseResponse<FullTransResponse> response) throws Exception {
                        if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(response.getData());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (listener != null) {
                            listener.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                }));
    }

    /**
     * The two flags are sent as the strings 1 or 0. For example, userType true and recall false
     * send 1 and 0.
     */
    public void getProInfoV7(boolean userType, boolean recall, JsonCallback<ProInfoResponseV7> listener) {
        disposables.add(api.getProInfoV7(userType ? "1" : "0", recall ? "1" : "0")
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<ProInfoResponseV7>>() {
                    @Override
                    public void accept(BaseResponse<ProInfoResponseV7> response) throws Exception {
                        if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(response.getData());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (listener != null) {
                            listener.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                }));
    }

    /**
     * Fire-and-forget upload with no callback. On success the first user row in the database gets
     * the returned file URL as headImageUrl, and event 46 is posted. A server failure or an empty
     * user table changes nothing.
     */
    public void uploadUserHeadImage(String filePath) {
        // Both form parts are built from strings: the first is the literal 1 and the second is the
        // text of filePath.
        disposables.add(api.uploadFile(RequestBody.create(MediaType.parse("multipart/form-data"), "1"),
                        RequestBody.create(MediaType.parse("multipart/form-data"), filePath))
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<SimpleFileResponse>>() {
                    @Override
                    public void accept(BaseResponse<SimpleFileResponse> response) throws Exception {
                        if (response.isSuccess()) {
                            UserDao userDao = AppDatabase.getInstance().getUserDao();
                            List<User> users = userDao.getAll();
                            if (!users.isEmpty()) {
                                User user = users.get(0);
                                user.headImageUrl = response.getData().getFileUrl();
                                userDao.update(user);
                                EventPoster.getInstance().postEvent(46);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Deliberately empty. Supplying an error consumer keeps RxJava from sending
                    // the failure to its global error handler as an
                    // OnErrorNotImplementedException.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));
    }

    /**
     * Verifies a store purchase for an order with the purchase token and package name. A server
     * failure goes to onError with the code and message, so callers can branch on the code. Thrown
     * errors still go to onMessage.
     */
    public void checkGooglePurchase(long orderId, String token, String packageName, JsonCallback<CheckInfo> listener) {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("orderId", orderId);
        requestParams.put("purchaseToken", token);
        requestParams.put("packageName", packageName);
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), new JSONObject(requestParams).toString());
        disposables.add(api.checkGooglePurchase(jsonBody)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<CheckInfo>>() {
                    @Override
                    public void accept(BaseResponse<CheckInfo> response) throws Exception {
                        if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(response.getData());
                            }
                        } else {
                            if (listener != null) {
                                listener.onError(response.getCode(), response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (listener != null) {
                            listener.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                }));
    }

    /**
     * Sends a Gson-serialized CheckTransRequest and hands over the response data. The disposable
     * is kept in a local before being added, with the same effect as adding it inline.
     */
    public void checkTrans(CheckTransRequest request, JsonCallback<CheckTransResponse> listener) {
        RequestBody jsonBody = buildJsonBody(new Gson().toJson(request));
        Disposable disposable = api.checkTrans(jsonBody)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<CheckTransResponse>>() {
                    @Override
                    public void accept(BaseResponse<CheckTransResponse> response) throws Exception {
                        if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(response.getData());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (listener != null) {
                            listener.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Submits a Gson-serialized TransRequest and hands over the response data unchanged.
     */
    public void submitTrans(TransRequest request, JsonCallback<TransResponse> listener) {
        RequestBody jsonBody = buildJsonBody(new Gson().toJson(request));
        disposables.add(api.submitTrans(jsonBody)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<TransResponse>>() {
                    @Override
                    public void accept(BaseResponse<TransResponse> response) throws Exception {
                        if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(response.getData());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (listener != null) {
                            listener.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                }));
    }

    /**
     * Asks how many credits an action costs, and onSuccess gets only getNeedCreditCnt. Zero ids
     * and durations and an empty hisId are left out of the body. For example, (2, 0, 5, 30, 0, "")
     * sends {"paymentBusiness":2,"styleId":5,"duration":30}.
     */
    public void getNeedCredits(int paymentBusiness, int usedInOrderId, int templateId, int usedDuration, int usedInSceneImageId, String usedInSceneVideoHisId, JsonCallback<Integer> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("paymentBusiness", paymentBusiness);
        if (usedInOrderId != 0) {
            map.put("orderId", usedInOrderId);
        }
        if (templateId != 0) {
            map.put("styleId", templateId);
        }
        if (usedDuration != 0) {
            map.put("duration", usedDuration);
        }
        if (usedInSceneImageId != 0) {
            map.put("sceneId", usedInSceneImageId);
        }
        if (!TextUtils.isEmpty(usedInSceneVideoHisId)) {
            map.put("hisId", usedInSceneVideoHisId);
        }
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), new JSONObject(map).toString());
        disposables.add(api.getNeedCredits(jsonBody)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<NeedCreditsResponse>>() {
                    @Override
                    public void accept(BaseResponse<NeedCreditsResponse> response) throws Exception {
                        if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(response.getData().getNeedCreditCnt());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (listener != null) {
                            listener.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                }));
    }

    /**
     * Requests a credit preview for one price id, and the response data goes to the listener
     * unchanged.
     */
    public void getCreditPreview(String blueAiPriceId, JsonCallback<CreditPreviewResponse> listener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("priceId", blueAiPriceId);
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), new JSONObject(params).toString());
        disposables.add(api.getCreditPreview(jsonBody)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<CreditPreviewResponse>>() {
                    @Override
                    public void accept(BaseResponse<CreditPreviewResponse> response) throws Exception {
                        if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(response.getData());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (listener != null) {
                            listener.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                }));
    }

    /**
     * Deletes a record by id, and onSuccess gets the constant true. Thrown errors pass getMessage
     * rather than the localized message.
     */
    public void deleteRecord(long hisId, JsonCallback<Boolean> listener) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("id", hisId);
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), new JSONObject(requestMap).toString());
        disposables.add(api.deleteRecord(jsonBody)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<String>>() {
                    @Override
                    public void accept(BaseResponse<String> response) throws Exception {
                        if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(true);
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (listener != null) {
                            listener.onMessage(throwable.getMessage());
                        }
                    }
                }));
    }

    /**
     * Sends a chat message whose content is already JSON text, together with its msgType, and
     * passes the server's string data to onSuccess.
     */
    public void sendChatMessage(String contentJson, int msgType, JsonCallback<String> listener) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("contentJson", contentJson);
        requestMap.put("msgType", msgType);
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), new JSONObject(requestMap).toString());
        disposables.add(api.sendChatMessage(jsonBody)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<String>>() {
                    @Override
                    public void accept(BaseResponse<String> response) throws Exception {
                        if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(response.getData());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (listener != null) {
                            listener.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                }));
    }

    /**
     * The backgroundId argument is sent under the key voiceId, as in createMivoViaOrderWithStyle,
     * and onSuccess gets the constant true.
     */
    public void updateOrderStyle(long orderId, int styleId, int backgroundId, int aspectRatio, JsonCallback<Boolean> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("styleId", styleId);
        params.put("voiceId", backgroundId);
        params.put("aspectRatio", aspectRatio);
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), new JSONObject(params).toString());
        disposables.add(api.updateOrderStyle(jsonBody)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<String>>() {
                    @Override
                    public void accept(BaseResponse<String> response) throws Exception {
                        if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(true);
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (listener != null) {
                            listener.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                }));
    }

    /**
     * Passes getDynamicTemplateList from the response, the same field getDynamicTemplates,
     * getTemplatesByIds and getRecommendedEffects read.
     */
    public void getAllEffects(JsonCallback<List<EffectResponse.EffectItem>> listener) {
        disposables.add(api.getAllEffects()
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<EffectResponse>>() {
                    @Override
                    public void accept(BaseResponse<EffectResponse> response) throws Exception {
                        if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(response.getData().getDynamicTemplateList());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (listener != null) {
                            listener.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                }));
    }

    /**
     * Same response type and field as getAllEffects, but from its own endpoint.
     */
    public void getDynamicTemplates(JsonCallback<List<EffectResponse.EffectItem>> listener) {
        disposables.add(api.getDynamicTemplates()
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<EffectResponse>>() {
                    @Override
                    public void accept(BaseResponse<EffectResponse> response) throws Exception {
                        if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(response.getData().getDynamicTemplateList());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (listener != null) {
                            listener.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                }));
    }


    /**
     * The only effect query that reads getFeaturedTemplateList rather than the dynamic list.
     */
    public void getFeaturedTemplates(JsonCallback<List<EffectResponse.EffectItem>> listener) {
        disposables.add(api.getFeaturedTemplates()
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<EffectResponse>>() {
                    @Override
                    public void accept(BaseResponse<EffectResponse> response) throws Exception {
                        if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(response.getData().getFeaturedTemplateList());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (listener != null) {
                            listener.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                }));
    }

    /**
     * Looks up info for an external video URL. Without a token the body carries the current
     * millisecond timestamp and Md5Utils.doubleMd5 of its decimal text; with a token it carries
     * captchaType 4 and the token. A server failure goes to onError with the code.
     */
    public void getOutstationVideoInfo(String url, int videoSourceCode, String token, JsonCallback<OutstationVideoInfoResponse> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("url", url);
        params.put("videoSource", videoSourceCode);
        if (TextUtils.isEmpty(token)) {
            long timestamp = System.currentTimeMillis();
            params.put("timestamp", timestamp);
            params.put("tempSecret", Md5Utils.doubleMd5("" + timestamp));
        } else {
            params.put("captchaType", 4);
            params.put("captchaToken", token);
        }
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), new JSONObject(params).toString());
        disposables.add(api.getOutstationVideoInfo(jsonBody)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<OutstationVideoInfoResponse>>() {
                    @Override
                    public void accept(BaseResponse<OutstationVideoInfoResponse> response) throws Exception {
                        if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(response.getData());
                            }
                        } else {
                            if (listener != null) {
                                listener.onError(response.getCode(), response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (listener != null) {
                            listener.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                }));
    }

    /**
     * Hands over only the backgrounds list from the response.
     */
    public void getBackgrounds(JsonCallback<List<BackgroundListResponse.BackgroundBean>> listener) {
        disposables.add(api.getBackgrounds()
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<BackgroundListResponse>>() {
                    @Override
                    public void accept(BaseResponse<BackgroundListResponse> response) throws JSONException {
                        if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(response.getData().getBackgrounds());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (listener != null) {
                            listener.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                }));
    }

    /**
     * Fetches the idea types for one language id and hands over only that list.
     */
    public void getMivoViaIdeas(int langId, JsonCallback<List<MivoViaIdeaResponse.IdeaTypeModel>> listener) {
        disposables.add(api.getMivoViaIdeas(langId)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<MivoViaIdeaResponse>>() {
                    @Override
                    public void accept(BaseResponse<MivoViaIdeaResponse> response) throws JSONException {
                        if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(response.getData().getIdeaTypeList());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (listener != null) {
                            listener.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                }));
    }

    /**
     * The history for one order comes back as a plain list and is passed on as is.
     */
    public void getMivoViaRegenerateHistory(long orderId, JsonCallback<List<MivoViaRegenerateHistoryResponse>> listener) {
        disposables.add(api.getMivoViaRegenerateHistory(orderId)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<List<MivoViaRegenerateHistoryResponse>>>() {
                    @Override
                    public void accept(BaseResponse<List<MivoViaRegenerateHistoryResponse>> response) throws Exception {
                        if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(response.getData());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (listener != null) {
                            listener.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                }));
    }

    /**
     * Success requires non-null data and a non-null banner list. A successful response without a
     * list therefore also goes to onMessage, with whatever message the server sent.
     */
    public void getBanners(JsonCallback<List<BannerModel>> listener) {
        disposables.add(api.getBanners()
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<BannerResponse>>() {
                    @Override
                    public void accept(BaseResponse<BannerResponse> response) throws Exception {
                        if (response.isSuccess() && response.getData() != null
                                && response.getData().getBannerList() != null) {
                            if (listener != null) {
                                listener.onSuccess(response.getData().getBannerList());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (listener != null) {
                            listener.onMessage(throwable.getMessage());
                        }
                    }
                }));
    }

    /**
     * Does not branch on isSuccess: the verify state from the response data goes straight to
     * onSuccess. The listener must be non-null, because it is called here without the null check
     * the error consumer uses.
     */
    public void getVerifyState(JsonCallback<Integer> listener) {
        disposables.add(api.getVerifyState()
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<VerifyStateResponse>>() {
                    @Override
                    public void accept(BaseResponse<VerifyStateResponse> response) throws Exception {
                        listener.onSuccess(response.getData().getVerifyState());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (listener != null) {
                            listener.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                }));
    }

    /**
     * Searches b-roll clips page by page. The languageId argument is sent as langCode, and
     * onSuccess gets only getBrolls.
     */
    public void searchBrolls(String searchText, int pageIndex, int pageSize, int languageId, JsonCallback<List<GarrevoResponse.GarrevoItem>> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("key", searchText);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        params.put("langCode", languageId);
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), new JSONObject(params).toString());
        disposables.add(api.searchBrolls(jsonBody)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<GarrevoResponse>>() {
                    @Override
                    public void accept(BaseResponse<GarrevoResponse> response) throws JSONException {
                        if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(response.getData().getBrolls());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (listener != null) {
                            listener.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                }));
    }

    /**
     * Silent on failure: onSuccess runs only for a successful response with a non-null unread
     * message. Server failures and thrown errors never reach the listener, and the empty error
     * consumer only keeps RxJava from raising an unhandled error.
     */
    public void getUnreadMsg(JsonCallback<UnReadMsgModel> listener) {
        disposables.add(api.getUnreadMsg()
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<UnReadMsgResponse>>() {
                    @Override
                    public void accept(BaseResponse<UnReadMsgResponse> response) throws Exception {
                        if (response.isSuccess() && response.getData().getUnReadMsg() != null) {
                            if (listener != null) {
                                listener.onSuccess(response.getData().getUnReadMsg());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));
    }

    /**
     * Asks for a download key for a video URL with videoType always 8. onSuccess gets only the
     * key, which is what getTiktokDownloadInfo takes.
     */
    public void getTiktokDownloadKey(String url, JsonCallback<String> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("url", url);
        params.put("videoType", 8);
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), new JSONObject(params).toString());
        disposables.add(api.getTiktokDownloadKey(jsonBody)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<TiktokDownloadInfo>>() {
                    @Override
                    public void accept(BaseResponse<TiktokDownloadInfo> response) throws JSONException {
                        if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(response.getData().getDownloadKey());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (listener != null) {
                            listener.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                }));
    }

    /**
     * Registers a device push token with the device language id, and onSuccess gets the constant
     * true.
     */
    public void registerDeviceToken(String deviceToken, long deviceLang, JsonCallback<Boolean> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("deviceToken", deviceToken);
        params.put("deviceLang", deviceLang);
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), new JSONObject(params).toString());
        disposables.add(api.registerDeviceToken(jsonBody)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<Boolean>>() {
                    @Override
                    public void accept(BaseResponse<Boolean> response) throws Exception {
                        if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(true);
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (listener != null) {
                            listener.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                }));
    }

    /**
     * Creates an order from an idea text or the caller's own script, each sent only when
     * non-empty. A zero duration is omitted. The token branch is the same as in
     * getOutstationVideoInfo: timestamp and its doubleMd5 when the token is empty, otherwise
     * captchaType 4 and the token.
     */
    public void createMivoViaOrder(String content, String ownVideoScript, int lang, int questGeneVideoTime, String token, JsonCallback<MivoViaOrderResponse> listener) {
        Map<String, Object> requestParams = new HashMap<>();
        if (!TextUtils.isEmpty(content)) {
            requestParams.put("idea", content);
        }
        if (!TextUtils.isEmpty(ownVideoScript)) {
            requestParams.put("ownStoryStripe", ownVideoScript);
        }
        requestParams.put("lang", lang);
        if (questGeneVideoTime != 0) {
            requestParams.put("duration", questGeneVideoTime);
        }
        if (TextUtils.isEmpty(token)) {
            long timestamp = System.currentTimeMillis();
            requestParams.put("timestamp", timestamp);
            requestParams.put("tempSecret", Md5Utils.doubleMd5("" + timestamp));
        } else {
            requestParams.put("captchaType", 4);
            requestParams.put("captchaToken", token);
        }

        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), new JSONObject(requestParams).toString());
        disposables.add(api.createMivoViaOrder(jsonBody)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<MivoViaOrderResponse>>() {
                    @Override
                    public void accept(BaseResponse<MivoViaOrderResponse> response) throws JSONException {
                        if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(response.getData());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (listener != null) {
                            listener.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                }));
    }

    /**
     * Variant with style settings and no timestamp or captcha fields. resolution is sent as
     * modelCategory, backgroundId as voiceId and effectId as styleId. The two image-to-video
     * values are always sent as given, while idea, script and duration follow the same omission
     * rules as createMivoViaOrder.
     */
    public void createMivoViaOrderWithStyle(String content, String ownVideoScript, int lang, int questGeneVideoTime,
                                            int aspectRatio, int resolution, int backgroundId, int effectId, int isImg2Video, int isImg2VideoUsePlaceholder, JsonCallback<MivoViaOrderResponse> listener) {
        Map<String, Object> requestParams = new HashMap<>();
        if (!TextUtils.isEmpty(content)) {
            requestParams.put("idea", content);
        }
        if (!TextUtils.isEmpty(ownVideoScript)) {
            requestParams.put("ownStoryStripe", ownVideoScript);
        }
        requestParams.put("lang", lang);
        if (questGeneVideoTime != 0) {
            requestParams.put("duration", questGeneVideoTime);
        }
        requestParams.put("aspectRatio", aspectRatio);
        requestParams.put("modelCategory", resolution);
        requestParams.put("voiceId", backgroundId);
        requestParams.put("styleId", effectId);
        requestParams.put("isImageToVideo", isImg2Video);
        requestParams.put("imgToVideoUsePlaceHolder", isImg2VideoUsePlaceholder);

        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), new JSONObject(requestParams).toString());
        disposables.add(api.createMivoViaOrderWithStyle(jsonBody)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<MivoViaOrderResponse>>() {
                    @Override
                    public void accept(BaseResponse<MivoViaOrderResponse> response) throws JSONException {
                        if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(response.getData());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (listener != null) {
                            listener.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                }));
    }

    /**
     * Queries a store subscription's state by package name and purchase token, and hands over the
     * response data unchanged.
     */
    public void getGoogleSubscriptionState(String packageName, String purchaseToken, JsonCallback<GoogleSubscriptionState> listener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("packageName", packageName);
        params.put("purchaseToken", purchaseToken);
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), new JSONObject(params).toString());
        disposables.add(api.getGoogleSubscriptionState(jsonBody)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<GoogleSubscriptionState>>() {
                    @Override
                    public void accept(BaseResponse<GoogleSubscriptionState> response) throws Exception {
                        if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(response.getData());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (listener != null) {
                            listener.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                }));
    }

    /**
     * Takes the key returned by getTiktokDownloadKey. A server failure goes to onError with the
     * code rather than onMessage.
     */
    public void getTiktokDownloadInfo(String downloadKey, JsonCallback<TiktokDownloadInfo> listener) {
        disposables.add(api.getTiktokDownloadInfo(downloadKey)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<TiktokDownloadInfo>>() {
                    @Override
                    public void accept(BaseResponse<TiktokDownloadInfo> response) throws Exception {
                        if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(response.getData());
                            }
                        } else {
                            if (listener != null) {
                                listener.onError(response.getCode(), response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (listener != null) {
                            listener.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                }));
    }

    /**
     * Fetches template recommendations and hands over the whole response data.
     */
    public void getTemplateRecommendations(JsonCallback<TemplateRecResponse> listener) {
        disposables.add(api.getTemplateRecommendations()
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<TemplateRecResponse>>() {
                    @Override
                    public void accept(BaseResponse<TemplateRecResponse> response) throws Exception {
                        if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(response.getData());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (listener != null) {
                            listener.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                }));
    }

    /**
     * Passes only the history list for the given scene image id.
     */
    public void getSceneImageHistory(long sceneImageId, JsonCallback<List<SceneImageHistoryResponse.HistoryScene>> listener) {
        disposables.add(api.getSceneImageHistory(sceneImageId)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<SceneImageHistoryResponse>>() {
                    @Override
                    public void accept(BaseResponse<SceneImageHistoryResponse> response) throws Exception {
                        if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(response.getData().getHistoryList());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (listener != null) {
                            listener.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                }));
    }

    /**
     * The hisId argument is sent under the key sceneImageId.
     */
    public void getSceneImageInfo(long hisId, JsonCallback<AppOrderInfo.SceneResponse> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("sceneImageId", hisId);
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), new JSONObject(params).toString());
        disposables.add(api.getSceneImageInfo(jsonBody)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<AppOrderInfo.SceneResponse>>() {
                    @Override
                    public void accept(BaseResponse<AppOrderInfo.SceneResponse> response) throws Exception {
                        if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(response.getData());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (listener != null) {
                            listener.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                }));
    }

    /**
     * The image id is sent as sceneId along with the new description, and onSuccess gets the
     * constant true.
     */
    public void updateSceneImageDescription(long imageId, String text, JsonCallback<Boolean> listener) {
        Map<String, Object> map = new HashMap<>();
        map.put("sceneId", imageId);
        map.put("imageDescription", text);
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), new JSONObject(map).toString());
        disposables.add(api.updateSceneImageDescription(jsonBody)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<Boolean>>() {
                    @Override
                    public void accept(BaseResponse<Boolean> response) throws Exception {
                        if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(true);
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (listener != null) {
                            listener.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                }));
    }

    /**
     * hisId is always put in the body, while videoDescription is added only when non-empty.
     * onSuccess gets only the new scene video id.
     */
    public void regenerateSceneVideo(long sceneImageId, String previousHisId, String videoDesc, JsonCallback<Long> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("sceneImageId", sceneImageId);
        params.put("hisId", previousHisId);
        if (!TextUtils.isEmpty(videoDesc)) {
            params.put("videoDescription", videoDesc);
        }
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), new JSONObject(params).toString());
        disposables.add(api.regenerateSceneVideo(jsonBody)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<RegenerateSceneVideoResponse>>() {
                    @Override
                    public void accept(BaseResponse<RegenerateSceneVideoResponse> response) throws Exception {
                        if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(response.getData().getSceneVideoId());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (listener != null) {
                            listener.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                }));
    }

    /**
     * Both ids are passed to the endpoint as given, and only the history list is handed over.
     */
    public void getSceneVideoHistory(long sceneImageId, String sceneVideoId, JsonCallback<List<SceneVideoHistoryResponse.SceneVideoInfo>> listener) {
        disposables.add(api.getSceneVideoHistory(sceneImageId, sceneVideoId)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<SceneVideoHistoryResponse>>() {
                    @Override
                    public void accept(BaseResponse<SceneVideoHistoryResponse> response) throws Exception {
                        if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(response.getData().getHistoryList());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (listener != null) {
                            listener.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                }));
    }

    /**
     * Hands over only the scene video info from the response.
     */
    public void getSceneVideoInfo(long sceneVideoId, long orderId, JsonCallback<SceneVideoHistoryResponse.SceneVideoInfo> listener) {
        disposables.add(api.getSceneVideoInfo(sceneVideoId, orderId)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<SceneVideoInfoResponse>>() {
                    @Override
                    public void accept(BaseResponse<SceneVideoInfoResponse> response) throws Exception {
                        if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(response.getData().getSceneVideoInfo());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (listener != null) {
                            listener.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                }));
    }

    /**
     * Hands over only the music list from the response.
     */
    public void getMusicList(JsonCallback<List<MivoViaMusicResponse.Music>> listener) {
        disposables.add(api.getMusicList()
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<MivoViaMusicResponse>>() {
                    @Override
                    public void accept(BaseResponse<MivoViaMusicResponse> response) throws Exception {
                        if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(response.getData().getMusicList());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (listener != null) {
                            listener.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                }));
    }

    /**
     * Hands over only getCaptionStyleTemplates from the response.
     */
    public void getUserTemplates(JsonCallback<List<UserTemplateBean>> listener) {
        disposables.add(api.getUserTemplates()
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<CaptionStyleTemplateList>>() {
                    @Override
                    public void accept(BaseResponse<CaptionStyleTemplateList> response) throws Exception {
                        if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(response.getData().getCaptionStyleTemplates());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (listener != null) {
                            listener.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                }));
    }

    /**
     * Collects a template by id, and onSuccess gets the constant true.
     */
    public void collectTemplate(long templateId, JsonCallback<Boolean> listener) {
        disposables.add(api.collectTemplate(templateId)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<String>>() {
                    @Override
                    public void accept(BaseResponse<String> response) throws Exception {
                        if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(true);
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (listener != null) {
                            listener.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                }));
    }

    /**
     * Saves a Gson-serialized UserTemplateRequest, and onSuccess gets the constant true.
     */
    public void saveUserTemplate(UserTemplateRequest userTemplateRequest, JsonCallback<Boolean> listener) {
        RequestBody jsonBody = buildJsonBody(new Gson().toJson(userTemplateRequest));
        disposables.add(api.saveUserTemplate(jsonBody)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<String>>() {
                    @Override
                    public void accept(BaseResponse<String> response) throws Exception {
                        if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(true);
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (listener != null) {
                            listener.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                }));
    }

    /**
     * Same as saveUserTemplate but for an UpdateUserTemplateRequest sent to the update endpoint.
     */
    public void updateUserTemplate(UpdateUserTemplateRequest request, JsonCallback<Boolean> listener) {
        RequestBody jsonBody = buildJsonBody(new Gson().toJson(request));
        disposables.add(api.updateUserTemplate(jsonBody)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<String>>() {
                    @Override
                    public void accept(BaseResponse<String> response) throws Exception {
                        if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(true);
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (listener != null) {
                            listener.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                }));
    }

    /**
     * Fetches the idea types for a language and hands over the whole response data.
     */
    public void getIdeaType(int lang, JsonCallback<IdeaTypeResponse> listener) {
        disposables.add(api.getIdeaType(lang)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<IdeaTypeResponse>>() {
                    @Override
                    public void accept(BaseResponse<IdeaTypeResponse> response) throws Exception {
                        if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(response.getData());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (listener != null) {
                            listener.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                }));
    }

    /**
     * Sends the ids as one string field exactly as given, and hands over the dynamic template
     * list.
     */
    public void getTemplatesByIds(String templateIds, JsonCallback<List<EffectResponse.EffectItem>> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("templateIds", templateIds);
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), new JSONObject(params).toString());
        disposables.add(api.getTemplatesByIds(jsonBody)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<EffectResponse>>() {
                    @Override
                    public void accept(BaseResponse<EffectResponse> response) throws Exception {
                        if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(response.getData().getDynamicTemplateList());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (listener != null) {
                            listener.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                }));
    }

    /**
     * Fetches recommended effects and hands over the dynamic template list.
     */
    public void getRecommendedEffects(JsonCallback<List<EffectResponse.EffectItem>> listener) {
        disposables.add(api.getRecommendedEffects()
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<EffectResponse>>() {
                    @Override
                    public void accept(BaseResponse<EffectResponse> response) throws Exception {
                        if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(response.getData().getDynamicTemplateList());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (listener != null) {
                            listener.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                }));
    }

    /**
     * Fetches the pro info list without parameters, and the response data goes to the listener
     * unchanged.
     */
    public void getProInfoList(JsonCallback<ProInfoResponse> listener) {
        disposables.add(api.getProInfoList()
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<ProInfoResponse>>() {
                    @Override
                    public void accept(BaseResponse<ProInfoResponse> response) throws Exception {
                        if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(response.getData());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (listener != null) {
                            listener.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                }));
    }

    /**
     * Same response type as getProInfoList, but with three flags sent as the strings 1 or 0.
     */
    public void getProInfo(boolean userType, boolean recall, boolean isPay, JsonCallback<ProInfoResponse> listener) {
        disposables.add(api.getProInfo(userType ? "1" : "0", recall ? "1" : "0", isPay ? "1" : "0")
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<ProInfoResponse>>() {
                    @Override
                    public void accept(BaseResponse<ProInfoResponse> response) throws Exception {
                        if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(response.getData());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (listener != null) {
                            listener.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                }));
    }

    /**
     * Creates a subscription order. A renewalType of 0 is left out of the body. Thrown errors pass
     * the app's networkError string from appContext instead of the exception's text, while server
     * failures still pass the server message.
     */
    public void createSubscriptionOrder(Context appContext, int subscriptionId, int renewalType, JsonCallback<ProOrderInfo> listener) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("subscriptionId", subscriptionId);
        if (renewalType != 0) {
            requestMap.put("renewalType", renewalType);
        }
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), new JSONObject(requestMap).toString());
        disposables.add(api.createSubscriptionOrder(jsonBody)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<ProOrderInfo>>() {
                    @Override
                    public void accept(BaseResponse<ProOrderInfo> response) throws Exception {
                        if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(response.getData());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (listener != null) {
                            listener.onMessage(appContext.getString(R.string.networkError));
                        }
                    }
                }));
    }

    /**
     * Checks the full-translation state of an order and hands over the response data unchanged.
     */
    public void checkFullTrans(long orderId, JsonCallback<CheckFullTransResponse> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), new JSONObject(params).toString());
        disposables.add(api.checkFullTrans(jsonBody)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<CheckFullTransResponse>>() {
                    @Override
                    public void accept(BaseResponse<CheckFullTransResponse> response) throws Exception {
                        if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(response.getData());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (listener != null) {
                            listener.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                }));
    }

    /**
     * Fetches the config parameters and hands over the response data unchanged.
     */
    public void getConfigParams(JsonCallback<ConfigParamsResponse> listener) {
        disposables.add(api.getConfigParams()
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<ConfigParamsResponse>>() {
                    @Override
                    public void accept(BaseResponse<ConfigParamsResponse> response) throws Exception {
                        if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(response.getData());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (listener != null) {
                            listener.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                }));
    }


    /**
     * The language id is read from LanguageResources when the method runs, not when the response
     * arrives.
     */
    public void getMivoViaSetting(JsonCallback<MivoViaSettingResponse> listener) {
        int langId = LanguageResources.getSavedLanguageId();
        disposables.add(api.getMivoViaSetting(langId)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<MivoViaSettingResponse>>() {
                    @Override
                    public void accept(BaseResponse<MivoViaSettingResponse> response) throws Exception {
                        if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(response.getData());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (listener != null) {
                            listener.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                }));
    }

    /**
     * Same response handling as searchBrolls, but pages without a search key or language.
     */
    public void getBrollsPage(int pageIndex, int pageSize, JsonCallback<List<GarrevoResponse.GarrevoItem>> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), new JSONObject(params).toString());
        disposables.add(api.getBrollsPage(jsonBody)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(new Consumer<BaseResponse<GarrevoResponse>>() {
                    @Override
                    public void accept(BaseResponse<GarrevoResponse> response) throws JSONException {
                        if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(response.getData().getBrolls());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (listener != null) {
                            listener.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                }));
    }

    /**
     * Used for every Gson-serialized request body here; it declares UTF-8, unlike the map-based
     * bodies built inline.
     */
    public final RequestBody buildJsonBody(String json) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }

}
