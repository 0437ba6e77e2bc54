/*
 * Builds one Retrofit stack over a shared OkHttp client and exposes each backend call as a thin
 * wrapper returning an unexecuted Call<ResponseBody>. The caller must execute or enqueue that
 * Call, and each Call runs once. The constructor wires interceptors and 20-second timeouts, reads
 * the base URL from AppManager, creates one proxy per service interface, then caches the session
 * token. Wrappers either forward a token argument or send the cached mUserToken field. getInstance
 * returns the shared instance and refresh() swaps it; getInstanceForSpecial builds an unshared
 * one.
 */
package cn.norvofen.caption.api;

import android.content.Context;

import cn.norvofen.caption.Application;
import cn.norvofen.caption.api.interceptor.HeaderInterceptor;
import cn.norvofen.caption.api.interceptor.TokenExpiredInterceptor;
import cn.norvofen.caption.manager.AppManager;
import cn.norvofen.caption.utils.Logger;
import cn.norvofen.caption.utils.UserSession;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NorvoFenApiClient {

    /**
     * Created eagerly when the class is first loaded, using Application.instance. If that is still
     * null then, the constructor skips the token lookup and mUserToken stays null until
     * setUserToken is called.
     */
    private static NorvoFenApiClient sInstance = new NorvoFenApiClient(Application.instance);

    private final Retrofit retrofit;

    /**
     * One proxy per service interface, all created from the same Retrofit, so they share its base
     * URL, converter and OkHttp client.
     */
    private final UserApi userApi;
    private final FileApi fileApi;
    private final OrderApi orderApi;
    private final FeedbackApi feedbackApi;
    private final TemplateApi templateApi;
    private final ActivityApi activityApi;
    private final VipApi vipApi;
    private final SongApi songApi;
    private final ConfigApi configApi;
    private final AliyunApi aliyunApi;
    private final InvitationApi invitationApi;
    private final TransApi transApi;
    private final SplashApi splashApi;
    /**
     * Shared by every proxy of this instance, so its interceptors and timeouts apply to all of
     * their requests.
     */
    private final OkHttpClient okHttpClient;


    /**
     * 当前用户的token
     */
    private String mUserToken;


    /**
     * Order matters: the OkHttp client must exist before Retrofit is built, and Retrofit before
     * the proxies. Every interface method returns ResponseBody, so responses stay unparsed; Gson
     * only converts non-RequestBody part values such as businessType.
     */
    private NorvoFenApiClient(Context context) {
        // 定制OkHttp
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);//日志打印级别
        // Application interceptors run in the order added. HeaderInterceptor handles each outgoing
        // request before TokenExpiredInterceptor does, and sees the response after it.
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(new TokenExpiredInterceptor(context));
        // Connect, read and write each time out separately after 20 seconds; a timeout fails the
        // Call with an IOException.
        okHttpClient = httpClientBuilder
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();

        // Step 2: Retrofit
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(AppManager.getInstance().getBaseUrl())
                .build();

        // Step 3: create Api class
        userApi = retrofit.create(UserApi.class);
        fileApi = retrofit.create(FileApi.class);
        orderApi = retrofit.create(OrderApi.class);
        feedbackApi = retrofit.create(FeedbackApi.class);
        templateApi = retrofit.create(TemplateApi.class);
        activityApi = retrofit.create(ActivityApi.class);
        vipApi = retrofit.create(VipApi.class);
        songApi = retrofit.create(SongApi.class);
        configApi = retrofit.create(ConfigApi.class);
        aliyunApi = retrofit.create(AliyunApi.class);
        invitationApi = retrofit.create(InvitationApi.class);
        transApi = retrofit.create(TransApi.class);
        splashApi = retrofit.create(SplashApi.class);

        // context is null when Application.instance was not yet set at class load; then no token
        // is read.
        if (null != context) {
            // The token is captured once here. Methods that use the field keep sending this value
            // until setUserToken replaces it or a new instance is built.
            mUserToken = UserSession.getInstance(context).getToken();
        }
    }

    /**
     * Returns the instance last stored, so a caller that kept an earlier result still holds the
     * old one after refresh().
     */
    public static NorvoFenApiClient getInstance() {
        return sInstance;
    }

    /**
     * Builds a separate client with its own OkHttp pool, reading the token from the given context.
     * It is never stored in sInstance, so refresh() and setUserToken on the shared instance leave
     * it untouched.
     */
    public static NorvoFenApiClient getInstanceForSpecial(Context context) {
        return new NorvoFenApiClient(context);
    }

    /**
     * Though called on an instance, this replaces the static shared instance and leaves the
     * receiver unchanged. Both the base URL and the token are read only in the constructor, so a
     * change to either takes effect through here.
     */
    public void refresh() {
        sInstance = new NorvoFenApiClient(Application.instance);
    }

    /**
     * Affects only wrappers that read the field, such as getOrdersByPages, getConfig, getOSSParams
     * and getSplashAdList; wrappers with a token argument ignore it.
     */
    public void setUserToken(String mUserToken) {
        this.mUserToken = mUserToken;
    }

    /**
     * Here and in many wrappers below, the parameter named mUserToken shadows the field, so the
     * caller's token is sent, not the stored one.
     */
    public Call<ResponseBody> freePay(String mUserToken, RequestBody codeBody) {
        return orderApi.freePay(mUserToken, codeBody);
    }

    public Call<ResponseBody> appPay(String mUserToken, RequestBody codeBody) {
        return orderApi.appPay(mUserToken, codeBody);
    }

    public Call<ResponseBody> payState(String mUserToken, RequestBody codeBody) {
        return orderApi.payState(mUserToken, codeBody);
    }

    public Call<ResponseBody> getUserVipInfo(String mUserToken) {
        return userApi.userVipInfo(mUserToken);
    }

    public Call<ResponseBody> songSearch(String mUserToken, RequestBody codeBody) {
        return songApi.songSearch(mUserToken, codeBody);
    }

    public Call<ResponseBody> songLyric(String mUserToken, RequestBody codeBody) {
        return songApi.songLyric(mUserToken, codeBody);
    }

    public Call<ResponseBody> songRecognition(String mUserToken, long orderId) {
        return songApi.songReco(mUserToken, orderId);
    }

    public Call<ResponseBody> createOrder(String mUserToken, RequestBody codeBody) {
        return orderApi.createOrder(mUserToken, codeBody);
    }

    /**
     * The boxed orderId goes straight into the URL path; Retrofit rejects a null path value when
     * it builds the request.
     */
    public Call<ResponseBody> deleteOrder(String mUserToken, Long orderId) {
        return orderApi.deleteOrder(mUserToken, orderId);
    }

    public Call<ResponseBody> requestTranslate(String mUserToken, RequestBody codeBody) {
        return transApi.send(mUserToken, codeBody);
    }

    public Call<ResponseBody> queryTranslation(String mUserToken, RequestBody codeBody) {
        return transApi.query(mUserToken, codeBody);
    }

    /**
     * No auth-token header is sent here; the order is identified only by query parameters, e.g.
     * orderId=42 and wordMaxCnt=20 give ?orderId=42&wordMaxCnt=20.
     */
    public Call<ResponseBody> captionBrandText(long orderId, int wordMaxCnt) {
        return orderApi.captionBrandText(orderId, wordMaxCnt);
    }

    public Call<ResponseBody> getAllPaidOrders(String mUserToken) {
        return orderApi.getAllPaidOrders(mUserToken);
    }

    /**
     * Sends the stored token field rather than taking a token argument.
     */
    public Call<ResponseBody> getOrdersByPages(RequestBody body) {
        return orderApi.getOrdersByPages(mUserToken, body);
    }

    public Call<ResponseBody> getGraphicCode(String mUserToken) {
        return userApi.getGraphicCode(mUserToken);
    }

    /**
     * Login and the other account-creation wrappers below (wxLogin, oneKeyLogin, register,
     * resetPassword, qqLogin, smsCodeLogin, sendSMS) send no auth-token header.
     */
    public Call<ResponseBody> login(RequestBody codeBody) {
        return userApi.login(codeBody);
    }

    public Call<ResponseBody> wxLogin(RequestBody codeBody) {
        return userApi.wxLogin(codeBody);
    }

    /**
     * Issues the argument-free aliyun/config2 GET, which carries no header.
     */
    public Call<ResponseBody> getOneKeyLoginSecretCode() {
        return aliyunApi.getConfig();
    }

    public Call<ResponseBody> oneKeyLogin(RequestBody codeBody) {
        return userApi.oneKeyLogin(codeBody);
    }

    public Call<ResponseBody> uploadSimpleFile(String mUserToken, int businessType, MultipartBody.Part file) {
        return fileApi.uploadSimpleFile(mUserToken, businessType, file);
    }

    public Call<ResponseBody> logout(String mUserToken) {
        return userApi.logout(mUserToken);
    }

    public Call<ResponseBody> getAllOrders(String mUserToken) {
        return orderApi.getAllOrders(mUserToken);
    }

    public Call<ResponseBody> getInvitationCode(String mUserToken, String source, String bpCookie) {
        return invitationApi.getInvitationCode(mUserToken, source, bpCookie);
    }

    public Call<ResponseBody> orderDetail(String mUserToken, RequestBody codeBody) {
        return orderApi.detail(mUserToken, codeBody);
    }

    public Call<ResponseBody> resetPassword(RequestBody codeBody) {
        return userApi.resetPassword(codeBody);
    }

    public Call<ResponseBody> qqLogin(RequestBody codeBody) {
        return userApi.qqLogin(codeBody);
    }

    public Call<ResponseBody> register(RequestBody codeBody) {
        return userApi.register(codeBody);
    }

    public Call<ResponseBody> commitEnabled(String token){
        return invitationApi.commitEnabled(token);
    }

    public Call<ResponseBody> smsCodeLogin(RequestBody codeBody) {
        return userApi.smsCodeLogin(codeBody);
    }

    /**
     * Stored token field, like verifyOSSFile, getOSSParams, updateOrder and getOrderDetailByIds.
     */
    public Call<ResponseBody> ocrFreeTime() {
        return userApi.ocrFreeTime(mUserToken);
    }

    public Call<ResponseBody> postOSSUrl(String mUserToken, RequestBody codeBody) {
        return fileApi.postOSSUrl(mUserToken, codeBody);
    }

    public Call<ResponseBody> verifyOSSFile(RequestBody codeBody) {
        return fileApi.verifyOSSFile(mUserToken, codeBody);
    }

    public Call<ResponseBody> checkUploadState(String token, long fileId) {
        return fileApi.checkUploadState(token, fileId);
    }

    public Call<ResponseBody> getOrderEstimatedTime(String token, long fileId) {
        return orderApi.getOrderEstimatedTime(token, fileId);
    }

    public Call<ResponseBody> buyVip(String token, RequestBody codeBody) {
        return vipApi.buyVip(token, codeBody);
    }

    public Call<ResponseBody> deleteFile(String token, long fileId) {
        // Logs the id as soon as the Call is built, whether or not it is ever executed.
        Logger.log("deleteFile", "deleteFile   fileId = " + fileId);
        return fileApi.deleteFile(token, fileId);
    }

    public Call<ResponseBody> getOSSParams(RequestBody codeBody) {
        return fileApi.getOSSParams(mUserToken, codeBody);
    }

    public Call<ResponseBody> multiFreeTime(String token) {
        return userApi.multiFreeTime(token);
    }

    public Call<ResponseBody> orderPrice(String token, RequestBody codeBody) {
        return orderApi.orderPrice(token, codeBody);
    }

    /**
     * Wraps the count in a one-key JSON body; times = 3 sends {"appLocalUsedFreeTime":3}.
     */
    public Call<ResponseBody> freeTime(String token, int times) {
        Map<String, Object> map = new HashMap<>();
        map.put("appLocalUsedFreeTime", times);
        return userApi.freeTime(token, createRequestBody(map));
    }

    /**
     * Same pattern as freeTime; times = 2 sends {"appLocalUsedFreeSong":2}.
     */
    public Call<ResponseBody> freeSong(String token, int times) {
        Map<String, Object> map = new HashMap<>();
        map.put("appLocalUsedFreeSong", times);
        return userApi.freeSong(token, createRequestBody(map));
    }

    /**
     * JSONObject serializes the map entries, and their order follows HashMap iteration. The media
     * type has no charset, so OkHttp encodes the string as UTF-8 and appends charset=utf-8.
     */
    private RequestBody createRequestBody(Map<String, Object> map) {
        JSONObject jsonObject = new JSONObject(map);
        String jsonStr = jsonObject.toString();
        return RequestBody.create(MediaType.parse("application/json"), jsonStr);
    }

    public Call<ResponseBody> freeFastAsr(String token) {
        return userApi.freeFastAsr(token);
    }

    public Call<ResponseBody> coverInstall(String token) {
        return userApi.coverInstall(token);
    }

    public Call<ResponseBody> bindPhone(String token, RequestBody codeBody) {
        return userApi.bindPhone(token, codeBody);
    }

    public Call<ResponseBody> updateOrder(RequestBody codeBody) {
        return orderApi.updateOrder(mUserToken, codeBody);
    }

    /**
     * Uses the stored token, as do getConfig and getSplashAdList below.
     */
    public Call<ResponseBody> getFistUnreadFeedbackMsg() {
        return feedbackApi.getFistUnreadFeedbackMsg(mUserToken);
    }

    public Call<ResponseBody> feedback(String token, RequestBody codeBody) {
        return feedbackApi.feedback(token, codeBody);
    }

    public Call<ResponseBody> getHomePageBannerList(String token) {
        return activityApi.getHomePageBannerList(token);
    }

    public Call<ResponseBody> getPromotionText(String token) {
        return vipApi.getPromotionText(token);
    }

    public Call<ResponseBody> getVipProductList(String token) {
        return vipApi.vipProductList(token);
    }

    public Call<ResponseBody> checkVipPayStatus(String token, RequestBody codeBody) {
        return vipApi.payStatus(token, codeBody);
    }

    /**
     * bpCookie is sent as the bpcookie header alongside the auth token.
     */
    public Call<ResponseBody> songAdvancedSearch(String token, String bpCookie,RequestBody requestBody) {
        return songApi.songAdvancedSearch(token, bpCookie, requestBody);
    }

    public Call<ResponseBody> getRemoteTemplateReco() {
        return templateApi.getRemoteTemplateReco();
    }

    public Call<ResponseBody> getConfig() {
        return configApi.getConfig(mUserToken);
    }

    public Call<ResponseBody> getVideCollectionConfig(String token) {
        return configApi.getVideoCollectionConfig(token);
    }

    public Call<ResponseBody> getSplashAdList() {
        return splashApi.getSplashAdList(mUserToken);
    }

    public Call<ResponseBody> getSts(String token) {
        return aliyunApi.getSts(token);
    }

    /**
     * Multipart PUT to order/{orderId}/upload; a null orderId is rejected when Retrofit builds the
     * path.
     */
    public Call<ResponseBody> uploadJsonResult(String token, Long orderId, MultipartBody.Part file){
        return orderApi.uploadJsonResult(token, orderId, file);
    }

    public Call<ResponseBody> getGraphicCodeKey(String token){
        return userApi.getGraphicCodeKey(token);
    }

    public Call<ResponseBody> sendSMS(RequestBody requestBody){
        return userApi.sendSMS(requestBody);
    }

    public Call<ResponseBody> verifyRedeemCode(String token, RequestBody requestBody){
        return vipApi.verifyRedeemCode(token, requestBody);
    }

    public Call<ResponseBody> getOrderDetailByIds(RequestBody requestBody){
        return orderApi.getOrderDetailByIds(mUserToken, requestBody);
    }

    /**
     * Forwards the caller's token and body to the lyric-2-voice order endpoint.
     */
    public Call<ResponseBody> createLyric2VoiceOrder(String token, RequestBody requestBody){
        return orderApi.lyric2Voice(token, requestBody);}
}
