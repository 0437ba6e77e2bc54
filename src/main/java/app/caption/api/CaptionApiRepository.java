/*
 * Sends app requests to one Retrofit ApiService and keeps local state in step with the replies.
 * That state covers the OrderInfo and DownloadRequest tables of AppDatabase, PreferenceStore keys,
 * the login session, the pro-user record and analytics events. Order lookups start from a clip id
 * in the local database and then fetch the server order. Recognition or story JSON is downloaded
 * through a blocking HttpURLConnection, and the paths are written back before the listener runs.
 * Interval loops poll pings, stories, role images and order details, and the ping loop drives the
 * isOnline flag behind the offline dialog. Every subscription lives in one CompositeDisposable
 * that clear() empties and release() drops, so release must be the last call on an instance.
 */
package app.caption.api;

import analytics.Analytics;
import app.api.ApiService;
import app.api.ResultCallback;
import app.api.RxSchedulers;
import app.AppContextHolder;
import ai.ixtero.caption.comm.db.AppDatabase;
import app.caption.db.OrderInfo;
import app.caption.db.DownloadRequest;
import app.caption.db.UserDao;
import app.events.EventPoster;
import app.network.RetrofitClient;
import prefs.PreferenceStore;
import cn.norvofen.caption.R;

import ai.ixtero.caption.base.utils.FileUtil;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.LoginType;
import ai.ixtero.caption.comm.comm.BlueThrowable;
import ai.ixtero.caption.comm.data.CommResponse;
import ai.ixtero.caption.comm.db.User;
import ai.ixtero.caption.comm.dialog.SingleDialogHelper;
import ai.ixtero.caption.comm.manager.CountryManager;
import ai.ixtero.caption.comm.manager.LanguageResources;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.model.CreditPreviewResponse;
import ai.ixtero.caption.comm.model.ImageRequestBean;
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
import ai.ixtero.caption.comm.model.response.ZenreLioCalculateCreditsResponse;
import ai.ixtero.caption.comm.model.response.ZenreLioCreateOrderResponse;
import ai.ixtero.caption.comm.model.response.ZenreLioEditImageResponse;
import ai.ixtero.caption.comm.model.response.ZenreLioExploreResponse;
import ai.ixtero.caption.comm.model.response.ZenreLioImageRecreateResponse;
import ai.ixtero.caption.comm.model.response.ZenreLioOrderDetailResponse;
import ai.ixtero.caption.comm.model.response.ZenreLioRoleBean;
import ai.ixtero.caption.comm.model.response.ZenreLioRoleCreateResponse;
import ai.ixtero.caption.comm.model.response.ZenreLioRoleResponse;
import ai.ixtero.caption.comm.model.response.ZenreLioVideoRecreateResponse;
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
import ai.ixtero.caption.comm.model.response.CheckFullTransResponse;
import ai.ixtero.caption.comm.model.response.CheckInfo;
import ai.ixtero.caption.comm.model.response.CheckTransResponse;
import ai.ixtero.caption.comm.model.response.ClipOrderResponse;
import ai.ixtero.caption.comm.model.response.ConfigParamsResponse;
import ai.ixtero.caption.comm.model.response.EffectResponse;
import ai.ixtero.caption.comm.model.response.ExploreVideoResponse;
import ai.ixtero.caption.comm.model.response.FullTransResponse;
import ai.ixtero.caption.comm.model.response.GenRoleImageResponse;
import ai.ixtero.caption.comm.model.response.GetAiStoryResponse;
import ai.ixtero.caption.comm.model.response.GoogleSubscriptionState;
import ai.ixtero.caption.comm.model.response.HomeFeaturedResponse;
import ai.ixtero.caption.comm.model.response.IdeaTypeResponse;
import ai.ixtero.caption.comm.model.response.IpInfoResponse;
import ai.ixtero.caption.comm.model.response.LoginResponse;
import ai.ixtero.caption.comm.model.response.OutstationVideoInfoResponse;
import ai.ixtero.caption.comm.model.response.PayResponse;
import ai.ixtero.caption.comm.model.response.ProInfoResponse;
import ai.ixtero.caption.comm.model.response.ProInfoResponseV7;
import ai.ixtero.caption.comm.model.response.ProOrderInfo;
import ai.ixtero.caption.comm.model.response.ProUserInfo;
import ai.ixtero.caption.comm.model.response.QueryRoleImageResponse;
import ai.ixtero.caption.comm.model.response.RecallResponse;
import ai.ixtero.caption.comm.model.response.RegenerateSceneVideoResponse;
import ai.ixtero.caption.comm.model.response.SceneImageHistoryResponse;
import ai.ixtero.caption.comm.model.response.SceneVideoHistoryResponse;
import ai.ixtero.caption.comm.model.response.SceneVideoInfoResponse;
import ai.ixtero.caption.comm.model.response.SimpleFileResponse;
import ai.ixtero.caption.comm.model.response.SoundResponse;
import ai.ixtero.caption.comm.model.response.SoundTypeResponse;
import ai.ixtero.caption.comm.model.response.TemplateRecResponse;
import ai.ixtero.caption.comm.model.response.TiktokDownloadInfo;
import ai.ixtero.caption.comm.model.response.TransResponse;
import ai.ixtero.caption.comm.model.response.UnReadMsgModel;
import ai.ixtero.caption.comm.model.response.UnReadMsgResponse;
import ai.ixtero.caption.comm.model.response.UserTemplateBean;
import ai.ixtero.caption.comm.model.response.UserTemplateResponse;
import ai.ixtero.caption.comm.model.response.VerifyStateResponse;
import ai.ixtero.caption.comm.net.BaseResponse;
import ai.ixtero.caption.comm.utils.Md5Utils;
import ai.ixtero.caption.comm.utils.CacheFilePaths;
import ai.ixtero.caption.comm.utils.TimelineUtils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLHandshakeException;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * Wraps the ApiService endpoints used by the caption, AI film and account screens. Each request
 * method builds a JSON body or path arguments, calls the api, applies an RxSchedulers transformer
 * and routes the result to a ResultCallback. A null callback is allowed wherever the code checks
 * for it. Server failures (isSuccess false) usually reach onMessage with the server message, and
 * transport errors reach onMessage with the throwable's text. getOutstationVideoInfo,
 * checkGooglePurchase and getTiktokDownloadInfo use onFailure(code, message) for server failures
 * instead. Every request passes its Disposable to disposables, so that field must be non-null
 * whenever a request method runs.
 */
public class CaptionApiRepository {
    /**
     * Built once in the constructor from the RetrofitClient singleton. The anonymous Rx functions
     * in createOrderFromClip, pollZenreLioOrder, fetchClipOrder and createAndPayOrder reach it
     * through the static getApi, so they can start their second request from inside a flatMap
     * without touching other fields.
     */
    public final ApiService api;

    /**
     * Set only by createAndPayOrder, to the new id after an app order is created or to 0 when
     * creation fails, then read later in that chain
     * for analytics. It starts at 0 and belongs to the instance, not to one call.
     */
    public long lastOrderId;
    /**
     * Holds the Disposable of every request and polling loop started here, so one call can stop
     * them all. clear() disposes them and keeps the container for later requests. release()
     * disposes them and then sets the field to null, and after that no request method may be
     * called. Each method subscribes before calling add, so the request is already in flight when
     * add runs.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Each instance asks RetrofitClient for its own ApiService proxy. Every other field starts at
     * its declared default: lastOrderId 0, isOnline true and an empty CompositeDisposable.
     */
    public CaptionApiRepository() {
        this.api = RetrofitClient.getInstance().createService(ApiService.class);
    }

    /**
     * Holds the last online state seen by the ping loop. It starts true, so a first successful
     * ping changes nothing and a first failed ping shows the offline dialog. Only
     * handleLoginStatus and onPollError write it, and both act only when the state actually
     * changes, so the dialog is shown or dismissed once per change and not once per ping.
     */
    public boolean isOnline = true;

    /**
     * Copies the remote ASR, user and speaker JSON paths from the server order onto the first
     * local OrderInfo of that order. It downloads the ASR and speaker files into the app's external
     * files dir. It does nothing when the order has no remote ASR path, when no local task exists,
     * or when the task already has a remote ASR path. A second call for the same order therefore
     * changes nothing.
     */
    public final void saveAsrFiles(AppOrderInfo order) {
        if (TextUtils.isEmpty(order.getRemoteAsrJsonPath())) {
            return;
        }
        long orderId = order.getOrderId();
        // The task is looked up by server order id. The AppOrderInfo argument comes from the
        // server and the OrderInfo rows are the app's own records, so a server order that has no
        // local row is ignored and nothing is downloaded for it.
        List<OrderInfo> asrTask = AppDatabase.getInstance().asrTaskDao().queryByOrderId(orderId);
        if (asrTask == null || asrTask.isEmpty()) {
            return;
        }
        // Only the first row is used. Any further rows with the same order id keep whatever paths
        // they already hold.
        OrderInfo task = asrTask.get(0);
        // The remote ASR path works as a done marker. Once it is set on the row, later calls skip
        // both downloads and the database update. This is what makes repeated calls from
        // handleOrderList and createOrderFromClip cheap.
        if (TextUtils.isEmpty(task.remoteAsrJsonPath)) {
            task.remoteAsrJsonPath = order.getRemoteAsrJsonPath();
            task.remoteUserJsonPath = order.getRemoteUserJsonPath();
            task.remoteSpeakerJsonPath = order.getRemoteSpeakerJsonPath();

            // The file goes into the app-specific external files dir and is named by order id. For
            // order 42 the path is <external files dir>/42.json, the same formula
            // createRecognitionOrder uses, so both write the same file for the same order.
            String filePath = AppContextHolder.getContext().getExternalFilesDir(null).getAbsolutePath() + File.separatorChar + order.getOrderId() + ".json";

            // The download blocks the calling thread and swallows its own errors, so this line
            // does not throw for a bad URL or a failed transfer. The local path below is recorded
            // whether or not a file was actually written.
            downloadRecognitionFile(order.getRemoteAsrJsonPath(), filePath, order.getOrderId());
            task.localAsrJsonPath = filePath;

            // The speaker file sits next to the ASR file with a suffix. For order 42 it is
            // <external files dir>/42_speaker.json.
            String speakerPath = AppContextHolder.getContext().getExternalFilesDir(null).getAbsolutePath() + File.separatorChar + order.getOrderId() + "_speaker.json";

            // If the order has no speaker path, building the URL fails inside
            // downloadRecognitionFile and is ignored there. The ASR path and the row update below
            // still go ahead.
            downloadRecognitionFile(order.getRemoteSpeakerJsonPath(), speakerPath, order.getOrderId());

            // A single update writes the three remote paths and the local ASR path together, after
            // both downloads have been attempted.
            AppDatabase.getInstance().asrTaskDao().update(task);
        }
    }

    /**
     * Syncs an AI story order onto its first local OrderInfo. It returns early unless the order
     * carries an AI video response with a script path and a local row exists. It then fills in the
     * ASR paths and the story script path, each only while the local row still lacks that remote
     * value, and downloads the matching file to the location CacheFilePaths gives. Unlike
     * saveAsrFiles, it neither copies nor downloads the speaker JSON. The row is written only when
     * one of the two blocks changed it, so a repeat call causes no database write.
     */
    public final void saveAiStoryFiles(AppOrderInfo order) {
        if (order.getAiGenerateVideoOrderResponse() == null) {
            return;
        }
        if (TextUtils.isEmpty(order.getAiGenerateVideoOrderResponse().getAiStoryScriptRemotePath())) {
            return;
        }
        // clipId holds the server order id in this method. It is used for the ASR file location
        // and is logged with that download.
        long clipId = order.getOrderId();
        List<OrderInfo> asrTask = AppDatabase.getInstance().asrTaskDao().queryByOrderId(order.getOrderId());
        if (asrTask == null || asrTask.isEmpty()) {
            return;
        }
        // Either block below may set this flag. An order whose files were synced earlier leaves it
        // false, which skips the update.
        boolean isSave = false;
        OrderInfo task = asrTask.get(0);
        // Both conditions must hold: the server already has an ASR result, and the local row has
        // none yet. An order whose ASR result is not ready skips this block and can still get its
        // story script below.
        if (!TextUtils.isEmpty(order.getRemoteAsrJsonPath()) && TextUtils.isEmpty(task.remoteAsrJsonPath)) {
            task.remoteAsrJsonPath = order.getRemoteAsrJsonPath();
            task.remoteUserJsonPath = order.getRemoteUserJsonPath();
            // The ASR file location comes from CacheFilePaths.getOrderJsonPath, not from the
            // external files dir formula used by saveAsrFiles.
            String filePath = CacheFilePaths.getOrderJsonPath(clipId);

            downloadRecognitionFile(order.getRemoteAsrJsonPath(), filePath, clipId);
            task.localAsrJsonPath = filePath;
            isSave = true;
        }
        if (!TextUtils.isEmpty(order.getAiGenerateVideoOrderResponse().getAiStoryScriptRemotePath())) {
            // The row's remote script path marks the script as handled. The path is stored whether
            // or not the download worked, so the download is attempted once for each row while
            // that value stays set.
            if (TextUtils.isEmpty(task.remoteStoryScriptPath)) {
                task.remoteStoryScriptPath = order.getAiGenerateVideoOrderResponse().getAiStoryScriptRemotePath();

                // The script file location is taken from CacheFilePaths.getSceneJsonPath for the
                // order id.
                String scriptPath = CacheFilePaths.getSceneJsonPath(order.getOrderId());

                downloadRecognitionFile(order.getAiGenerateVideoOrderResponse().getAiStoryScriptRemotePath(), scriptPath, order.getOrderId());
                task.localStoryScriptPath = scriptPath;
                isSave = true;
            }
        }
        if (isSave) {
            AppDatabase.getInstance().asrTaskDao().update(task);
        }
    }

    /**
     * Writes a per-user flag. For user 77 the key is key_is_new_user_77. This class only ever
     * writes true under that key and never reads or removes it.
     */
    public final void saveNewUserFlag(long userId) {
        PreferenceStore.getInstance().putBoolean("key_is_new_user_" + userId, true);
    }

    /**
     * Static bridge that the login consumers call with CaptionApiRepository.this. It only forwards
     * to logRegisterEvent.
     */
    public static void logNewRegister(CaptionApiRepository repository, LoginType type, long userId) {
        repository.logRegisterEvent(type, userId);
    }

    /**
     * Static bridge that the login consumers use to record the new-user flag through
     * saveNewUserFlag.
     */
    public static void markNewUser(CaptionApiRepository repository, long userId) {
        repository.saveNewUserFlag(userId);
    }

    /**
     * Starts email registration by sending {"email": email}. On success the listener gets the
     * server's data string unchanged.
     */
    public void submitRegisterEmail(String email, ResultCallback<String> listener) {
        Map<String, Object> data = new HashMap<>();
        data.put("email", email);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), new JSONObject(data).toString());
        Disposable disposable = api.registerByEmailCode(requestBody).compose(RxSchedulers.ioToMain())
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

                            // Both kinds of failure log completeSubmitEmailForRegister with the
                            // address. Here the message is joined with "", so a null server
                            // message is logged as the text null.
                            Map<String, Object> args = new HashMap<>();
                            args.put("emailAddress", email);
                            args.put("errorMsg", response.getMessage() + "");
                            Analytics.getInstance().logEventWithParams("completeSubmitEmailForRegister", args);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (listener != null) {
                            listener.onMessage(throwable.getLocalizedMessage());
                        }

                        // The transport error path logs the same event but records getMessage,
                        // while the listener receives the localized text.
                        Map<String, Object> args = new HashMap<>();
                        args.put("emailAddress", email);
                        args.put("errorMsg", throwable.getMessage());
                        Analytics.getInstance().logEventWithParams("completeSubmitEmailForRegister", args);
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Completes email registration with the address, the emailed code and the chosen password. A
     * successful reply only reaches the listener: unlike loginWithEmail, no token, user row or
     * login type is stored here.
     */
    public void registerWithEmail(String email, String code, String pwd, ResultCallback<LoginResponse> listener) {
        Map<String, Object> data = new HashMap<>();
        data.put("email", email);
        data.put("verifyCode", code);
        data.put("password", pwd);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), new JSONObject(data).toString());
        Disposable disposable = api.completeRegister(requestBody).compose(RxSchedulers.ioToMain())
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
                            // A server rejection logs failCreateNewPassword with the response
                            // code, under a key of the same name. Transport errors log nothing.
                            Map<String, Object> args = new HashMap<>();
                            args.put("failCreateNewPassword", response.getCode());
                            Analytics.getInstance().logEventWithParams("failCreateNewPassword", args);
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
     * Sets a new password using an emailed code. The password goes under newPwd, not under the
     * password key that registerWithEmail uses. A server rejection logs the same
     * failCreateNewPassword event as registration does.
     */
    public void resetPassword(String email, String code, String password, ResultCallback<String> listener) {
        Map<String, Object> data = new HashMap<>();
        data.put("email", email);
        data.put("verifyCode", code);
        data.put("newPwd", password);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), new JSONObject(data).toString());
        Disposable disposable = api.resetPassword(requestBody).compose(RxSchedulers.ioToMain())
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
                            Map<String, Object> args = new HashMap<>();
                            args.put("failCreateNewPassword", response.getCode());
                            Analytics.getInstance().logEventWithParams("failCreateNewPassword", args);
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
     * Static bridge that lets fetchClipOrder's anonymous function call saveAiStoryFiles.
     */
    public static void saveAiStoryFromOrder(CaptionApiRepository repository, AppOrderInfo orderDetail) {
        repository.saveAiStoryFiles(orderDetail);
    }

    /**
     * Static bridge that lets createOrderFromClip's anonymous function call saveAsrFiles.
     */
    public static void saveAsrFromOrder(CaptionApiRepository repository, AppOrderInfo orderDetail) {
        repository.saveAsrFiles(orderDetail);
    }

    /**
     * Resolves a local clip order to its server order and returns it with the clip id attached. It
     * takes the first local OrderInfo of the clip whose remote ASR path is still empty, fetches that
     * order, and syncs ASR files via saveAsrFiles. When the order state is 2, it also marks the
     * clip's first DownloadRequest with state 2 and posts event 51.
     */
    public void createOrderFromClip(long clipOrderId, final ResultCallback<CommResponse<AppOrderInfo>> listener) {
        // The local tasks are read at subscription, not when the method is called. If rows exist
        // but every row already has a remote ASR path, the loop ends without emitting an item or
        // an error, so the listener gets no call at all.
        Observable<Long> source = Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                List<OrderInfo> asrTask = AppDatabase.getInstance().asrTaskDao().queryByClipOrderId(clipOrderId);
                if (!asrTask.isEmpty()) {
                    // emit the first task that has no remote ASR result yet
                    for (OrderInfo task : asrTask) {
                        if (TextUtils.isEmpty(task.remoteAsrJsonPath)) {
                            emitter.onNext(task.orderId);
                            return;
                        }
                    }
                } else {
                    // An empty result becomes BlueThrowable code 90001. The error consumer turns
                    // it into onSuccess carrying that code and no data.
                    emitter.onError(new BlueThrowable("no order", 90001));
                }
            }
        });
        Disposable disposable = source.compose(RxSchedulers.ioToIo())
                .flatMap(new Function<Long, Observable<BaseResponse<AppOrderResponse>>>() {
                    @Override
                    public Observable<BaseResponse<AppOrderResponse>> apply(Long orderId) throws Exception {
                        Map<String, Object> params = new HashMap<>();
                        params.put("orderId", orderId);
                        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new JSONObject(params).toString());
                        // The detail request goes out only after the local lookup has produced an
                        // order id, so both steps run inside one subscription.
                        return getApi(CaptionApiRepository.this).getAppOrderDetail(body);
                    }
                }).compose(RxSchedulers.ioToIo())
                .flatMap(new Function<BaseResponse<AppOrderResponse>, ObservableSource<BaseResponse<AppOrderResponse>>>() {
                    @Override
                    public ObservableSource<BaseResponse<AppOrderResponse>> apply(BaseResponse<AppOrderResponse> appOrderResponseBaseResponse) throws Exception {
                        // ASR files are synced before the response moves on. By the time the
                        // listener runs, the OrderInfo already holds its paths, or still has them
                        // empty if the order read failed.
                        if (appOrderResponseBaseResponse.isSuccess()) {
                            AppOrderResponse orderResponse = appOrderResponseBaseResponse.getData();
                            if (orderResponse != null) {
                                AppOrderInfo orderDetail = orderResponse.getOrder();
                                if (orderDetail != null) {
                                    saveAsrFromOrder(CaptionApiRepository.this, orderDetail);
                                }
                            }
                        }
                        // The original response is passed on unchanged. The sync above is a side
                        // step, and a failed order read still reaches the subscriber with its
                        // message.
                        return Observable.create(new ObservableOnSubscribe<BaseResponse<AppOrderResponse>>() {
                            @Override
                            public void subscribe(ObservableEmitter<BaseResponse<AppOrderResponse>> emitter) throws Exception {
                                emitter.onNext(appOrderResponseBaseResponse);
                            }
                        });
                    }
                })
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse<AppOrderResponse>>() {
                    @Override
                    public void accept(BaseResponse<AppOrderResponse> response) throws Exception {
                        CommResponse<AppOrderInfo> commResponse = new CommResponse<>();
                        if (response.isSuccess()) {
                            // A successful reply must carry an order, because getData() and the
                            // order are used here without a null check.
                            AppOrderInfo order = response.getData().getOrder();
                            // State 2 is the only state with local side effects. For example, an
                            // order in state 2 for clip 55 sets the first DownloadRequest of clip
                            // 55 to state 2, then posts event 51.
                            if (order.getOrderState() == 2) {
                                List<DownloadRequest> list = AppDatabase.getInstance().downloadRequestDao().queryByClipOrderId(clipOrderId);
                                if (!list.isEmpty()) {
                                    DownloadRequest downloadRequest = list.get(0);
                                    downloadRequest.state = 2;
                                    AppDatabase.getInstance().downloadRequestDao().update(downloadRequest);
                                }
                                // Event 51 is posted for every state-2 reply, even when the clip
                                // has no DownloadRequest row to update.
                                EventPoster.getInstance().postEvent(51);
                            }

                            // The local clip id is attached to the server order, so the caller can
                            // match the reply to its clip.
                            order.setClipOrderId(clipOrderId);

                            // Code 0 marks a real order. A BlueThrowable code such as 90001
                            // arrives through the same onSuccess with null data, so callers must
                            // check the code before reading the data.
                            commResponse.setCode(0);
                            commResponse.setData(order);
                            if (listener != null) {
                                listener.onSuccess(commResponse);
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
                        LogUtils.d("测试", throwable.getLocalizedMessage());
                        // Only BlueThrowable errors become a coded onSuccess. Network, parsing and
                        // database errors reach onMessage as text.
                        if (throwable instanceof BlueThrowable) {
                            int code = ((BlueThrowable) throwable).getCode();
                            CommResponse<AppOrderInfo> commResponse = new CommResponse<>();
                            commResponse.setCode(code);
                            if (listener != null) {
                                listener.onSuccess(commResponse);
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(throwable.getLocalizedMessage());
                            }
                        }
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Fetches one server order by id and returns the whole AppOrderResponse. Unlike
     * createOrderFromClip, it touches no local table and downloads nothing.
     */
    public void getAppOrder(long orderId, ResultCallback<AppOrderResponse> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new JSONObject(params).toString());
        Disposable disposable = api.getAppOrderDetail(body).compose(RxSchedulers.ioToMain())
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
                });
        disposables.add(disposable);
    }

    /**
     * Loads caption templates from listTemplatesByLang and passes on only the dynamic template
     * list. A successful reply must carry data, since getData() is used directly.
     */
    public void getEffectList(final ResultCallback<List<EffectResponse.EffectItem>> listener) {
        Disposable disposable = api.listTemplatesByLang().compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse<EffectResponse>>() {
                    @Override
                    public void accept(BaseResponse<EffectResponse> captionStyleResponseBaseResponse) throws Exception {
                        if (captionStyleResponseBaseResponse.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(captionStyleResponseBaseResponse.getData().getDynamicTemplateList());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(captionStyleResponseBaseResponse.getMessage());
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
     * Asks for the full-translation state of one order. The body is {"orderId": orderId}, for
     * example {"orderId":42}.
     */
    public void checkFullTrans(long orderId, ResultCallback<CheckFullTransResponse> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new JSONObject(params).toString());
        Disposable disposable = api.getFullTransState(body).compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse<CheckFullTransResponse>>() {
                    @Override
                    public void accept(BaseResponse<CheckFullTransResponse> checkFullTransResponseBaseResponse) throws Exception {
                        if (checkFullTransResponseBaseResponse.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(checkFullTransResponseBaseResponse.getData());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(checkFullTransResponseBaseResponse.getMessage());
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
     * Requests a full translation of one order. destLang is sent under the key dstLang, so the
     * server sees, for example, {"orderId":42,"srcLang":1,"dstLang":3}.
     */
    public void translateFull(long orderId, int srcLang, int destLang, ResultCallback<FullTransResponse> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("srcLang", srcLang);
        params.put("dstLang", destLang);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new JSONObject(params).toString());
        Disposable disposable = api.requestFullTrans(body).compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse<FullTransResponse>>() {
                    @Override
                    public void accept(BaseResponse<FullTransResponse> fullTransResponseBaseResponse) throws Exception {
                        if (fullTransResponseBaseResponse.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(fullTransResponseBaseResponse.getData());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(fullTransResponseBaseResponse.getMessage());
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
     * ids is sent as a single string under templateIds. The method neither splits nor checks it,
     * so the caller must supply it in the format the endpoint expects.
     */
    public void getEffectsByIds(String ids, ResultCallback<List<EffectResponse.EffectItem>> listener) {
        Map<String, Object> data = new HashMap<>();
        data.put("templateIds", ids);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), new JSONObject(data).toString());
        Disposable disposable = api.listTemplatesByIds(requestBody)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse<EffectResponse>>() {
                    @Override
                    public void accept(BaseResponse<EffectResponse> captionStyleResponseBaseResponse) throws Exception {
                        if (captionStyleResponseBaseResponse.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(captionStyleResponseBaseResponse.getData().getDynamicTemplateList());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(captionStyleResponseBaseResponse.getMessage());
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
     * Reads listTemplates and returns its dynamic template list. getFeaturedEffects reads a
     * different endpoint and returns the featured list instead.
     */
    public void getEffectsFeatured(ResultCallback<List<EffectResponse.EffectItem>> listener) {
        Disposable disposable = api.listTemplates().compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse<EffectResponse>>() {
                    @Override
                    public void accept(BaseResponse<EffectResponse> captionStyleResponseBaseResponse) throws Exception {
                        if (captionStyleResponseBaseResponse.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(captionStyleResponseBaseResponse.getData().getDynamicTemplateList());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(captionStyleResponseBaseResponse.getMessage());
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
     * Uploads an order's JSON file as multipart form data and logs start and finish analytics
     * around the upload. The last compose here is ioToIo, while the other single requests in this
     * class use ioToMain.
     */
    public void uploadUserJson(long orderId, File file, ResultCallback<Boolean> listener) {
        Map<String, Object> dataMap = new HashMap<>();
        // Size is logged in whole kilobytes by integer division. A 2047-byte file logs 1, and an
        // empty or missing file logs 0.
        dataMap.put("fileSize", file.length() / 1024);
        dataMap.put("orderid", orderId);

        // The start time is taken before the request so the finish event can report zmDuration.
        // For example, a start at 1000 ms and a reply at 3500 ms log 2500.
        long startTime = System.currentTimeMillis();
        Analytics.getInstance().logEventWithParams("dev_start_upload_user_json", dataMap);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The file is sent as form field file, with its own name as the file name.
        MultipartBody multipartBody = new MultipartBody.Builder().addFormDataPart("file", file.getName(), requestBody).setType(MultipartBody.FORM).build();
        Disposable disposable = api.uploadOrderFile(orderId, multipartBody).compose(RxSchedulers.ioToIo())
                .subscribe(new Consumer<BaseResponse<String>>() {
                    @Override
                    public void accept(BaseResponse<String> stringBaseResponse) throws Exception {
                        // A server-side rejection reaches onMessage and logs zmState 1.
                        if (stringBaseResponse.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(true);
                            }
                        } else if (listener != null) {
                            listener.onMessage(stringBaseResponse.getMessage());
                        }

                        // dataMap is reused from the start event, so the finish event also carries
                        // fileSize and orderid along with the timing and the state.
                        dataMap.put("zmDuration", System.currentTimeMillis() - startTime);
                        dataMap.put("zmState", stringBaseResponse.isSuccess() ? 0 : 1);
                        Analytics.getInstance().logEventWithParams("dev_complete_upload_user_json", dataMap);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (listener != null) {
                            listener.onMessage(throwable.getMessage());
                        }

                        // A transport failure logs zmState 1, and the throwable's message goes
                        // under message.
                        dataMap.put("zmDuration", System.currentTimeMillis() - startTime);
                        dataMap.put("zmState", 1);
                        dataMap.put("message", throwable.getMessage());
                        Analytics.getInstance().logEventWithParams("dev_complete_upload_user_json", dataMap);
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Static accessor that anonymous classes call as getApi(CaptionApiRepository.this).
     */
    public static ApiService getApi(CaptionApiRepository repository) {
        return repository.api;
    }

    /**
     * Success here is decided by getData() being non-null, not by isSuccess(). A reply with data
     * and an error code still reaches onSuccess. getSoundEffects follows the same rule.
     */
    public void getSoundTypes(int recommendationType, final ResultCallback<List<SoundTypeResponse.SoundTypeBean>> listener) {
        // recommendationType is forwarded to listSoundTypes unchanged. The listener receives only
        // the sound effect type list from the reply.
        Disposable disposable = api.listSoundTypes(recommendationType).compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse<SoundTypeResponse>>() {
                    @Override
                    public void accept(BaseResponse<SoundTypeResponse> soundTypeResponseBaseResponse) throws Exception {
                        if (listener != null) {
                            if (soundTypeResponseBaseResponse.getData() != null) {
                                listener.onSuccess(soundTypeResponseBaseResponse.getData().getSoundEffectTypeList());
                            } else {
                                listener.onMessage(soundTypeResponseBaseResponse.getMessage());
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
                });
        disposables.add(disposable);
    }

    /**
     * Fetches the effects of one soundEffectType and passes on only the soundEffects list.
     * Transport errors are reported with getMessage, not the localized text.
     */
    public void getSoundEffects(int soundEffectType, final ResultCallback<List<SoundResponse.SoundBean>> listener) {
        Disposable disposable = api.listSoundEffects(soundEffectType).compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse<SoundResponse>>() {
                    @Override
                    public void accept(BaseResponse<SoundResponse> soundResponseBaseResponse) throws Exception {
                        if (listener != null) {
                            if (soundResponseBaseResponse.getData() != null) {
                                listener.onSuccess(soundResponseBaseResponse.getData().getSoundEffects());
                            } else {
                                listener.onMessage(soundResponseBaseResponse.getMessage());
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
                });
        disposables.add(disposable);
    }

    /**
     * Returns the whole TemplateRecResponse from listTemplateRecommendations without unwrapping
     * it.
     */
    public void getTemplateRecs(ResultCallback<TemplateRecResponse> listener) {
        Disposable disposable = api.listTemplateRecommendations().compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse<TemplateRecResponse>>() {
                    @Override
                    public void accept(BaseResponse<TemplateRecResponse> templateRecResponseBaseResponse) throws Exception {
                        if (templateRecResponseBaseResponse.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(templateRecResponseBaseResponse.getData());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(templateRecResponseBaseResponse.getMessage());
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
     * The endpoint already returns a list, so the data reaches the listener as it is. id selects
     * the scene media on listAllSceneMedia.
     */
    public void getRegenerateHistory(long id, ResultCallback<List<MivoViaRegenerateHistoryResponse>> listener) {
        Disposable disposable = api.listAllSceneMedia(id).compose(RxSchedulers.ioToMain())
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
                });
        disposables.add(disposable);
    }

    /**
     * Lists background music for one taskType and passes on only the music list. A successful
     * reply must carry data.
     */
    public void getMusic(int taskType, ResultCallback<List<MivoViaMusicResponse.Music>> listener) {
        Disposable disposable = api.listBackgroundMusic(taskType).compose(RxSchedulers.ioToMain())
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
                });
        disposables.add(disposable);
    }

    /**
     * Returns the unwrapped idea type list from listIdeaCorpus. getIdeaTypes takes the same lang
     * argument but calls listIdeaTypes and returns the whole response.
     */
    public void getIdeaTypeList(int lang, final ResultCallback<List<MivoViaIdeaResponse.IdeaTypeModel>> listener) {
        Disposable disposable = api.listIdeaCorpus(lang).compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse<MivoViaIdeaResponse>>() {
                    @Override
                    public void accept(BaseResponse<MivoViaIdeaResponse> listBaseResponse) throws JSONException {
                        if (listBaseResponse.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(listBaseResponse.getData().getIdeaTypeList());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(listBaseResponse.getMessage());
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
                });
        disposables.add(disposable);
    }

    /**
     * The caller gets the full IdeaTypeResponse, including any fields besides the list.
     */
    public void getIdeaTypes(int lang, ResultCallback<IdeaTypeResponse> listener) {
        Disposable disposable = api.listIdeaTypes(lang)
                .compose(RxSchedulers.ioToMain()).subscribe(new Consumer<BaseResponse<IdeaTypeResponse>>() {
                    @Override
                    public void accept(BaseResponse<IdeaTypeResponse> listBaseResponse) throws Exception {
                        if (listBaseResponse.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(listBaseResponse.getData());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(listBaseResponse.getMessage());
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
     * Returns the verify state from verifyOrderCongestion. The success consumer reads getData()
     * without checking isSuccess and calls the listener without a null check, so a listener is
     * required. RxJava delivers any exception thrown in that consumer to the error consumer, which
     * reports its text.
     */
    public void getVerifyState(final ResultCallback<Integer> listener) {
        Disposable disposable = api.verifyOrderCongestion().compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse<VerifyStateResponse>>() {
                    @Override
                    public void accept(BaseResponse<VerifyStateResponse> verifyStateResponse) throws Exception {

                        listener.onSuccess(verifyStateResponse.getData().getVerifyState());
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
     * Wraps a JSON string with a utf-8 charset media type. The Gson-serialized request objects use
     * this helper, while the map-built bodies declare plain application/json.
     */
    public final RequestBody toJsonBody(String json) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }

    /**
     * Asks for a new video of one scene image. hisId names the history entry. The listener gets
     * the new sceneVideoId from the reply.
     */
    public void regenerateSceneVideo(long sceneImageId, String hisId, String videoDescription, ResultCallback<Long> listener) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("sceneImageId", sceneImageId);
        dataMap.put("hisId", hisId);
        // An empty or null description is left out, so the body then holds only sceneImageId and
        // hisId.
        if (!TextUtils.isEmpty(videoDescription)) {
            dataMap.put("videoDescription", videoDescription);
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), new JSONObject(dataMap).toString());
        Disposable disposable = api.recreateSceneVideo(requestBody).compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse<RegenerateSceneVideoResponse>>() {
                    @Override
                    public void accept(BaseResponse<RegenerateSceneVideoResponse> stringBaseResponse) throws Exception {
                        if (stringBaseResponse.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(stringBaseResponse.getData().getSceneVideoId());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(stringBaseResponse.getMessage());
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
                });
        disposables.add(disposable);
    }

    /**
     * Calls addRecallWhiteList and reports the userState field of its reply.
     */
    public void getRecallState(ResultCallback<Integer> listener) {
        Disposable disposable = api.addRecallWhiteList().compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse<RecallResponse>>() {
                    @Override
                    public void accept(BaseResponse<RecallResponse> stringBaseResponse) throws Exception {
                        if (stringBaseResponse.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(stringBaseResponse.getData().getUserState());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(stringBaseResponse.getMessage());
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
                });
        disposables.add(disposable);
    }

    /**
     * Creates a server clip order and returns its id.
     */
    public void createClipOrder(final ResultCallback<Long> listener) {
        Disposable disposable = api.createClipOrder().compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse<ClipOrderResponse>>() {
                    @Override
                    public void accept(BaseResponse<ClipOrderResponse> stringBaseResponse) throws Exception {
                        // A zero id counts as a failure even when isSuccess is true. For example,
                        // a success with clipOrderId 0 goes to onMessage with whatever message the
                        // reply holds.
                        if (stringBaseResponse.isSuccess() && stringBaseResponse.getData().getClipOrderId() != 0L) {
                            if (listener != null) {
                                listener.onSuccess(stringBaseResponse.getData().getClipOrderId());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(stringBaseResponse.getMessage());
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

    public void getSystemFonts(final ResultCallback<SystemFontResponse> listener) {
        // retry(5) resubscribes after a transport error up to five more times, so at most six
        // attempts reach the server before onMessage. A reply that is not a success is not
        // retried.
        Disposable disposable = api.listSystemFonts().retry(5L).compose(RxSchedulers.ioToMain()).subscribe(new Consumer<BaseResponse<SystemFontResponse>>() {

            @Override
            public void accept(BaseResponse<SystemFontResponse> stringBaseResponse) throws Exception {
                // The whole reply is logged as JSON before it is checked, including failures.
                LogUtils.d("font----", new Gson().toJson(stringBaseResponse));
                if (stringBaseResponse.isSuccess()) {
                    if (listener != null) {
                        listener.onSuccess(stringBaseResponse.getData());
                    }
                } else {
                    if (listener != null) {
                        listener.onMessage(stringBaseResponse.getMessage());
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
     * Logs in with email and password, stores the session and the user, and fires registration
     * analytics. loginWithFacebook and loginWithGoogle follow the same flow. They differ in the
     * request type, the stored login type (0 here, 1 and 2 there) and the last-login-method value
     * (3 here, 2 and 1 there).
     */
    public void loginWithEmail(String email, String password, ResultCallback<LoginResponse> listener) {
        LoginRequest request = new LoginRequest();
        request.setLoginEmail(email);
        request.setLoginPwd(password);
        RequestBody body = toJsonBody(new Gson().toJson(request));
        Disposable disposable = api.login(body).compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse<LoginResponse>>() {
                    @Override
                    public void accept(BaseResponse<LoginResponse> loginResponseBaseResponse) throws Exception {
                        if (loginResponseBaseResponse.isSuccess()) {
                            // Session info is saved before anything else, so token and user id are
                            // in place when the listener runs.
                            UserSessionManager.getInstance().saveLoginInfo(loginResponseBaseResponse.getData().getToken(), loginResponseBaseResponse.getData().getUser().userId, loginResponseBaseResponse.getData().getNickname());
                            AppDatabase.getInstance().saveUser(loginResponseBaseResponse.getData().getUser());
                            UserSessionManager.getInstance().setLoginType(0);
                            // Records how the user last logged in; this method writes 3.
                            PreferenceStore.getInstance().putInt("key_last_login_method", 3);
                            if (listener != null) {
                                listener.onSuccess(loginResponseBaseResponse.getData());
                            }

                            // Registration analytics and the new-user flag run after the listener
                            // has already been told of the success.
                            if (loginResponseBaseResponse.getData().isNewUser()) {
                                logNewRegister(CaptionApiRepository.this, LoginType.EMAIL, loginResponseBaseResponse.getData().getUser().userId);
                            }

                            // isAbleNewUserIndulgence stores the per-user flag through
                            // saveNewUserFlag. It is checked separately from isNewUser, so either,
                            // both or neither may fire.
                            if (loginResponseBaseResponse.getData().isAbleNewUserIndulgence()) {
                                markNewUser(CaptionApiRepository.this, loginResponseBaseResponse.getData().getUser().userId);
                            }

                            if (loginResponseBaseResponse.getData().getUser() != null) {
                                Analytics.getInstance().reportStringValue("user_email", loginResponseBaseResponse.getData().getUser().email);
                            }

                        } else {
                            if (listener != null) {
                                listener.onMessage(loginResponseBaseResponse.getMessage());
                            }
                        }
                        // "failEmailLogin" is logged only for server replies that are not a
                        // success. Transport errors do not log it.
                        if (!loginResponseBaseResponse.isSuccess()) {
                            Map<String, Object> argsObj = new HashMap<>();
                            argsObj.put("emailAddress", email);
                            argsObj.put("code", loginResponseBaseResponse.getCode());
                            Analytics.getInstance().logEventWithParams("failEmailLogin", argsObj);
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
     * Logs newRegisterUser with the login method's value and the user id. A stored non-empty
     * key_kol_name is added under channel. For example, user 77 with no stored name gives {method:
     * <method value>, userid: 77}.
     */
    public final void logRegisterEvent(LoginType method, long userid) {
        Map<String, Object> argsObj = new HashMap<>();
        argsObj.put("method", method.getValue());
        argsObj.put("userid", userid);

        if (!TextUtils.isEmpty(PreferenceStore.getInstance().getString("key_kol_name"))) {
            argsObj.put("channel", PreferenceStore.getInstance().getString("key_kol_name"));
        }
        Analytics.getInstance().logEventWithParams("newRegisterUser", argsObj);
    }

    /**
     * Same flow as loginWithEmail, using an access token, an id and a nickname. It stores login
     * type 1 and last login method 2. Unlike loginWithEmail, a server rejection logs no analytics
     * event.
     */
    public void loginWithFacebook(String accessToken, String facebookId, String nickname, ResultCallback<LoginResponse> callback) {
        FbLoginRequest request = new FbLoginRequest();
        request.setAccessToken(accessToken);
        request.setFacebookId(facebookId);
        request.setNickname(nickname);
        RequestBody body = toJsonBody(new Gson().toJson(request));
        Disposable disposable = api.loginByFacebook(body).compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse<LoginResponse>>() {
                    @Override
                    public void accept(BaseResponse<LoginResponse> loginResponseBaseResponse) throws Exception {
                        if (loginResponseBaseResponse.isSuccess()) {
                            UserSessionManager.getInstance().saveLoginInfo(loginResponseBaseResponse.getData().getToken(), loginResponseBaseResponse.getData().getUser().userId, loginResponseBaseResponse.getData().getNickname());
                            AppDatabase.getInstance().saveUser(loginResponseBaseResponse.getData().getUser());
                            UserSessionManager.getInstance().setLoginType(1);
                            PreferenceStore.getInstance().putInt("key_last_login_method", 2);

                            if (callback != null) {
                                callback.onSuccess(loginResponseBaseResponse.getData());
                            }

                            if (loginResponseBaseResponse.getData().isNewUser()) {
                                logNewRegister(CaptionApiRepository.this, LoginType.FACEBOOK, loginResponseBaseResponse.getData().getUser().userId);
                            }

                            if (loginResponseBaseResponse.getData().isAbleNewUserIndulgence()) {
                                markNewUser(CaptionApiRepository.this, loginResponseBaseResponse.getData().getUser().userId);
                            }

                            if (loginResponseBaseResponse.getData().getUser() != null) {
                                Analytics.getInstance().reportStringValue("user_email", loginResponseBaseResponse.getData().getUser().email);
                            }

                        } else {
                            if (callback != null) {
                                callback.onMessage(loginResponseBaseResponse.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (callback != null) {
                            callback.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Same flow using an id token. It stores login type 2 and last login method 1, and like
     * loginWithFacebook it logs nothing on a rejection.
     */
    public void loginWithGoogle(String idToken, String googleId, String nickname, ResultCallback<LoginResponse> callback) {
        GoogleLoginRequest request = new GoogleLoginRequest();
        request.setGoogleId(googleId);
        request.setIdToken(idToken);
        request.setNickname(nickname);
        RequestBody body = toJsonBody(new Gson().toJson(request));
        Disposable disposable = api.loginByGoogle(body).compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse<LoginResponse>>() {
                    @Override
                    public void accept(BaseResponse<LoginResponse> loginResponseBaseResponse) throws Exception {
                        if (loginResponseBaseResponse.isSuccess()) {
                            UserSessionManager.getInstance().saveLoginInfo(loginResponseBaseResponse.getData().getToken(), loginResponseBaseResponse.getData().getUser().userId, loginResponseBaseResponse.getData().getNickname());
                            AppDatabase.getInstance().saveUser(loginResponseBaseResponse.getData().getUser());
                            UserSessionManager.getInstance().setLoginType(2);
                            PreferenceStore.getInstance().putInt("key_last_login_method", 1);
                            if (callback != null) {
                                callback.onSuccess(loginResponseBaseResponse.getData());
                            }
                            if (loginResponseBaseResponse.getData().isNewUser()) {
                                logNewRegister(CaptionApiRepository.this, LoginType.GOOGLE, loginResponseBaseResponse.getData().getUser().userId);
                            }

                            if (loginResponseBaseResponse.getData().isAbleNewUserIndulgence()) {
                                markNewUser(CaptionApiRepository.this, loginResponseBaseResponse.getData().getUser().userId);
                            }

                            if (loginResponseBaseResponse.getData().getUser() != null) {
                                Analytics.getInstance().reportStringValue("user_email", loginResponseBaseResponse.getData().getUser().email);
                            }

                        } else {
                            if (callback != null) {
                                callback.onMessage(loginResponseBaseResponse.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (callback != null) {
                            callback.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Sends two multipart text parts, the constant "1" and the path string, to simpleFileUpload.
     * On success the first stored User gets the returned file URL as its head image, and event 46
     * is posted. When no user is stored, nothing changes. Server and transport failures are
     * ignored, and there is no listener.
     */
    public void uploadHeadImage(String path) {
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), "1");
        RequestBody file = RequestBody.create(MediaType.parse("multipart/form-data"), path);
        Disposable disposable = api.simpleFileUpload(body, file).compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse<SimpleFileResponse>>() {
                    @Override
                    public void accept(BaseResponse<SimpleFileResponse> simpleFileResponseBaseResponse) throws Exception {
                        if (simpleFileResponseBaseResponse.isSuccess()) {
                            UserDao userDao = AppDatabase.getInstance().userDao();
                            List<User> users = userDao.getAll();
                            if (!users.isEmpty()) {
                                User user = users.get(0);
                                user.headImageUrl = simpleFileResponseBaseResponse.getData().getFileUrl();
                                userDao.update(user);
                                EventPoster.getInstance().postEvent(46);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
        disposables.add(disposable);
    }

    /**
     * Builds the body by hand with JSONArray. Example: one bean (image 11, prompt "pan left") and
     * order 99 give {"zenreLioBatchGenVideoRequests":[{"zenreLioImageId":11,"prompt":"pan
     * left"}],"orderId":99}. The declared JSONException comes from the put calls while building,
     * before any request is sent. An empty list still sends the call with an empty array.
     */
    public void generateBatchVideos(List<ImageRequestBean> list, long zenreLioOrderId, final ResultCallback<Boolean> listener) throws JSONException {
        JSONArray array = new JSONArray();
        // Items keep the list's order in the array, and nothing is deduplicated or filtered.
        for (ImageRequestBean bean : list) {
            JSONObject obj = new JSONObject();
            obj.put("zenreLioImageId", bean.getZenreLioImageId());
            obj.put("prompt", bean.getPrompt());
            array.put(obj);
        }
        JSONObject object = new JSONObject();
        object.put("zenreLioBatchGenVideoRequests", array);
        object.put("orderId", zenreLioOrderId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());
        // The raw BaseResponse type is enough, because only isSuccess and the message are read.
        Disposable disposable = api.batchGenVideos(body).compose(RxSchedulers.ioToMain()).subscribe(new Consumer<BaseResponse>() {
            @Override
            public void accept(BaseResponse baseResponse) throws Exception {
                if (baseResponse.isSuccess()) {
                    if (listener != null) {
                        listener.onSuccess(true);
                    }
                } else {
                    if (listener != null) {
                        listener.onMessage(baseResponse.getMessage());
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
        });
        disposables.add(disposable);
    }

    /**
     * Asks how many credits an action costs. paymentBusiness is always sent. The other ints are
     * sent only when non-zero, and hisId only when non-empty. For example, (5, 0, 3, 0, 0, null)
     * sends {"paymentBusiness":5,"styleId":3}. The listener receives needCreditCnt.
     */
    public void getNeedCredits(int paymentBusiness, int orderId, int styleId, int duration, int sceneId, String hisId, final ResultCallback<Integer> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("paymentBusiness", paymentBusiness);
        if (orderId != 0) {
            params.put("orderId", orderId);
        }
        if (styleId != 0) {
            params.put("styleId", styleId);
        }
        if (duration != 0) {
            params.put("duration", duration);
        }
        if (sceneId != 0) {
            params.put("sceneId", sceneId);
        }
        if (!TextUtils.isEmpty(hisId)) {
            params.put("hisId", hisId);
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new JSONObject(params).toString());
        Disposable disposable = api.calculateCreditsConsumption(body).compose(RxSchedulers.ioToMain())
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
                });
        disposables.add(disposable);
    }

    /**
     * Reports the first unread message only when the reply is a success and holds one. Every other
     * outcome, transport errors included, calls nothing, so the listener cannot rely on getting an
     * answer.
     */
    public void getUnreadMessages(final ResultCallback<UnReadMsgModel> listener) {
        Disposable disposable = api.getFirstUnreadMsg().compose(RxSchedulers.ioToMain()).subscribe(new Consumer<BaseResponse<UnReadMsgResponse>>() {
            @Override
            public void accept(BaseResponse<UnReadMsgResponse> unReadMsgResponseBaseResponse) throws Exception {
                if (unReadMsgResponseBaseResponse.isSuccess()) {
                    if (unReadMsgResponseBaseResponse.getData().getFirstUnreadMsg() != null) {
                        if (listener != null) {
                            listener.onSuccess(unReadMsgResponseBaseResponse.getData().getFirstUnreadMsg());
                        }
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
        disposables.add(disposable);
    }

    /**
     * Disposes every running request and loop, including startOrderPolling, and keeps the
     * container so new requests can still be started.
     */
    public void clear() {
        CompositeDisposable compositeDisposable = disposables;
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }

    /**
     * Final teardown. After clearing, the field is set to null, so a second release does nothing
     * and any later request method fails at disposables.add.
     */
    public void release() {
        CompositeDisposable compositeDisposable = disposables;
        if (compositeDisposable != null) {
            compositeDisposable.clear();
            disposables = null;
        }
    }

    /**
     * Confirms an AI-generated role image as a named role. The image id goes out as
     * "zenreLioAiGenRoleId", the key pollRoleImage polls on.
     */
    public void createAiRole(String roleName, long imageId, ResultCallback<BaseResponse> listener) {
        Map<String, Object> data = new HashMap<>();
        data.put("roleName", roleName);
        data.put("zenreLioAiGenRoleId", imageId);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), new JSONObject(data).toString());
        Disposable disposable = api.confirmRoleImage(requestBody).compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse response) throws Exception {
                        if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(response);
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
                });
        disposables.add(disposable);
    }

    /**
     * Creates a role from an uploaded image file id, sent under roleImageFileId. The reply's
     * ZenreLioRoleCreateResponse goes to the listener.
     */
    public void createRoleWithFile(String roleName, long fileId, final ResultCallback<ZenreLioRoleCreateResponse> listener) {
        Map<String, Object> data = new HashMap<>();
        data.put("roleName", roleName);
        data.put("roleImageFileId", fileId);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), new JSONObject(data).toString());
        Disposable disposable = api.createRole(requestBody).compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse<ZenreLioRoleCreateResponse>>() {
                    @Override
                    public void accept(BaseResponse<ZenreLioRoleCreateResponse> response) throws Exception {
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
                });
        disposables.add(disposable);
    }

    /**
     * Sends the whole TransRequest serialized by Gson, so the JSON field names come from that
     * class's fields.
     */
    public void translate(TransRequest request, ResultCallback<TransResponse> listener) {
        RequestBody body = toJsonBody(new Gson().toJson(request));
        Disposable disposable = api.sendTrans(body).compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse<TransResponse>>() {
                    @Override
                    public void accept(BaseResponse<TransResponse> transResponseBaseResponse) throws Exception {
                        if (transResponseBaseResponse.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(transResponseBaseResponse.getData());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(transResponseBaseResponse.getMessage());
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
     * Same Gson body approach as translate, sent to queryTrans. The listener receives the
     * CheckTransResponse.
     */
    public void checkTrans(final CheckTransRequest request, ResultCallback<CheckTransResponse> listener) {
        RequestBody body = toJsonBody(new Gson().toJson(request));
        Disposable disposable = api.queryTrans(body).compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse<CheckTransResponse>>() {
                    @Override
                    public void accept(BaseResponse<CheckTransResponse> checkTransResponseBaseResponse) throws Exception {
                        if (checkTransResponseBaseResponse.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(checkTransResponseBaseResponse.getData());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(checkTransResponseBaseResponse.getMessage());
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
     * Lists the saved caption style templates and passes on only the templates list.
     */
    public void getUserTemplates(ResultCallback<List<UserTemplateBean>> listener) {
        Disposable disposable = api.listCaptionStyleTemplates().compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse<UserTemplateResponse>>() {
                    @Override
                    public void accept(BaseResponse<UserTemplateResponse> userTemplateResponseBaseResponse) throws Exception {
                        if (userTemplateResponseBaseResponse.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(userTemplateResponseBaseResponse.getData().getTemplates());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(userTemplateResponseBaseResponse.getMessage());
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
     * Adds a caption style template. The listener learns only success as true, and the server's
     * data string is dropped.
     */
    public void saveUserTemplate(UserTemplateRequest request, ResultCallback<Boolean> listener) {
        RequestBody body = toJsonBody(new Gson().toJson(request));
        Disposable disposable = api.addCaptionStyleTemplate(body)
                .compose(RxSchedulers.ioToMain()).subscribe(new Consumer<BaseResponse<String>>() {
                    @Override
                    public void accept(BaseResponse<String> stringBaseResponse) throws Exception {
                        if (stringBaseResponse.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(true);
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(stringBaseResponse.getMessage());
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
     * Same shape as saveUserTemplate, sent to the update endpoint with an
     * UpdateUserTemplateRequest.
     */
    public void updateUserTemplate(UpdateUserTemplateRequest request, ResultCallback<Boolean> listener) {
        RequestBody body = toJsonBody(new Gson().toJson(request));
        Disposable disposable = api.updateCaptionStyleTemplate(body)
                .compose(RxSchedulers.ioToMain()).subscribe(new Consumer<BaseResponse<String>>() {
                    @Override
                    public void accept(BaseResponse<String> stringBaseResponse) throws Exception {
                        if (stringBaseResponse.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(true);
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(stringBaseResponse.getMessage());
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
     * Creates a subscription order. renewalType 0 is left out of the body, so id 3 with
     * renewalType 0 sends {"subscriptionId":3}.
     */
    public void getProOrder(final Context context, int id, int renewalType, final ResultCallback<ProOrderInfo> listener) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("subscriptionId", id);
        if (renewalType != 0) {
            dataMap.put("renewalType", renewalType);
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), new JSONObject(dataMap).toString());
        Disposable disposable = api.createSubscriptionOrder(requestBody).compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse<ProOrderInfo>>() {
                    @Override
                    public void accept(BaseResponse<ProOrderInfo> proOrderInfoBaseResponse) throws Exception {
                        if (proOrderInfoBaseResponse.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(proOrderInfoBaseResponse.getData());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(proOrderInfoBaseResponse.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (listener != null) {
                            // Transport errors report a fixed localized string from resources
                            // instead of the throwable text, which is why this method needs a
                            // Context.
                            listener.onMessage(context.getString(R.string.description_try_again_later));
                        }
                    }
                });
        disposables.add(disposable);
    }

    /**
     * The three flags are sent as "1" or "0" strings. For example, (true, false, true) sends "1",
     * "0" and "1" to listSubscriptionsV6.
     */
    public void getProInfo(boolean isNewUser, boolean isRecall, boolean fullPrice, final ResultCallback<ProInfoResponse> listener) {
        Disposable disposable = api.listSubscriptionsV6(isNewUser ? "1" : "0", isRecall ? "1" : "0", fullPrice ? "1" : "0").
                compose(RxSchedulers.ioToMain()).subscribe(new Consumer<BaseResponse<ProInfoResponse>>() {
                    @Override
                    public void accept(BaseResponse<ProInfoResponse> proInfoList) throws Exception {
                        if (proInfoList.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(proInfoList.getData());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(proInfoList.getMessage());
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
     * Lists all subscriptions without any flags and passes the response on whole.
     */
    public void getProInfoDefault(final ResultCallback<ProInfoResponse> listener) {
        Disposable disposable = api.listAllSubscriptions().
                compose(RxSchedulers.ioToMain()).subscribe(new Consumer<BaseResponse<ProInfoResponse>>() {
                    @Override
                    public void accept(BaseResponse<ProInfoResponse> proInfoList) throws Exception {
                        if (proInfoList.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(proInfoList.getData());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(proInfoList.getMessage());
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
     * Two-flag variant on listSubscriptionsV7 that returns ProInfoResponseV7. The flags use the
     * same "1"/"0" encoding as getProInfo.
     */
    public void getProInfoV7(boolean isNewUser, boolean isRecall, final ResultCallback<ProInfoResponseV7> listener) {
        Disposable disposable = api.listSubscriptionsV7(isNewUser ? "1" : "0", isRecall ? "1" : "0").
                compose(RxSchedulers.ioToMain()).subscribe(new Consumer<BaseResponse<ProInfoResponseV7>>() {
                    @Override
                    public void accept(BaseResponse<ProInfoResponseV7> proInfoList) throws Exception {
                        if (proInfoList.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(proInfoList.getData());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(proInfoList.getMessage());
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
     * Reports "pro_or_not" to analytics on every success, one value for user type 1 and the other
     * for all other types. The expiry date is reported only for the latter. ProUserManager is updated
     * before the listener runs. Event 62 is posted after every server reply, success or not, but
     * not on transport errors.
     */
    public void getProUserInfo(final ResultCallback<ProUserInfo> listener) {
        Disposable disposable = api.getProUserInfo().compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse<ProUserInfo>>() {
                    @Override
                    public void accept(BaseResponse<ProUserInfo> baseResponse) throws Exception {
                        if (baseResponse.isSuccess()) {
                            if (baseResponse.getData().getUserType() == 1) {
                                Analytics.getInstance().reportStringValue("pro_or_not", "\u5426");
                            } else {
                                Analytics.getInstance().reportStringValue("pro_or_not", "\u662f");
                                // The expiry is unboxed from getInvalidDate() and formatted in the
                                // device's default time zone with the pattern shown.
                                Analytics.getInstance().reportStringValue("pro_expired_date",
                                        DateFormatUtils.format(baseResponse.getData().getInvalidDate().longValue(), "yyyy-MM-dd HH:mm:ss"));
                            }
                            ProUserManager.getInstance().setProUserInfo(baseResponse.getData());
                            if (listener != null) {
                                listener.onSuccess(baseResponse.getData());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(baseResponse.getMessage());
                            }
                        }
                        EventPoster.getInstance().postEvent(62);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (listener != null) {
                            listener.onMessage(throwable.getMessage());
                        }
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Registers the device token together with a numeric language. The server's Boolean data is
     * ignored, and success is reported as true.
     */
    public void reportDeviceToken(String deviceToken, long deviceLang, final ResultCallback<Boolean> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("deviceToken", deviceToken);
        params.put("deviceLang", deviceLang);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new JSONObject(params).toString());
        Disposable disposable = api.setDeviceInfo(body).compose(RxSchedulers.ioToMain())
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
                });
        disposables.add(disposable);
    }

    /**
     * Sends templateId to deleteCaptionStyleTemplate and reports true on success.
     */
    public void unlockTemplate(long templateId, ResultCallback<Boolean> listener) {
        Disposable disposable = api.deleteCaptionStyleTemplate(templateId).compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse<String>>() {
                    @Override
                    public void accept(BaseResponse<String> stringBaseResponse) throws Exception {
                        if (stringBaseResponse.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(true);
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(stringBaseResponse.getMessage());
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
     * Forwards a JSON string unparsed under ipapiJsonStr and returns the server's result string.
     */
    public void getIpInfo(String data, ResultCallback<String> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("ipapiJsonStr", data);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new JSONObject(params).toString());
        Disposable disposable = api.parseIpApi(body).compose(RxSchedulers.ioToMain()).
                subscribe(new Consumer<BaseResponse<IpInfoResponse>>() {
                    @Override
                    public void accept(BaseResponse<IpInfoResponse> response) throws Exception {
                        if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(response.getData().getResult());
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
                });
        disposables.add(disposable);
    }

    /**
     * Reads the generation state of one image. isDetail is passed to getImageGenState unchanged.
     */
    public void getImageDetail(long id, boolean isDetail, ResultCallback<ZenreLioOrderDetailResponse.SceneListBean.ImageListBean> listener) {
        Disposable disposable = api.getImageGenState(id, isDetail).compose(RxSchedulers.ioToMain()).
                subscribe(new Consumer<BaseResponse<ZenreLioOrderDetailResponse.SceneListBean.ImageListBean>>() {
                    @Override
                    public void accept(BaseResponse<ZenreLioOrderDetailResponse.SceneListBean.ImageListBean> listBaseResponse) throws Exception {
                        if (listBaseResponse.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(listBaseResponse.getData());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(listBaseResponse.getMessage());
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
                });
        disposables.add(disposable);
    }

    /**
     * Sends {"sceneId": sceneId} to calculateRegenImageCredits. getImageCreditCost sends the same
     * body to calculateOneVideoCredits.
     */
    public void getVideoCreditCost(long sceneId, ResultCallback<ZenreLioCalculateCreditsResponse> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("sceneId", sceneId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new JSONObject(params).toString());
        Disposable disposable = api.calculateRegenImageCredits(body).compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse<ZenreLioCalculateCreditsResponse>>() {
                    @Override
                    public void accept(BaseResponse<ZenreLioCalculateCreditsResponse> detailBaseResponse) throws Exception {
                        if (detailBaseResponse.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(detailBaseResponse.getData());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(detailBaseResponse.getMessage());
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
                });
        disposables.add(disposable);
    }

    /**
     * 重新生成图片
     */
    public void recreateSceneImage(long orderId, long sceneId, String newText, ResultCallback<ZenreLioImageRecreateResponse> listener) {
        // The body carries orderId, sceneId and the new text under prompt. The listener receives
        // the recreate response.
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("sceneId", sceneId);
        params.put("prompt", newText);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new JSONObject(params).toString());
        Disposable disposable = api.recreateFilmImage(body).compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse<ZenreLioImageRecreateResponse>>() {
                    @Override
                    public void accept(BaseResponse<ZenreLioImageRecreateResponse> detailBaseResponse) throws Exception {
                        if (detailBaseResponse.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(detailBaseResponse.getData());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(detailBaseResponse.getMessage());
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
                });
        disposables.add(disposable);
    }

    /**
     * 生成视频
     */
    public void recreateVideoFromImage(long imageId, long orderId, String text, ResultCallback<ZenreLioVideoRecreateResponse> listener) {
        // The image id goes under zenreLioImageId, the same key generateBatchVideos uses for each
        // item, with the text under prompt.
        Map<String, Object> params = new HashMap<>();
        params.put("zenreLioImageId", imageId);
        params.put("orderId", orderId);
        params.put("prompt", text);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new JSONObject(params).toString());
        Disposable disposable = api.createOneVideo(body).compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse<ZenreLioVideoRecreateResponse>>() {
                    @Override
                    public void accept(BaseResponse<ZenreLioVideoRecreateResponse> detailBaseResponse) throws Exception {
                        if (detailBaseResponse.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(detailBaseResponse.getData());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(detailBaseResponse.getMessage());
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
                });
        disposables.add(disposable);
    }

    /**
     * Edits an existing image by sending srcImageId and editImagePrompt to editFilmImage.
     */
    public void editImage(long srcImageId, String editImagePrompt, ResultCallback<ZenreLioEditImageResponse> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("srcImageId", srcImageId);
        params.put("editImagePrompt", editImagePrompt);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new JSONObject(params).toString());
        Disposable disposable = api.editFilmImage(body).compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse<ZenreLioEditImageResponse>>() {
                    @Override
                    public void accept(BaseResponse<ZenreLioEditImageResponse> response) throws Exception {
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
                });
        disposables.add(disposable);
    }

    /**
     * Points an order at a new story JSON file by file id. On success the raw BaseResponse is
     * handed to the listener.
     */
    public void updateStoryJson(long orderId, long fileId, ResultCallback<BaseResponse> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("storyJsonFileId", fileId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new JSONObject(params).toString());
        Disposable disposable = api.updateStoryJson(body).compose(RxSchedulers.ioToMain()).subscribe(new Consumer<BaseResponse>() {
            @Override
            public void accept(BaseResponse response) throws Exception {
                if (response.isSuccess()) {
                    if (listener != null) {
                        listener.onSuccess(response);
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
        });
        disposables.add(disposable);
    }

    /**
     * Creates a film order from story text and roles. The reply counts as a success when it
     * carries data, whatever isSuccess says.
     */
    public void createZenreLio(int imageAndVideoUsePlaceHolder, long orderId, int langId, int duration, int aspectRatio, String storyContent, List<ZenreLioRoleBean> roles, final ResultCallback<ZenreLioCreateOrderResponse> listener) {
        Map<String, Object> params = new HashMap<>();

        List<Map<String, Object>> list = new ArrayList<>();

        Set<Long> roleIds = new HashSet<>();

        // Roles are deduplicated by id with the first one kept, and null entries are skipped. For
        // example, [A(5), null, B(5), C(8)] yields two entries, for A and for C.
        for (ZenreLioRoleBean role : roles) {
            if (role == null) {
                continue;
            }

            if (roleIds.contains(role.getId())) {
                continue;
            }

            roleIds.add(role.getId());

            Map<String, Object> map = new HashMap<>();
            map.put("roleId", role.getId());
            map.put("roleName", role.getRoleName());
            // A role without a remote image path falls back to getRoleImage for its
            // roleImageRemotePath value.
            String path = role.getRoleImageRemotePath();
            if (TextUtils.isEmpty(path)) {
                path = role.getRoleImage();
            }
            map.put("roleImageRemotePath", path);
            list.add(map);
        }

        // An orderId of 0 or less is left out of the body, while every other field is always sent.
        if (orderId > 0L) {
            params.put("orderId", orderId);
        }
        // JSONObject turns the list of maps into a JSON array of objects, one per kept role.
        params.put("roleRequestList", list);
        params.put("storyContent", storyContent);
        params.put("langId", langId);
        params.put("duration", duration);
        params.put("aspectRatio", aspectRatio);
        params.put("imageAndVideoUsePlaceHolder", imageAndVideoUsePlaceHolder);

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new JSONObject(params).toString());
        Disposable disposable = api.createFilmOrder(body).compose(RxSchedulers.ioToMain()).subscribe(new Consumer<BaseResponse<ZenreLioCreateOrderResponse>>() {
            @Override
            public void accept(BaseResponse<ZenreLioCreateOrderResponse> response) throws Exception {
                if (listener != null) {
                    if (response.getData() != null) {
                        listener.onSuccess(response.getData());
                    } else {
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
        });
        disposables.add(disposable);
    }

    /**
     * Attaches an uploaded story script to an order. The file id goes under storyScriptOssFilId,
     * exactly as spelled.
     */
    public void updateScriptFile(long orderId, long fileId, final ResultCallback<Boolean> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("storyScriptOssFilId", fileId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new JSONObject(params).toString());
        Disposable disposable = api.updateStoryScript(body).compose(RxSchedulers.ioToMain()).subscribe(new Consumer<BaseResponse<Boolean>>() {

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
        });
        disposables.add(disposable);
    }

    /**
     * Previews the credits for an upgrade to priceId. The listener receives the
     * CreditPreviewResponse.
     */
    public void getCreditPreview(String priceId, final ResultCallback<CreditPreviewResponse> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("priceId", priceId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new JSONObject(params).toString());
        Disposable disposable = api.getUpgradeCreditsPreview(body).compose(RxSchedulers.ioToMain()).subscribe(new Consumer<BaseResponse<CreditPreviewResponse>>() {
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
        });
        disposables.add(disposable);
    }

    /**
     * Fetches the config parameters and passes them on unparsed as a ConfigParamsResponse.
     */
    public void getConfigParams(final ResultCallback<ConfigParamsResponse> listener) {
        Disposable disposable = api.getConfigParams().compose(RxSchedulers.ioToMain()).subscribe(new Consumer<BaseResponse<ConfigParamsResponse>>() {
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
        });
        disposables.add(disposable);
    }


    /**
     * Submits a film order. With a null listener the reply is dropped and no follow-up detail
     * check runs.
     */
    public void refreshOrder(long orderId, final ResultCallback<BaseResponse> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new JSONObject(params).toString());
        Disposable disposable = api.submitFilmOrder(body).compose(RxSchedulers.ioToMain()).subscribe(new Consumer<BaseResponse>() {

            @Override
            public void accept(BaseResponse response) throws Exception {
                if (listener != null) {
                    if (response.isSuccess()) {
                        listener.onSuccess(response);
                    } else {
                        // On a failed submit the listener first gets the server message.
                        // verifyOrderStep then reads the order detail and, if the order is at step
                        // 2, also delivers this same failed response through onSuccess.
                        listener.onMessage(response.getMessage());
                        verifyOrderStep(orderId, listener, response);
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (listener != null) {
                    // Transport errors report getMessage and trigger no detail check.
                    listener.onMessage(throwable.getMessage());
                }
            }
        });
        disposables.add(disposable);
    }


    /**
     * Fetches a film order detail. onOrderDetailResult turns it into onSuccess only at current
     * step 2 and into onMessage at any other step.
     */
    public void getOrderDetail(long id, final ResultCallback<ZenreLioOrderDetailResponse> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", id);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new JSONObject(params).toString());

        Disposable disposable = api.getFilmOrderDetail(body).compose(RxSchedulers.ioToMain())
                .subscribe(response -> onOrderDetailResult(listener, response),
                        error -> onOrderDetailError(listener, error));
        disposables.add(disposable);
    }

    /**
     * Looks up a video by URL and by source type, sent as videoSource.
     */
    public void getOutstationVideoInfo(String url, int type, String captchaToken, final ResultCallback<OutstationVideoInfoResponse> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("url", url);
        params.put("videoSource", type);
        // Without a captcha token, the body carries the current time and Md5Utils.doubleMd5 of its
        // decimal text, so time 123 gives doubleMd5("123"). With a token it carries captchaType 4
        // and the token instead. createMivoViaOrder and createAiStory build the same pair.
        if (TextUtils.isEmpty(captchaToken)) {
            long nowTime = System.currentTimeMillis();
            String tempSecret = Md5Utils.doubleMd5(nowTime + "");
            params.put("timestamp", nowTime);
            params.put("tempSecret", tempSecret);
        } else {
            params.put("captchaType", 4);
            params.put("captchaToken", captchaToken);
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new JSONObject(params).toString());
        Disposable disposable = api.getYtDlpVideoInfo(body).compose(RxSchedulers.ioToMain()).subscribe(new Consumer<BaseResponse<OutstationVideoInfoResponse>>() {
            @Override
            public void accept(BaseResponse<OutstationVideoInfoResponse> response) throws Exception {
                if (response.isSuccess()) {
                    if (listener != null) {
                        listener.onSuccess(response.getData());
                    }
                } else {
                    if (listener != null) {
                        listener.onFailure(response.getCode(), response.getMessage());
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
        });
        disposables.add(disposable);
    }

    /**
     * Lists the user's film roles and passes the whole response on.
     */
    public void getZenreLioRoles(final ResultCallback<ZenreLioRoleResponse> listener) {
        Disposable disposable = api.listFilmRoles().compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse<ZenreLioRoleResponse>>() {
                    @Override
                    public void accept(BaseResponse<ZenreLioRoleResponse> zenreLioRoleResponseBaseResponse) throws Exception {
                        if (zenreLioRoleResponseBaseResponse.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(zenreLioRoleResponseBaseResponse.getData());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(zenreLioRoleResponseBaseResponse.getMessage());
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
                });
        disposables.add(disposable);
    }

    /**
     * Reads the saved language id when called and lists TTS voices for it. After a language
     * change, the caller needs a new call.
     */
    public void getMivoViaSetting(final ResultCallback<MivoViaSettingResponse> listener) {
        int languageId = LanguageResources.getSavedLanguageId();
        Disposable disposable = api.listTtsVoices(languageId).compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse<MivoViaSettingResponse>>() {
                    @Override
                    public void accept(BaseResponse<MivoViaSettingResponse> mivoViaSettingResponseBaseResponse) throws Exception {
                        if (mivoViaSettingResponseBaseResponse.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(mivoViaSettingResponseBaseResponse.getData());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(mivoViaSettingResponseBaseResponse.getMessage());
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
                });
        disposables.add(disposable);
    }

    /**
     * Reads the order detail and reports through onOrderStepResult. subRes is passed along so that
     * a step-2 order returns the earlier submit response rather than the detail. Errors go to
     * onPayOrderError, which only forwards the text.
     */
    public void verifyOrderStep(long id, final ResultCallback<BaseResponse> listener, final BaseResponse subRes) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", id);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new JSONObject(params).toString());

        Disposable disposable = api.getFilmOrderDetail(body).compose(RxSchedulers.ioToMain())
                .subscribe(response -> onOrderStepResult(subRes, listener, response),
                        error -> onPayOrderError(listener, error));
        disposables.add(disposable);
    }

    /**
     * Sends style, voice and aspect ratio for an order to generateVideo. ttsVoiceId goes under
     * voiceId.
     */
    public void setZenreLioStyle(long orderId, int styleId, int ttsVoiceId, int aspectRatio, final ResultCallback<Boolean> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("styleId", styleId);
        params.put("voiceId", ttsVoiceId);
        params.put("aspectRatio", aspectRatio);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new JSONObject(params).toString());
        Disposable disposable = api.generateVideo(body).compose(RxSchedulers.ioToMain()).subscribe(new Consumer<BaseResponse<String>>() {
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
        });
        disposables.add(disposable);
    }

    /**
     * Counterpart of getVideoCreditCost with the same sceneId body, sent to
     * calculateOneVideoCredits.
     */
    public void getImageCreditCost(long sceneId, final ResultCallback<ZenreLioCalculateCreditsResponse> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("sceneId", sceneId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new JSONObject(params).toString());
        Disposable disposable = api.calculateOneVideoCredits(body).compose(RxSchedulers.ioToMain()).
                subscribe(new Consumer<BaseResponse<ZenreLioCalculateCreditsResponse>>() {
                    @Override
                    public void accept(BaseResponse<ZenreLioCalculateCreditsResponse> detailBaseResponse) throws Exception {
                        if (detailBaseResponse.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(detailBaseResponse.getData());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(detailBaseResponse.getMessage());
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
                });
        disposables.add(disposable);
    }

    /**
     * One ping for the polling loop, and tick is ignored. A ping that takes longer than 10 seconds
     * or fails in any way becomes BaseResponse.error(), so ping failures never end the loop.
     */
    public final ObservableSource<? extends BaseResponse> queryOrderTimeout(Long tick) throws Exception {
        return api.ping().timeout(10L, TimeUnit.SECONDS).
                onErrorReturnItem(BaseResponse.error());
    }

    /**
     * Pings at once and then every 5 seconds until disposed. flatMap lets pings overlap, so with
     * the 10 second timeout several can be in flight and their replies may arrive out of order.
     */
    public void startOrderPolling() {
        Disposable disposable = Observable.interval(0L, 5L, TimeUnit.SECONDS)
                .flatMap(tick -> queryOrderTimeout(tick))
                .compose(RxSchedulers.ioToMain())
                .subscribe(this::handleLoginStatus,
                        this::onPollError);
        disposables.add(disposable);
    }

    // shows or hides the offline dialog when the ping result changes
    public final void handleLoginStatus(BaseResponse response) throws Exception {
        // For example, ping results true, false, false, true show the dialog once and dismiss it
        // once.
        boolean online = response.isSuccess();
        if (online != isOnline) {
            if (!online) {
                SingleDialogHelper.showDialog();
            } else {
                SingleDialogHelper.dismissDialog();
            }
            isOnline = online;
        }
    }

    /**
     * Reached only by errors that get past queryOrderTimeout's fallback, such as an exception
     * thrown in handleLoginStatus. Such an error ends the interval stream, so the app is marked
     * offline and no later ping clears that until startOrderPolling runs again.
     */
    public final void onPollError(Throwable e) throws Exception {
        if (isOnline) {
            SingleDialogHelper.showDialog();
            isOnline = false;
        }
    }

    /**
     * Checks a purchase token for an order, along with the package name. Server rejections pass
     * their code to onFailure, so callers can tell them from transport errors, which go to
     * onMessage.
     */
    public void checkGooglePurchase(long orderId, String token, String packageName, final ResultCallback<CheckInfo> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("purchaseToken", token);
        params.put("packageName", packageName);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), new JSONObject(params).toString());
        Disposable disposable = api.checkGoogleSubscription(requestBody).compose(RxSchedulers.ioToMain()).subscribe(new Consumer<BaseResponse<CheckInfo>>() {

            @Override
            public void accept(BaseResponse<CheckInfo> proOrderCheckInfoBaseResponse) throws Exception {
                if (proOrderCheckInfoBaseResponse.isSuccess()) {
                    if (listener != null) {
                        listener.onSuccess(proOrderCheckInfoBaseResponse.getData());
                    }
                } else {
                    if (listener != null) {
                        listener.onFailure(proOrderCheckInfoBaseResponse.getCode(), proOrderCheckInfoBaseResponse.getMessage());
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
     * Reads a subscription state by package name and purchase token. Unlike checkGooglePurchase, a
     * server rejection goes to onMessage.
     */
    public void getGoogleSubscriptionState(String packageName, String purchaseToken, final ResultCallback<GoogleSubscriptionState> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("packageName", packageName);
        params.put("purchaseToken", purchaseToken);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), new JSONObject(params).toString());
        Disposable disposable = api.getGoogleSubscriptionState(requestBody).compose(RxSchedulers.ioToMain()).subscribe(new Consumer<BaseResponse<GoogleSubscriptionState>>() {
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
        });
        disposables.add(disposable);
    }

    /**
     * Adapter for the role image loop. The tick is ignored and the same prepared body is sent each
     * time.
     */
    public final ObservableSource<? extends BaseResponse> requestAiGenRole(RequestBody requestBody, Long tick) throws Exception {
        return api.queryRoleImage(requestBody);
    }

    /**
     * Same adapter shape for pollOrderDetail: one detail request per tick with a fixed body.
     */
    public final ObservableSource<? extends BaseResponse> requestZenreLioDetail(RequestBody requestBody, Long tick) throws Exception {
        return api.getFilmOrderDetail(requestBody);
    }

    /**
     * Same adapter shape for pollGenStory. The story id is passed to getAiStory on each tick.
     */
    public final ObservableSource<? extends BaseResponse> requestStory(String storyId, Long tick) throws Exception {
        return api.getAiStory(storyId);
    }

    /**
     * Replaces a role's image with an uploaded file id. Transport errors are also logged under the
     * updateRole tag before the listener hears of them.
     */
    public void updateRoleImage(long id, long imageFileId, final ResultCallback<BaseResponse> listener) {
        Map<String, Object> data = new HashMap<>();
        data.put("roleId", id);
        data.put("roleImageFileId", imageFileId);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), new JSONObject(data).toString());
        Disposable disposable = api.updateRole(requestBody).compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse response) throws Exception {
                        if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(response);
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
                        LogUtils.d("updateRole", "throwable:" + throwable.getMessage());
                        if (listener != null) {
                            listener.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Deletes one role by id. On success the raw response is handed to the listener.
     */
    public void deleteRole(long id, final ResultCallback<BaseResponse> listener) {
        Map<String, Object> data = new HashMap<>();
        data.put("roleId", id);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), new JSONObject(data).toString());
        Disposable disposable = api.deleteRole(requestBody).compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse response) throws Exception {
                        if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(response);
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
                });
        disposables.add(disposable);
    }

    /**
     * One request, not a loop. It looks up the first local OrderInfo for clip id id, fetches that
     * order's film detail with isDetail, and reports it. A clip with no local task ends in
     * onMessage with "no order", because this error path has no special BlueThrowable handling.
     */
    public void pollZenreLioOrder(long id, boolean isDetail, final ResultCallback<ZenreLioOrderDetailResponse> listener) {
        Disposable disposable = Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                List<OrderInfo> asrTask = AppDatabase.getInstance().asrTaskDao().queryByClipOrderId(id);
                if (asrTask.isEmpty()) {
                    emitter.onError(new BlueThrowable("no order", 90001));
                } else {
                    // Takes the first task's order id, without the remote-path filter that
                    // createOrderFromClip applies.
                    emitter.onNext(asrTask.get(0).orderId);
                }
            }
        }).compose(RxSchedulers.ioToIo())
                .flatMap(new Function<Long, Observable<BaseResponse<ZenreLioOrderDetailResponse>>>() {
                    @Override
                    public Observable<BaseResponse<ZenreLioOrderDetailResponse>> apply(Long orderId) throws Exception {
                        Map<String, Object> params = new HashMap<>();
                        params.put("orderId", orderId);
                        // isDetail travels in the request body here, while getImageDetail passes
                        // it as a separate argument.
                        params.put("isDetail", isDetail);
                        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new JSONObject(params).toString());
                        return getApi(CaptionApiRepository.this).getFilmOrderDetail(body);
                    }
                }).compose(RxSchedulers.ioToIo())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<ZenreLioOrderDetailResponse>>() {
                    @Override
                    public void accept(BaseResponse<ZenreLioOrderDetailResponse> appOrderResponseBaseResponse) throws Exception {
                        if (appOrderResponseBaseResponse.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(appOrderResponseBaseResponse.getData());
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
                });
        disposables.add(disposable);
    }

    /**
     * Requests the story at once and then every 3 seconds. takeUntil passes the finishing reply on
     * before completing, so onGenStoryResult sees state 20 or 21 once. A failed or empty reply
     * does not stop the loop, so each one can bring another onMessage. There is no timeout: the
     * loop runs until it finishes, a transport error occurs, or it is disposed. flatMap lets a
     * slow request overlap the next one.
     */
    public void pollGenStory(String taskId, final ResultCallback<GetAiStoryResponse> listener) {
        Disposable disposable = Observable.interval(0L, 3L, TimeUnit.SECONDS)
                .flatMap(tick -> requestStory(taskId, tick))
                .compose(RxSchedulers.ioToMain())
                .takeUntil(response -> {
                    return isGenStoryDone(response);
                })
                .subscribe(response -> onGenStoryResult(listener, response),
                        error -> onGenStoryError(listener, error));
        disposables.add(disposable);
    }

    /**
     * Polls the role image at once and then every 3 seconds with the same body. switchMap drops a
     * request still pending when the next tick fires, so a request slower than 3 seconds never
     * delivers. timeout(60) fails the stream when 60 seconds pass without any reply, and that
     * error reaches onRoleImageError.
     */
    public void pollRoleImage(long id, final ResultCallback<QueryRoleImageResponse> listener) {
        Map<String, Object> data = new HashMap<>();
        data.put("zenreLioAiGenRoleId", id);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), new JSONObject(data).toString());
        Disposable disposable = Observable.interval(0L, 3L, TimeUnit.SECONDS)
                .switchMap(tick -> requestAiGenRole(requestBody, tick))
                .compose(RxSchedulers.ioToMain())
                .timeout(60L, TimeUnit.SECONDS)
                .takeUntil(response -> {
                    return isRoleImageDone(response);
                })
                .subscribe(response -> onRoleImageResult(listener, response),
                        error -> onRoleImageError(listener, error));
        disposables.add(disposable);
    }

    /**
     * Reports a transport error or the TimeoutException from pollRoleImage. By the time it runs,
     * the loop has ended.
     */
    public static void onRoleImageError(ResultCallback<QueryRoleImageResponse> listener, Throwable error) throws Exception {
        if (listener != null) {
            listener.onMessage(error.getLocalizedMessage());
        }
    }

    /**
     * Turns each poll reply into a callback. A failed reply, or one without image data, goes to
     * onMessage. States 20 and 21 both go to onSuccess, so the listener must read the state to
     * tell them apart. Any other state is only logged.
     */
    public static void onRoleImageResult(ResultCallback<QueryRoleImageResponse> listener, BaseResponse response) throws Exception {
        QueryRoleImageResponse data = (QueryRoleImageResponse) response.getData();
        // A successful reply without data sends onMessage, but isRoleImageDone returns false for
        // it. The loop then continues, and the message can repeat every 3 seconds.
        if (!response.isSuccess() || data == null || data.getAiGenRoleImage() == null) {
            if (listener != null) {
                listener.onMessage(response.getMessage());
            }
            return;
        }

        int state = data.getAiGenRoleImage().getState();
        if (state == 20) {
            if (listener != null) {
                listener.onSuccess(data);

            }
        } else if (state == 21) {
            if (listener != null) {
                listener.onSuccess(data);
            }
        } else {
            // Still generating: nothing is reported and the next tick sends another request.
            Log.d("ZenreLio", "waiting... storyJsonState=" + data.getAiGenRoleImage().getState());
        }
    }

    /**
     * Stop condition for pollRoleImage. A failed reply or state 20 or 21 ends polling, and
     * anything else continues. For example, two replies in a non-final state followed by state 20
     * give three requests and one onSuccess.
     */
    public static boolean isRoleImageDone(BaseResponse response) throws Exception {
        if (!response.isSuccess()) {
            return true;
        }
        QueryRoleImageResponse data = (QueryRoleImageResponse) response.getData();
        if (data == null || data.getAiGenRoleImage() == null) {
            return false;
        }

        int genState = data.getAiGenRoleImage().getState();
        if (genState == 20 || genState == 21) {
            return true;
        }

        return false;

    }

    /**
     * State 20 gives onSuccess with the data. State 21 gives onMessage with the server's errMsg.
     * Other states are only logged, and a failed reply goes to onMessage.
     */
    public static void onGenStoryResult(ResultCallback<GetAiStoryResponse> listener, BaseResponse response) throws Exception {
        if (response.isSuccess()) {
            GetAiStoryResponse data = (GetAiStoryResponse) response.getData();
            // A successful reply without data produces no callback, and isGenStoryDone keeps the
            // loop going for it.
            if (data != null) {
                if (data.getGenState() == 20) {
                    if (listener != null) {
                        listener.onSuccess(data);
                    }
                } else if (data.getGenState() == 21) {
                    if (listener != null) {
                        listener.onMessage(data.getErrMsg());
                    }
                } else {
                    Log.d("ZenreLio", "waiting... storyJsonState=" + data.getGenState());
                }
            }
        } else {
            if (listener != null) {
                listener.onMessage(response.getMessage());
            }
        }
    }

    /**
     * Forwards the localized text of a transport error. The story loop has ended at that point.
     */
    public static void onGenStoryError(ResultCallback<GetAiStoryResponse> listener, Throwable error) throws Exception {
        if (listener != null) {
            listener.onMessage(error.getLocalizedMessage());
        }
    }

    public static boolean isGenStoryDone(BaseResponse response) throws Exception {
        GetAiStoryResponse data = (GetAiStoryResponse) response.getData();
        // Unlike isRoleImageDone and isStoryJsonDone, a failed reply does not end this loop; only
        // a final state does.
        if (!response.isSuccess() || data == null) {
            return false;
        }

        // 20 = finished, 21 = failed; both end the polling
        int genState = data.getGenState();
        if (genState == 20 || genState == 21) {
            return true;
        }
        return false;
    }

    /**
     * Polls the film order detail every 3 seconds, with the same switchMap and 60 second timeout
     * rules as pollRoleImage. It ends at storyJsonState 20 or 21 or at a failed reply.
     */
    public void pollOrderDetail(long id, final ResultCallback<ZenreLioOrderDetailResponse> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", id);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new JSONObject(params).toString());
        Disposable disposable = Observable.interval(0L, 3L, TimeUnit.SECONDS)
                .switchMap(tick -> requestZenreLioDetail(body, tick))
                .compose(RxSchedulers.ioToMain())
                .timeout(60L, TimeUnit.SECONDS)
                .takeUntil(response -> {
                    return isStoryJsonDone(response);
                })
                .subscribe(response -> onStoryJsonResult(listener, response),
                        error -> onStoryJsonError(listener, error));
        disposables.add(disposable);
    }

    /**
     * Reports a transport error or the timeout from pollOrderDetail as text.
     */
    public static void onStoryJsonError(ResultCallback<ZenreLioOrderDetailResponse> listener, Throwable error) throws Exception {
        if (listener != null) {
            listener.onMessage(error.getLocalizedMessage());
        }
    }

    /**
     * States 20 and 21 both reach onSuccess with the detail, so the listener must check
     * storyJsonState. A failed reply reaches onMessage, and isStoryJsonDone ends the loop on it.
     */
    public static void onStoryJsonResult(ResultCallback<ZenreLioOrderDetailResponse> listener, BaseResponse response) throws Exception {
        ZenreLioOrderDetailResponse data = (ZenreLioOrderDetailResponse) response.getData();
        // A successful reply without data also reaches onMessage, but polling continues, so the
        // message can repeat.
        if (!response.isSuccess() || data == null) {
            if (listener != null) {
                listener.onMessage(response.getMessage());
            }
            return;
        }

        int storyJsonState = data.getStoryJsonState();
        if (storyJsonState == 20) {
            if (listener != null) {
                listener.onSuccess(data);

            }
        } else if (storyJsonState == 21) {
            if (listener != null) {
                listener.onSuccess(data);
            }
        } else {
            Log.d("ZenreLio", "waiting... storyJsonState=" + data.getStoryJsonState());
        }
    }

    /**
     * A failed reply ends the loop at once. A success without data keeps it going, as does any
     * state other than 20 and 21.
     */
    public static boolean isStoryJsonDone(BaseResponse response) throws Exception {
        if (!response.isSuccess()) {
            return true;
        }

        ZenreLioOrderDetailResponse data = (ZenreLioOrderDetailResponse) response.getData();
        if (data != null) {

            int storyJsonState = data.getStoryJsonState();
            if (storyJsonState == 20 || storyJsonState == 21) {
                return true;
            }

            return false;
        } else {
            return false;
        }
    }

    /**
     * Result handler for verifyOrderStep. A null subRes, a failed detail read or missing data
     * gives onMessage with the detail's message. Otherwise step 2 returns subRes through
     * onSuccess, and any other step returns subRes's message through onMessage.
     */
    public static void onOrderStepResult(BaseResponse subRes, ResultCallback<BaseResponse> listener, BaseResponse response) throws Exception {
        ZenreLioOrderDetailResponse data = (ZenreLioOrderDetailResponse) response.getData();
        if (!response.isSuccess() || data == null || subRes == null) {
            if (listener != null) {
                listener.onMessage(response.getMessage());
            }
            return;
        }

        if (data.getCurrentStep() == 2) {
            if (listener != null) {
                listener.onSuccess(subRes);
            }
        } else {
            if (listener != null) {
                listener.onMessage(subRes.getMessage());
            }
        }
    }

    /**
     * Step 2 gives onSuccess with the detail. Any other step gives onMessage with the reply's
     * message joined to "", so a null message arrives as the text null.
     */
    public static void onOrderDetailResult(ResultCallback<ZenreLioOrderDetailResponse> listener, BaseResponse response) throws Exception {
        ZenreLioOrderDetailResponse data = (ZenreLioOrderDetailResponse) response.getData();
        if (!response.isSuccess() || data == null) {
            if (listener != null) {
                listener.onMessage(response.getMessage());
            }
            return;
        }
        if (data.getCurrentStep() == 2) {
            if (listener != null) {
                listener.onSuccess(data);
            }
        } else {
            if (listener != null) {
                listener.onMessage("" + response.getMessage());
            }
        }
    }

    /**
     * Error path of verifyOrderStep. It forwards the localized text and nothing else.
     */
    public static void onPayOrderError(ResultCallback<BaseResponse> listener, Throwable e) throws Exception {
        if (listener != null) {
            listener.onMessage(e.getLocalizedMessage());
        }
    }

    /**
     * Error path of getOrderDetail, with the same text-only forwarding.
     */
    public static void onOrderDetailError(ResultCallback<ZenreLioOrderDetailResponse> listener, Throwable e) throws Exception {
        if (listener != null) {
            listener.onMessage(e.getLocalizedMessage());
        }
    }

    /**
     * Like createOrderFromClip, with three differences. It takes the first OrderInfo whatever its
     * paths hold, syncs AI story files instead of ASR files, and never touches DownloadRequest
     * rows or posts events. The same convention applies: a BlueThrowable reaches onSuccess with
     * only its code.
     */
    public void fetchClipOrder(long clipOrderId, final ResultCallback<CommResponse<AppOrderInfo>> listener) {
        Disposable disposable = Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                List<OrderInfo> asrTask = AppDatabase.getInstance().asrTaskDao().queryByClipOrderId(clipOrderId);
                if (asrTask.isEmpty()) {
                    // Code 90001 again means no local task, and it reaches the listener as a coded
                    // onSuccess.
                    emitter.onError(new BlueThrowable("no order", 90001));
                } else {
                    emitter.onNext(asrTask.get(0).orderId);
                }
            }
        }).compose(RxSchedulers.ioToIo())
                .flatMap(new Function<Long, Observable<BaseResponse<AppOrderResponse>>>() {
                    @Override
                    public Observable<BaseResponse<AppOrderResponse>> apply(Long orderId) throws Exception {
                        Map<String, Object> params = new HashMap<>();
                        params.put("orderId", orderId);
                        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new JSONObject(params).toString());
                        return getApi(CaptionApiRepository.this).getAppOrderDetail(body);
                    }
                }).compose(RxSchedulers.ioToIo())
                .flatMap(new Function<BaseResponse<AppOrderResponse>, ObservableSource<BaseResponse<AppOrderResponse>>>() {
                    @Override
                    public ObservableSource<BaseResponse<AppOrderResponse>> apply(BaseResponse<AppOrderResponse> appOrderResponseBaseResponse) throws Exception {
                        if (appOrderResponseBaseResponse.isSuccess()) {
                            AppOrderResponse orderResponse = appOrderResponseBaseResponse.getData();
                            if (orderResponse != null) {
                                AppOrderInfo appOrderInfo = orderResponse.getOrder();
                                if (appOrderInfo != null) {
                                    saveAiStoryFromOrder(CaptionApiRepository.this, appOrderInfo);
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
                }).compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse<AppOrderResponse>>() {
                    @Override
                    public void accept(BaseResponse<AppOrderResponse> appOrderResponseBaseResponse) throws Exception {
                        CommResponse<AppOrderInfo> commResponse = new CommResponse<>();
                        if (appOrderResponseBaseResponse.isSuccess()) {
                            AppOrderInfo order = appOrderResponseBaseResponse.getData().getOrder();

                            // As in createOrderFromClip, a successful reply must hold an order,
                            // and the clip id is set on it for the caller.
                            order.setClipOrderId(clipOrderId);
                            commResponse.setCode(0);
                            commResponse.setData(order);
                            if (listener != null) {
                                listener.onSuccess(commResponse);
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
                        LogUtils.d("测试", throwable.getLocalizedMessage());
                        if (throwable instanceof BlueThrowable) {
                            int code = ((BlueThrowable) throwable).getCode();
                            CommResponse<AppOrderInfo> commResponse = new CommResponse<>();
                            commResponse.setCode(code);
                            if (listener != null) {
                                listener.onSuccess(commResponse);
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(throwable.getLocalizedMessage());
                            }
                        }
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Creates an app order and, only if that succeeds, pays for it in the same chain. The listener
     * hears exactly once: the paid order id, the pay failure message, or the error text. Analytics
     * mark both steps with zmState 0 for success and 1 for failure.
     */
    public void createAndPayOrder(AppOrderRequest request, int videoDuration, String tiktokLink, boolean isLinkOrder, ResultCallback<Long> listener) {
        RequestBody body = toJsonBody(new Gson().toJson(request));
        Disposable disposable = api.createAppOrder(body).compose(RxSchedulers.ioToIo())
                .flatMap(new Function<BaseResponse<AppOrderResponse>, Observable<BaseResponse<PayResponse>>>() {
                    @Override
                    public Observable<BaseResponse<PayResponse>> apply(BaseResponse<AppOrderResponse> appOrderResponseBaseResponse) throws Exception {
                        if (appOrderResponseBaseResponse.isSuccess()) {
                            // These recognition parameters are stored as Gson JSON under
                            // key_success_recognize_params_ plus the clip id, for example
                            // key_success_recognize_params_55.
                            Map<String, Object> params = new HashMap<>();
                            params.put("languageName", CountryManager.getInstance().getLanguage(request.getLang()).getDisplayName());
                            params.put("wordMaxCnt", request.getWordMaxCnt());
                            // With dstLang -1, the translationName entry is left out, while every
                            // other entry is always stored.
                            if (request.getDstLang() != -1) {
                                params.put("translationName", CountryManager.getInstance().getLanguage(request.getDstLang()).getDisplayName());
                            }
                            params.put("videoDuration", videoDuration);
                            params.put("bpDuration", videoDuration);
                            // Milliseconds are computed in int arithmetic, so a 12 second video
                            // stores 12000.
                            params.put("bpMsDuration", videoDuration * 1000);
                            params.put("userid", UserSessionManager.getInstance().getUserId());
                            params.put("orderid", appOrderResponseBaseResponse.getData().getOrder().getOrderId());
                            PreferenceStore.getInstance().putString("key_success_recognize_params_" + request.getClipOrderId(), new Gson().toJson(params));
                            // Set before the pay request so the pay consumers can log the id. The
                            // pay reply itself is not read for it.
                            CaptionApiRepository.this.lastOrderId = appOrderResponseBaseResponse.getData().getOrder().getOrderId();
                            Map<String, Object> payParams = new HashMap<>();
                            payParams.put("orderId", appOrderResponseBaseResponse.getData().getOrder().getOrderId());
                            // The pay body carries the new order id and payVersion 3.
                            payParams.put("payVersion", 3);
                            RequestBody payBody = RequestBody.create(MediaType.parse("application/json"), new JSONObject(payParams).toString());
                            Map<String, Object> eventArgs = new HashMap<>();
                            eventArgs.put("zmState", 0);
                            eventArgs.put("orderid", appOrderResponseBaseResponse.getData().getOrder().getOrderId());
                            if (!TextUtils.isEmpty(tiktokLink)) {
                                eventArgs.put("tiktokLink", tiktokLink);
                            }
                            eventArgs.put("zm_order_type", isLinkOrder ? 1 : 0);
                            Analytics.getInstance().logEventWithParams("dev_complete_create_order", eventArgs);
                            return getApi(CaptionApiRepository.this).payAppOrder(payBody);
                        }
                        Map<String, Object> eventArgs = new HashMap<>();
                        eventArgs.put("zmState", 1);
                        eventArgs.put("message", appOrderResponseBaseResponse.getMessage());
                        if (!TextUtils.isEmpty(tiktokLink)) {
                            eventArgs.put("tiktokLink", tiktokLink);
                        }
                        eventArgs.put("zm_order_type", isLinkOrder ? 1 : 0);
                        Analytics.getInstance().logEventWithParams("dev_complete_create_order", eventArgs);
                        CaptionApiRepository.this.lastOrderId = 0;
                        // The exception routes a creation failure to the error consumer, which
                        // hands its message (the server's) to the listener.
                        throw new RuntimeException(appOrderResponseBaseResponse.getMessage());
                    }
                }).compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse<PayResponse>>() {
                    @Override
                    public void accept(BaseResponse<PayResponse> payResponseBaseResponse) throws Exception {
                        if (payResponseBaseResponse.isSuccess()) {
                            // On pay success, the clip's first DownloadRequest moves to state 1.
                            // Event 51 is posted only when such a row exists, unlike
                            // createOrderFromClip, which posts it for every state-2 order.
                            List<DownloadRequest> list = AppDatabase.getInstance().downloadRequestDao().queryByClipOrderId(request.getClipOrderId());
                            if (!list.isEmpty()) {
                                DownloadRequest downloadRequest = list.get(0);
                                downloadRequest.state = 1;
                                AppDatabase.getInstance().downloadRequestDao().update(downloadRequest);
                                EventPoster.getInstance().postEvent(51);
                            }
                            Map<String, Object> args = new HashMap<>();
                            args.put("orderid", CaptionApiRepository.this.lastOrderId);
                            args.put("userid", UserSessionManager.getInstance().getUserId());
                            Analytics.getInstance().logEventWithParams("successPayRecognize", args);
                            if (listener != null) {
                                // The listener gets the order id from the pay reply, not from
                                // lastOrderId.
                                listener.onSuccess(payResponseBaseResponse.getData().getOrderId());
                            }
                            Map<String, Object> completeArgs = new HashMap<>();
                            completeArgs.put("zmState", 0);
                            completeArgs.put("orderid", CaptionApiRepository.this.lastOrderId);
                            if (!TextUtils.isEmpty(tiktokLink)) {
                                completeArgs.put("tiktokLink", tiktokLink);
                            }
                            completeArgs.put("zm_order_type", isLinkOrder ? 1 : 0);
                            Analytics.getInstance().logEventWithParams("dev_complete_pay_order", completeArgs);
                        } else {
                            Map<String, Object> args = new HashMap<>();
                            args.put("orderid", CaptionApiRepository.this.lastOrderId);
                            args.put("userid", UserSessionManager.getInstance().getUserId());
                            args.put("code", payResponseBaseResponse.getCode());
                            Analytics.getInstance().logEventWithParams("failPayRecognize", args);
                            Map<String, Object> completeArgs = new HashMap<>();
                            completeArgs.put("zmState", 1);
                            completeArgs.put("orderid", CaptionApiRepository.this.lastOrderId);
                            completeArgs.put("message", payResponseBaseResponse.getMessage());
                            if (!TextUtils.isEmpty(tiktokLink)) {
                                completeArgs.put("tiktokLink", tiktokLink);
                            }
                            completeArgs.put("zm_order_type", isLinkOrder ? 1 : 0);
                            Analytics.getInstance().logEventWithParams("dev_complete_pay_order", completeArgs);
                            if (listener != null) {
                                listener.onMessage(payResponseBaseResponse.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // If the failure came from the create step, lastOrderId is 0.
                        Map<String, Object> args = new HashMap<>();
                        args.put("orderid", CaptionApiRepository.this.lastOrderId);
                        args.put("userid", UserSessionManager.getInstance().getUserId());
                        // The logged code is the HTTP status for an HttpException, the string 404
                        // for a TLS handshake failure, and the string -1 otherwise. The first is
                        // an int and the other two are strings.
                        if (throwable instanceof HttpException) {
                            args.put("code", ((HttpException) throwable).code());
                        } else if (throwable instanceof SSLHandshakeException) {
                            args.put("code", "404");
                        } else {
                            args.put("code", "-1");
                        }
                        Analytics.getInstance().logEventWithParams("failPayRecognize", args);
                        // This dev_complete_pay_order event carries only zmState 1, without the
                        // order id, link or order type that the other branches add.
                        Map<String, Object> completeArgs = new HashMap<>();
                        completeArgs.put("zmState", 1);
                        Analytics.getInstance().logEventWithParams("dev_complete_pay_order", completeArgs);
                        if (listener != null) {
                            listener.onMessage(throwable.getMessage());
                        }
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Creates a recognition order for an AI video with fixed settings: media type 1, 10 words max,
     * no translation (-1), reco type 3 and order source 1. It records a new OrderInfo of type 3 that
     * links the AI video order id, as clipOrderId, to the new server order.
     */
    public void createRecognitionOrder(long fileId, long mivoViaOrderId, String videoPath, String videoMd5, final ResultCallback<Long> listener) {
        AppOrderRequest appOrderRequest = new AppOrderRequest();
        appOrderRequest.setFileId(fileId);
        appOrderRequest.setLang(1);
        appOrderRequest.setWordMaxCnt(10);
        appOrderRequest.setDstLang(-1);
        appOrderRequest.setRecoType(3);
        appOrderRequest.setClipOrderId(mivoViaOrderId);
        appOrderRequest.setVideoPathInApp(videoPath);
        appOrderRequest.setVideoMd5(videoMd5);
        appOrderRequest.setAsrType(1);

        // The videoMeta field is filled with whatever TimelineUtils.getCookieJson returns.
        String pathName = TimelineUtils.getCookieJson();
        appOrderRequest.setVideoMeta(pathName);
        RequestBody body = toJsonBody(new Gson().toJson(appOrderRequest));
        // doOnNext comes before ioToMain, so the ASR file download finishes before the consumer
        // runs. Its path formula matches the one the consumer stores.
        Disposable disposable = api.createAppOrder(body).doOnNext(appOrderResponseBaseResponse -> {
            if (appOrderResponseBaseResponse.isSuccess()) {
                AppOrderInfo order = appOrderResponseBaseResponse.getData().getOrder();
                // For example, order 42 downloads to <external files dir>/42.json.
                String path = AppContextHolder.getContext().getExternalFilesDir(null).getAbsolutePath() + File.separatorChar + order.getOrderId() + ".json";
                downloadRecognitionFile(order.getRemoteAsrJsonPath(), path, order.getOrderId());
            }
        }).compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse<AppOrderResponse>>() {
                    @Override
                    public void accept(BaseResponse<AppOrderResponse> appOrderResponseBaseResponse) throws Exception {
                        if (appOrderResponseBaseResponse.isSuccess()) {
                            AppOrderInfo order = appOrderResponseBaseResponse.getData().getOrder();
                            OrderInfo asrTask = new OrderInfo();
                            asrTask.clipOrderId = mivoViaOrderId;
                            asrTask.orderId = order.getOrderId();
                            // Holds the remote path only briefly; it is overwritten below with
                            // the local file path.
                            asrTask.localAsrJsonPath = order.getRemoteAsrJsonPath();
                            asrTask.type = 3;

                            asrTask.remoteAsrJsonPath = order.getRemoteAsrJsonPath();
                            asrTask.remoteUserJsonPath = order.getRemoteUserJsonPath();
                            String path = AppContextHolder.getContext().getExternalFilesDir(null).getAbsolutePath() + File.separatorChar + order.getOrderId() + ".json";
                            // The file was downloaded on the io thread before this consumer; the
                            // listener is called only after the download attempt and the insert.
                            asrTask.localAsrJsonPath = path;
                            // A new row is inserted on every successful reply, and no existing row
                            // with the same order id is looked up first.
                            AppDatabase.getInstance().asrTaskDao().insert(asrTask);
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
                });
        disposables.add(disposable);
    }

    /**
     * Blocking download of one file through HttpURLConnection, logged as
     * dev_get_recognition_result. Any exception, including one from a null or empty URL, a
     * connection failure or a write failure, is swallowed without an event. Callers record their
     * local path regardless.
     */
    public void downloadRecognitionFile(String url, String dest, long orderId) {
        long startTime = System.currentTimeMillis();
        HttpURLConnection connection = null;
        try {
            URL downloadUrl = new URL(url);
            connection = (HttpURLConnection) downloadUrl.openConnection();
            connection.connect();
            // The stream is saved before the status is read. HttpURLConnection.getInputStream
            // throws for status 400 and above, so those cases end in the catch. The zmState 1
            // branch only sees other non-200 statuses.
            FileUtil.saveStreamToFile(connection.getInputStream(), dest);

            Map<String, Object> json = new HashMap<>();
            json.put("orderid", orderId);
            json.put("zmDuration", System.currentTimeMillis() - startTime);
            json.put("zmPath", dest);
            json.put("netPath", url);
            if (connection.getResponseCode() == 200) {
                json.put("zmState", 0);
                File file = new File(dest);
                if (file.exists()) {
                    // The size is logged in whole kilobytes, so 5000 bytes log as 4.
                    json.put("fileSize", file.length() / 1024);
                }
            } else {
                json.put("zmState", 1);
                json.put("zmCode", connection.getResponseCode());
            }
            Analytics.getInstance().logEventWithParams("dev_get_recognition_result", json);
        } catch (Exception e) {
            // download failures are ignored; the connection is closed below
        } finally {
            if (connection != null) {
                // Disconnects whenever a connection was opened, whether the download succeeded or
                // threw.
                connection.disconnect();
            }
        }
    }

    /**
     * Updates an existing film order with story and roles. Role handling matches createZenreLio, but
     * orderId is always sent, even when it is 0.
     */
    public void createMivoViaFromStory(int imageAndVideoUsePlaceHolder, long orderId, int langId, int duration, int aspectRatio, String storyContent, List<ZenreLioRoleBean> roles, final ResultCallback<BaseResponse> listener) {
        Map<String, Object> params = new HashMap<>();
        List<Map<String, Object>> list = new ArrayList<>();
        Set<Long> roleIds = new HashSet<>();
        for (ZenreLioRoleBean role : roles) {
            if (role == null) {
                continue;
            }

            if (roleIds.contains(role.getId())) {
                continue;
            }

            roleIds.add(role.getId());
            Map<String, Object> map = new HashMap<>();
            map.put("roleId", role.getId());
            map.put("roleName", role.getRoleName());
            String path = role.getRoleImageRemotePath();
            if (TextUtils.isEmpty(path)) {
                path = role.getRoleImage();
            }
            map.put("roleImageRemotePath", path);
            list.add(map);
        }
        params.put("orderId", orderId);
        params.put("roleRequestList", list);
        params.put("storyContent", storyContent);
        params.put("langId", langId);
        params.put("duration", duration);
        params.put("aspectRatio", aspectRatio);
        params.put("imageAndVideoUsePlaceHolder", imageAndVideoUsePlaceHolder);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new JSONObject(params).toString());

        // Sent to updateFilmOrder. On success the raw BaseResponse is handed to the listener.
        Disposable disposable = api.updateFilmOrder(body).compose(RxSchedulers.ioToMain()).
                subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse changeZenreLioResponse) throws Exception {
                        if (listener != null) {
                            if (changeZenreLioResponse != null && changeZenreLioResponse.isSuccess()) {
                                listener.onSuccess(changeZenreLioResponse);
                            } else {
                                listener.onMessage(changeZenreLioResponse.getMessage());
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
                });
        disposables.add(disposable);
    }

    /**
     * Starts AI story generation from text and roles. The reply reaches onSuccess whatever
     * isSuccess says, so the caller must check it.
     */
    public void createAiStory(String token, int langId, int duration, String storyContent, List<ZenreLioRoleBean> roles, final ResultCallback<BaseResponse> listener) {
        Map<String, Object> params = new HashMap<>();
        List<Map<String, Object>> list = new ArrayList<>();
        Set<Long> roleIds = new HashSet<>();
        for (ZenreLioRoleBean role : roles) {
            // Roles with a negative id are dropped along with repeated ids. For example, ids [-1,
            // 4, 4, 9] send entries 4 and 9. The list goes under roleList, not roleRequestList.
            if (role.getId() < 0 || roleIds.contains(role.getId())) {
                continue;
            }
            roleIds.add(role.getId());
            Map<String, Object> map = new HashMap<>();
            map.put("roleId", role.getId());
            map.put("roleName", role.getRoleName());
            String path = role.getRoleImageRemotePath();
            if (TextUtils.isEmpty(path)) {
                path = role.getRoleImage();
            }
            map.put("roleImageRemotePath", path);
            list.add(map);
        }
        params.put("roleList", list);
        params.put("storyContent", storyContent);
        params.put("langId", langId);
        params.put("duration", duration);
        // Same captcha-or-timestamp choice as getOutstationVideoInfo.
        if (TextUtils.isEmpty(token)) {
            long nowTime = System.currentTimeMillis();
            params.put("timestamp", nowTime);
            params.put("tempSecret", Md5Utils.doubleMd5("" + nowTime));
        } else {
            params.put("captchaType", 4);
            params.put("captchaToken", token);
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new JSONObject(params).toString());
        Disposable disposable = api.generateStory(body).compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse response) throws Exception {
                        if (listener != null) {
                            listener.onSuccess(response);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (listener != null) {
                            listener.onMessage(throwable.getMessage());
                        }
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Zero duration and an empty content or link are omitted; every other field is always sent.
     * zenreLioType goes out as "isImageToVideo", and imageAndVideoUsePlaceHolder as
     * "imgToVideoUsePlaceHolder". createZenreLio sends the latter under a different key.
     */
    public void createMivoViaOrderV2(String content, String link, int type, int duration, int aspect, int category, int voiceId, int styleId, int zenreLioType, int imageAndVideoUsePlaceHolder, final ResultCallback<MivoViaOrderResponse> listener) {
        Map<String, Object> dataMap = new HashMap<>();
        if (!TextUtils.isEmpty(content)) {
            dataMap.put("idea", content);
        }
        if (!TextUtils.isEmpty(link)) {
            dataMap.put("ownStoryStripe", link);
        }
        // type is sent as the language under lang and is always present, like the other numeric
        // fields.
        dataMap.put("lang", type);
        if (duration != 0) {
            dataMap.put("duration", duration);
        }
        dataMap.put("aspectRatio", aspect);
        dataMap.put("modelCategory", category);
        dataMap.put("voiceId", voiceId);
        dataMap.put("styleId", styleId);
        dataMap.put("isImageToVideo", zenreLioType);
        dataMap.put("imgToVideoUsePlaceHolder", imageAndVideoUsePlaceHolder);

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new JSONObject(dataMap).toString());
        Disposable disposable = api.createVideoOrderV2(body).compose(RxSchedulers.ioToMain())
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
                });
        disposables.add(disposable);
    }

    /**
     * Same optional fields as createMivoViaOrderV2, plus the captcha-or-timestamp pair used in
     * getOutstationVideoInfo.
     */
    public void createMivoViaOrder(String content, String link, int type, int duration, String captchaToken, final ResultCallback<MivoViaOrderResponse> listener) {
        Map<String, Object> dataMap = new HashMap<>();
        if (!TextUtils.isEmpty(content)) {
            dataMap.put("idea", content);
        }
        if (!TextUtils.isEmpty(link)) {
            dataMap.put("ownStoryStripe", link);
        }
        // type goes under lang here too, and a zero duration is left out.
        dataMap.put("lang", type);
        if (duration != 0) {
            dataMap.put("duration", duration);
        }

        if (TextUtils.isEmpty(captchaToken)) {
            long nowTime = System.currentTimeMillis();
            String tempSecret = Md5Utils.doubleMd5(nowTime + "");
            dataMap.put("timestamp", nowTime);
            dataMap.put("tempSecret", tempSecret);
        } else {
            dataMap.put("captchaType", 4);
            dataMap.put("captchaToken", captchaToken);
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new JSONObject(dataMap).toString());
        Disposable disposable = api.createVideoOrder(body).compose(RxSchedulers.ioToMain())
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
                });
        disposables.add(disposable);
    }

    /**
     * Reads one scene video by id within an order and unwraps its SceneVideoInfo.
     */
    public void getSceneVideoInfo(long id, long orderId, final ResultCallback<SceneVideoHistoryResponse.SceneVideoInfo> listener) {
        Disposable disposable = api.getSceneVideoInfo(id, orderId).compose(RxSchedulers.ioToMain())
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
                });
        disposables.add(disposable);
    }

    /**
     * Lists the video history for sceneId and hisId and passes on only the history list.
     */
    public void getSceneVideoHistory(long sceneId, String hisId, final ResultCallback<List<SceneVideoHistoryResponse.SceneVideoInfo>> listener) {
        Disposable disposable = api.listSceneVideos(sceneId, hisId).compose(RxSchedulers.ioToMain())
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
                });
        disposables.add(disposable);
    }


    /**
     * Reads one scene image by id, sent under sceneImageId, the key regenerateSceneVideo also
     * uses.
     */
    public void getSceneImageInfo(long id, final ResultCallback<AppOrderInfo.SceneResponse> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("sceneImageId", id);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new JSONObject(params).toString());
        Disposable disposable = api.getSceneImageInfo(body).
                compose(RxSchedulers.ioToMain()).
                subscribe(new Consumer<BaseResponse<AppOrderInfo.SceneResponse>>() {
                    @Override
                    public void accept(BaseResponse<AppOrderInfo.SceneResponse> sceneImageInfoResponseBaseResponse) throws Exception {
                        if (sceneImageInfoResponseBaseResponse.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(sceneImageInfoResponseBaseResponse.getData());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(sceneImageInfoResponseBaseResponse.getMessage());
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
                });
        disposables.add(disposable);
    }

    /**
     * Sends a new image description for a scene to recreateSceneImage. Success is reported as
     * true.
     */
    public void updateSceneDescription(long id, String text, final ResultCallback<Boolean> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("sceneId", id);
        params.put("imageDescription", text);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new JSONObject(params).toString());
        Disposable disposable = api.recreateSceneImage(body).compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse<Boolean>>() {
                    @Override
                    public void accept(BaseResponse<Boolean> booleanBaseResponse) throws Exception {
                        if (booleanBaseResponse.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(true);
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(booleanBaseResponse.getMessage());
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
                });
        disposables.add(disposable);
    }


    /**
     * Requests a verification code for an email address, with type 1 in the body.
     */
    public void sendEmailCode(String email, final ResultCallback<String> listener) {
        Map<String, Object> data = new HashMap<>();
        data.put("email", email);
        data.put("type", 1);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), new JSONObject(data).toString());
        Disposable disposable = api.sendCode(requestBody)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse<String>>() {
                    @Override
                    public void accept(BaseResponse<String> stringBaseResponse) throws Exception {
                        if (stringBaseResponse.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(stringBaseResponse.getData());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(stringBaseResponse.getMessage());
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
     * Checks the code against the email address. The reply's data string goes to the listener.
     */
    public void verifyEmailCode(String email, String code, final ResultCallback<String> listener) {
        Map<String, Object> data = new HashMap<>();
        data.put("email", email);
        data.put("verifyCode", code);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), new JSONObject(data).toString());
        Disposable disposable = api.verifyEmailCode(requestBody).compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse<String>>() {
                    @Override
                    public void accept(BaseResponse<String> jsonObjectBaseResponse) throws Exception {
                        if (jsonObjectBaseResponse.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(jsonObjectBaseResponse.getData());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(jsonObjectBaseResponse.getMessage());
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
     * Sends feedback JSON text with a message type. The reply's data is passed to onSuccess
     * without an isSuccess check.
     */
    public void submitMessage(String content, int msgType, final ResultCallback<String> listener) {
        Map<String, Object> data = new HashMap<>();
        data.put("contentJson", content);
        data.put("msgType", msgType);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), new JSONObject(data).toString());
        Disposable disposable = api.addFeedback(requestBody).compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse<String>>() {
                    @Override
                    public void accept(BaseResponse<String> stringBaseResponse) throws Exception {
                        if (listener != null) {
                            listener.onSuccess(stringBaseResponse.getData());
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
     * Lists backgrounds and passes on only the background list. A successful reply must carry
     * data.
     */
    public void getBackgrounds(final ResultCallback<List<BackgroundListResponse.BackgroundBean>> listener) {
        Disposable disposable = api.listBackgrounds().compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse<BackgroundListResponse>>() {
                    @Override
                    public void accept(BaseResponse<BackgroundListResponse> listBackgroundListResponseBaseResponse) throws JSONException {
                        if (listBackgroundListResponseBaseResponse.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(listBackgroundListResponseBaseResponse.getData().getBackgrounds());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(listBackgroundListResponseBaseResponse.getMessage());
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
                });
        disposables.add(disposable);
    }

    /**
     * Reads recommended templates through listRecommendedTemplates and unwraps the dynamic list,
     * as getEffectList does.
     */
    public void getEffectsRemote(final ResultCallback<List<EffectResponse.EffectItem>> listener) {
        Disposable disposable = api.listRecommendedTemplates().compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse<EffectResponse>>() {
                    @Override
                    public void accept(BaseResponse<EffectResponse> captionStyleResponseBaseResponse) throws Exception {
                        if (captionStyleResponseBaseResponse.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(captionStyleResponseBaseResponse.getData().getDynamicTemplateList());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(captionStyleResponseBaseResponse.getMessage());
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
     * Pages through popular items, with pageIndex and pageSize in the body. Only the list from the
     * reply is passed on.
     */
    public void getBrolls(int pageIndex, int pageSize, final ResultCallback<List<GarrevoResponse.GarrevoItem>> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new JSONObject(params).toString());
        Disposable disposable = api.listPopularGarrevo(body).compose(RxSchedulers.ioToMain())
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
                });
        disposables.add(disposable);
    }

    /**
     * pageNum is sent as pageIndex, languageId as langCode and keyWord under key.
     */
    public void searchBrolls(String keyWord, int pageNum, int pageSize, int languageId, final ResultCallback<List<GarrevoResponse.GarrevoItem>> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("key", keyWord);
        params.put("pageIndex", pageNum);
        params.put("pageSize", pageSize);
        params.put("langCode", languageId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new JSONObject(params).toString());
        Disposable disposable = api.searchGarrevo(body).compose(RxSchedulers.ioToMain())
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
                });
        disposables.add(disposable);
    }

    /**
     * Reads download info by key. Server rejections go to onFailure with their code, and transport
     * errors go to onMessage.
     */
    public void getTiktokDownloadInfo(String downloadKey, final ResultCallback<TiktokDownloadInfo> listener) {

        Disposable disposable = api.getDownloadInfo(downloadKey)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse<TiktokDownloadInfo>>() {
                    @Override
                    public void accept(BaseResponse<TiktokDownloadInfo> response) throws Exception {
                        if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(response.getData());
                            }
                        } else {
                            if (listener != null) {
                                listener.onFailure(response.getCode(), response.getMessage());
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
                });
        disposables.add(disposable);
    }

    /**
     * submitImageIds and sendImageIdList send the same body to different endpoints. Example: ids
     * [3, 4] and id 9 give {"zenreLioImageIdList":[3,4],"orderId":9}.
     */
    public void submitImageIds(List<Long> ids, long id, final ResultCallback<Boolean> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("zenreLioImageIdList", ids);
        params.put("orderId", id);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new JSONObject(params).toString());
        Disposable disposable = api.createVideo(body).compose(RxSchedulers.ioToMain()).subscribe(new Consumer<BaseResponse<Boolean>>() {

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
        });
        disposables.add(disposable);
    }

    public void sendImageIdList(List<Long> ids, long id, final ResultCallback<Boolean> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("zenreLioImageIdList", ids);
        params.put("orderId", id);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new JSONObject(params).toString());
        Disposable disposable = api.batchGenPrompts(body).compose(RxSchedulers.ioToMain()).subscribe(new Consumer<BaseResponse<Boolean>>() {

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
        });
        disposables.add(disposable);
    }

    /**
     * Deletes one item by id through deleteWebTimeCard. Transport errors report getMessage.
     */
    public void deleteItem(long id, final ResultCallback<Boolean> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new JSONObject(params).toString());
        Disposable disposable = api.deleteWebTimeCard(body).compose(RxSchedulers.ioToMain()).
                subscribe(new Consumer<BaseResponse<String>>() {
                    @Override
                    public void accept(BaseResponse<String> stringBaseResponse) throws Exception {
                        if (stringBaseResponse.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(true);
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(stringBaseResponse.getMessage());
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
                });
        disposables.add(disposable);
    }

    /**
     * Submits a video URL with videoType 8 and returns only the downloadKey field of the reply.
     */
    public void getTiktokDownloadKey(String local, final ResultCallback<String> listener) {
        Map<String, Object> data = new HashMap<>();
        data.put("url", local);
        data.put("videoType", 8);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), new JSONObject(data).toString());
        Disposable disposable = api.downloadVideo(requestBody)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse<TiktokDownloadInfo>>() {
                    @Override
                    public void accept(BaseResponse<TiktokDownloadInfo> baseResponse) throws JSONException {
                        if (baseResponse.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(baseResponse.getData().getDownloadKey());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(baseResponse.getMessage());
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
                });
        disposables.add(disposable);
    }

    /**
     * Lists the image history for an id. The callback parameter is named list but is the listener.
     */
    public void getSceneImageHistory(long id, final ResultCallback<List<SceneImageHistoryResponse.HistoryScene>> list) {
        Disposable disposable = api.listSceneImageHistory(id).compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse<SceneImageHistoryResponse>>() {
                    @Override
                    public void accept(BaseResponse<SceneImageHistoryResponse> sceneHistoryResponseBaseResponse) throws Exception {
                        if (sceneHistoryResponseBaseResponse.isSuccess()) {

                            if (list != null) {
                                list.onSuccess(sceneHistoryResponseBaseResponse.getData().getHistoryList());
                            }
                        } else {
                            if (list != null) {
                                list.onMessage(sceneHistoryResponseBaseResponse.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (list != null) {
                            list.onMessage(throwable.getLocalizedMessage());
                        }
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Unwraps the featured template list from listFeaturedTemplates, not the dynamic list the
     * other template methods return.
     */
    public void getFeaturedEffects(final ResultCallback<List<EffectResponse.EffectItem>> listener) {

        Disposable disposable = api.listFeaturedTemplates().
                compose(RxSchedulers.ioToMain()).
                subscribe(new Consumer<BaseResponse<EffectResponse>>() {
                    @Override
                    public void accept(BaseResponse<EffectResponse> effectResponseBaseResponse) throws Exception {
                        if (effectResponseBaseResponse.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(effectResponseBaseResponse.getData().getFeaturedTemplateList());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(effectResponseBaseResponse.getMessage());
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
     * Refreshes several orders at once. The map's keys, server order ids, are sent as ids. Its
     * values, local clip ids, are used by handleOrderList. handleOrderList runs in doOnNext before
     * ioToMain, so file downloads and table updates finish before the listener sees the list.
     */
    public void getOrdersByIds(Map<Long, Long> localOrdersList, final ResultCallback<List<AppOrderInfo>> listener) {
        // The ids in the body follow the map's key iteration order.
        List<Long> ids = new ArrayList<>(localOrdersList.keySet());

        Map<String, Object> params = new HashMap<>();
        params.put("ids", ids);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new JSONObject(params).toString());
        Disposable disposable = api.getAppOrdersByIds(body).doOnNext(appOrdersResponseBaseResponse -> {
            handleOrderList(localOrdersList, appOrdersResponseBaseResponse);
        }).compose(RxSchedulers.ioToMain()).
                subscribe(new Consumer<BaseResponse<AppOrdersResponse>>() {
                    @Override
                    public void accept(BaseResponse<AppOrdersResponse> appOrdersResponseBaseResponse) throws Exception {
                        if (appOrdersResponseBaseResponse.isSuccess()) {

                            if (listener != null) {
                                listener.onSuccess(appOrdersResponseBaseResponse.getData().getOrders());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(appOrdersResponseBaseResponse.getMessage());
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
     * recoType 6 (isAiStoryOrder) gets saveAiStoryFiles and nothing else, and recoType 7
     * (isMivoViaOrder) is skipped entirely. All other orders get saveAsrFiles. When such an order
     * is in state 2 and its id is a key in the map, the clip's first DownloadRequest is set to
     * state 2 and event 51 is posted, once per such order. Example: map {1001 -> 55} with order
     * 1001 in state 2 updates the request of clip 55.
     */
    public final void handleOrderList(Map<Long, Long> localOrdersList, BaseResponse<AppOrdersResponse> response) throws Exception {
        if (response.isSuccess()) {

            List<AppOrderInfo> orders = response.getData().getOrders();
            for (AppOrderInfo order : orders) {

                boolean isAiStoryOrder = order.getRecoType() == 6;
                boolean isMivoViaOrder = order.getRecoType() == 7;
                if (isAiStoryOrder) {
                    saveAiStoryFiles(order);
                    continue;
                }
                if (isMivoViaOrder) {
                    continue;
                }
                saveAsrFiles(order);

                // The lookup uses the server order id. An order whose id is not a key in the map
                // leaves every DownloadRequest untouched.
                Long localOrderId = localOrdersList.get(order.getOrderId());
                if (order.getOrderState() == 2 && localOrderId != null) {

                    List<DownloadRequest> list = AppDatabase.getInstance().downloadRequestDao().queryByClipOrderId(localOrderId);
                    if (!list.isEmpty()) {
                        DownloadRequest downloadRequest = list.get(0);
                        downloadRequest.state = 2;
                        AppDatabase.getInstance().downloadRequestDao().update(downloadRequest);
                        EventPoster.getInstance().postEvent(51);
                    }
                }
            }
        }
    }

    /**
     * Pages film explore videos 20 at a time, continuing after lastPageOrderId.
     */
    public void getExploreFilms(int lastPageOrderId, final ResultCallback<ZenreLioExploreResponse> listener) {
        int pageSize = 20;
        Observable<BaseResponse<ZenreLioExploreResponse>> observable = api.listFilmExploreVideos(pageSize, lastPageOrderId);
        Disposable disposable = observable
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse<ZenreLioExploreResponse>>() {
                    @Override
                    public void accept(BaseResponse<ZenreLioExploreResponse> exploreVideoInfoResponse) throws Exception {
                        if (exploreVideoInfoResponse.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(exploreVideoInfoResponse.getData());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(exploreVideoInfoResponse.getMessage());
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
     * A negative videoType asks for the unfiltered page, and zero or more filters by type. Both
     * calls use page size 20 and lastPageMaxSeq as the cursor.
     */
    public void getExploreVideos(int lastPageMaxSeq, int videoType, final ResultCallback<ExploreVideoResponse> listener) {
        Observable<BaseResponse<ExploreVideoResponse>> observable = videoType < 0
                ? api.queryExploreVideoPage(20, lastPageMaxSeq)
                : api.queryExploreVideosByType(20, lastPageMaxSeq, videoType);
        Disposable disposable = observable
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse<ExploreVideoResponse>>() {
                    @Override
                    public void accept(BaseResponse<ExploreVideoResponse> exploreVideoResponse) throws Exception {
                        if (exploreVideoResponse.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(exploreVideoResponse.getData());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(exploreVideoResponse.getMessage());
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
     * Fetches the home featured content and passes the whole response on.
     */
    public void getHomeFeatured(final ResultCallback<HomeFeaturedResponse> listener) {
        Disposable disposable = api.listHomeFeatured().compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse<HomeFeaturedResponse>>() {
                    @Override
                    public void accept(BaseResponse<HomeFeaturedResponse> response) throws Exception {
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
                });
        disposables.add(disposable);
    }

    /**
     * Starts image generation for a role description and returns the GenRoleImageResponse.
     */
    public void generateRoleImage(String roleDescription, final ResultCallback<GenRoleImageResponse> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("roleDescription", roleDescription);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new JSONObject(params).toString());
        Disposable disposable = api.genRoleImage(body).compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse<GenRoleImageResponse>>() {
                    @Override
                    public void accept(BaseResponse<GenRoleImageResponse> response) throws Exception {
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
                });
        disposables.add(disposable);
    }

    /**
     * Fetches account info and passes the whole response on.
     */
    public void getAccountInfo(final ResultCallback<AccountInfoResponse> listener) {
        Disposable disposable = api.getAccountInfo().compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse<AccountInfoResponse>>() {
                    @Override
                    public void accept(BaseResponse<AccountInfoResponse> accountInfoResponseBaseResponse) throws Exception {
                        if (accountInfoResponseBaseResponse.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(accountInfoResponseBaseResponse.getData());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(accountInfoResponseBaseResponse.getMessage());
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

    public void getBanners(final ResultCallback<List<BannerModel>> listener) {
        Disposable disposable = api.listBanners().compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse<BannerResponse>>() {
                    @Override
                    public void accept(BaseResponse<BannerResponse> bannerResponseBaseResponse) throws Exception {
                        // Success needs isSuccess, non-null data and a non-null banner list.
                        // Otherwise onMessage gets the reply's message.
                        if (bannerResponseBaseResponse.isSuccess() && bannerResponseBaseResponse.getData() != null
                                && bannerResponseBaseResponse.getData().getBannerList() != null) {
                            if (listener != null) {
                                listener.onSuccess(bannerResponseBaseResponse.getData().getBannerList());
                            }
                        } else {
                            if (listener != null) {
                                listener.onMessage(bannerResponseBaseResponse.getMessage());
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
                });
        disposables.add(disposable);
    }
}
