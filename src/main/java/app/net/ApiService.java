/*
 * Declares the app's HTTP endpoints as a Retrofit interface, where each method pairs one HTTP verb
 * and server path with an RxJava Observable. Retrofit builds the implementation at runtime, so
 * calling a method only creates a cold Observable; the request is sent when it is subscribed, and
 * each new subscription sends it again. Every method but fetchUrl delivers its result wrapped in
 * BaseResponse around a model type, while fetchUrl yields the raw ResponseBody from an absolute
 * URL. SchedulerUtils' transformers can be composed onto these Observables to run the call on the
 * IO scheduler.
 */
package app.net;

import io.reactivex.Observable;

import ai.ixtero.caption.comm.model.CreditPreviewResponse;
import ai.ixtero.caption.comm.model.NeedCreditsResponse;
import ai.ixtero.caption.comm.model.font.SystemFontResponse;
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
import ai.ixtero.caption.comm.model.response.BannerResponse;
import ai.ixtero.caption.comm.model.response.GarrevoResponse;
import ai.ixtero.caption.comm.model.response.BuyTimeCardResponse;
import ai.ixtero.caption.comm.model.response.CaptionStyleTemplateList;
import ai.ixtero.caption.comm.model.response.CheckFullTransResponse;
import ai.ixtero.caption.comm.model.response.CheckInfo;
import ai.ixtero.caption.comm.model.response.CheckTransResponse;
import ai.ixtero.caption.comm.model.response.CheckUploadResponse;
import ai.ixtero.caption.comm.model.response.ClipOrderResponse;
import ai.ixtero.caption.comm.model.response.ConfigParamsResponse;
import ai.ixtero.caption.comm.model.response.DirectUploadResponse;
import ai.ixtero.caption.comm.model.response.EffectResponse;
import ai.ixtero.caption.comm.model.response.ExploreVideoResponse;
import ai.ixtero.caption.comm.model.response.FullTransResponse;
import ai.ixtero.caption.comm.model.response.GoogleSubscriptionState;
import ai.ixtero.caption.comm.model.response.HisCardResponse;
import ai.ixtero.caption.comm.model.response.IdeaTypeResponse;
import ai.ixtero.caption.comm.model.response.IpapiInfo;
import ai.ixtero.caption.comm.model.response.LoginResponse;
import ai.ixtero.caption.comm.model.response.OssFileVerityResponse;
import ai.ixtero.caption.comm.model.response.OssParamsResponse;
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
import ai.ixtero.caption.comm.model.response.UnReadMsgResponse;
import ai.ixtero.caption.comm.model.response.VerifyStateResponse;
import ai.ixtero.caption.comm.net.BaseResponse;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Paths here have no leading slash, so Retrofit appends them to the base URL's path instead of
 * replacing that path. Retrofit also refuses a base URL that does not end in a slash, so the base
 * given to the Retrofit builder must end with one.
 */
public interface ApiService {

    /**
     * The caller's RequestBody is sent unchanged, and its own media type becomes the request
     * Content-Type, so the caller decides whether it is JSON. The Boolean carried by BaseResponse
     * is the server's answer, and nothing in the body is checked on the client.
     */
    @POST("ai-generate-video/update-story-script")
    Observable<BaseResponse<Boolean>> updateStoryScript(@Body RequestBody body);

    // 获取ai视频分镜的配音音色
    @GET("ai-generate-video/tts-style-and-voice-list")
    Observable<BaseResponse<MivoViaSettingResponse>> getTtsStyleAndVoiceList(@Query("langCode") int langCode);

    // 获取背景音乐列表
    @GET("bg-music/music-list")
    Observable<BaseResponse<MivoViaMusicResponse>> listBackgroundMusic();

    // 获取idea 类型的库
    @GET("ai-generate-video/idea-corpus-list")
    Observable<BaseResponse<MivoViaIdeaResponse>> listIdeaCorpus(@Query("langCode") int langCode);

    // 检测是否拥堵
    @GET("order/verify-congestion")
    Observable<BaseResponse<VerifyStateResponse>> verifyOrderCongestion();

    // 创建ai视频订单
    @POST("ai-generate-video/create-order")
    Observable<BaseResponse<MivoViaOrderResponse>> createVideoOrder(@Body RequestBody requestBody);

    // 创建ai视频订单v2
    @POST("ai-generate-video/create-order-v2")
    Observable<BaseResponse<MivoViaOrderResponse>> createVideoOrderV2(@Body RequestBody requestBody);

    // 获取css上传参数
    @POST("css-file/css-params")
    Observable<BaseResponse<OssParamsResponse>> getCssParams(@Body RequestBody requestBody);

    // 校验css文件
    @POST("css-file/verify")
    Observable<BaseResponse<OssFileVerityResponse>> verifyCssFile(@Body RequestBody requestBody);

    // 获取时长卡列表
    @GET("user/web-time-card")
    Observable<BaseResponse<HisCardResponse>> getWebTimeCard();

    // 删除时长卡
    @POST("web-time-card/del")
    Observable<BaseResponse<String>> deleteWebTimeCard(@Body RequestBody requestBody);

    // 创建剪辑订单
    @GET("clip-order/create")
    Observable<BaseResponse<ClipOrderResponse>> createClipOrder();

    // 获取ai视频分镜
    @POST("ai-generate-video/get-scene-image-info")
    Observable<BaseResponse<AppOrderInfo.SceneResponse>> getSceneImageInfo(@Body RequestBody requestBody);

    // 重新生成分镜图
    @POST("ai-generate-video/recreate-scene-image")
    Observable<BaseResponse<Boolean>> recreateSceneImage(@Body RequestBody requestBody);

    // 根据分镜生成视频
    @POST("ai-generate-video/recreate-scene-video")
    Observable<BaseResponse<RegenerateSceneVideoResponse>> recreateSceneVideo(@Body RequestBody requestBody);

    // 根据分镜视频id查视频
    @GET("ai-generate-video/get-scene-video-info")
    Observable<BaseResponse<SceneVideoInfoResponse>> getSceneVideoInfo(@Query("sceneVideoId") long sceneVideoId, @Query("orderId") long orderId);

    // 列出所有的分镜图片和视频
    @GET("ai-generate-video/list-all-scene-image-and-video")
    Observable<BaseResponse<List<MivoViaRegenerateHistoryResponse>>> listAllSceneImageAndVideo(@Query("orderId") long orderId);

    // 获取分镜图重新生成历史记录
    @GET("ai-generate-video/scene-image-re-gen-history")
    Observable<BaseResponse<SceneImageHistoryResponse>> getSceneImageRegenHistory(@Query("sceneImageId") long sceneImageId);

    // 获取当前分镜的视频列表
    @GET("ai-generate-video/list-scene-video")
    Observable<BaseResponse<SceneVideoHistoryResponse>> listSceneVideos(@Query("sceneImageId") long sceneImageId, @Query("hisId") String hisId);

    /**
     * A GET with no parameters that yields ConfigParamsResponse. Nothing in this interface caches
     * it, so each subscription makes a fresh request.
     */
    @GET("config/config-params")
    Observable<BaseResponse<ConfigParamsResponse>> getConfigParams();

    /**
     * The caller builds the body, and the result comes back as CreditPreviewResponse inside
     * BaseResponse. The server's answer is not interpreted here.
     */
    @POST("subscription/get-upgrade-credits-preview")
    Observable<BaseResponse<CreditPreviewResponse>> getUpgradeCreditsPreview(@Body RequestBody body);

    /**
     * Posts a Google Play check for a time card and gets only a String payload. The sibling iap
     * path, buyTimeCardWithGooglePlay, is the one that returns BuyTimeCardResponse.
     */
    @POST("web-time-card/buy/google-play/check")
    Observable<BaseResponse<String>> checkTimeCardGooglePlay(@Body RequestBody body);

    /**
     * Uses the same web-time-card/buy/google-play prefix as the check call, but yields
     * BuyTimeCardResponse instead of a String. Both take a body built by the caller.
     */
    @POST("web-time-card/buy/google-play/iap")
    Observable<BaseResponse<BuyTimeCardResponse>> buyTimeCardWithGooglePlay(@Body RequestBody body);

    @POST("recall-white-list/add")
    Observable<BaseResponse<RecallResponse>> addRecallWhiteList();

    /**
     * Returns CheckInfo. getGoogleSubscriptionState posts to a different subscription/google path
     * and returns the separate GoogleSubscriptionState type, so the two results are not
     * interchangeable.
     */
    @POST("subscription/google/check")
    Observable<BaseResponse<CheckInfo>> checkGoogleSubscription(@Body RequestBody body);

    /**
     * One of several effect-list calls that share EffectResponse, so a single parser handles all
     * of them. This one, listRecommendedEffects, listEffects and listEffectsByLang are POSTs with
     * no body, while listEffectsByIds needs a body.
     */
    @POST("dynamic-template-pkg/list-featured")
    Observable<BaseResponse<EffectResponse>> listFeaturedEffects();

    /**
     * Bodyless POST like listFeaturedEffects. Only the path segment list-recommend differs.
     */
    @POST("dynamic-template-pkg/list-recommend")
    Observable<BaseResponse<EffectResponse>> listRecommendedEffects();

    /**
     * Bodyless POST to the plain list path. Its result has the same EffectResponse shape as the
     * featured and recommended variants.
     */
    @POST("dynamic-template-pkg/list")
    Observable<BaseResponse<EffectResponse>> listEffects();

    /**
     * The only effect-list call that takes a body. Judging by the path, the caller builds it to
     * carry the wanted ids, and the reply is the same EffectResponse as the other list calls.
     */
    @POST("dynamic-template-pkg/list-by-ids")
    Observable<BaseResponse<EffectResponse>> listEffectsByIds(@Body RequestBody body);

    // 获取订单详情
    @POST("order/app-detail")
    Observable<BaseResponse<AppOrderResponse>> getAppOrderDetail(@Body RequestBody requestBody);

    /**
     * Yields PayResponse inside BaseResponse. It shares the order/ path prefix with
     * getAppOrderDetail and createAppOrder but not their AppOrderResponse result type.
     */
    @POST("order/app-pay")
    Observable<BaseResponse<PayResponse>> payOrder(@Body RequestBody body);

    // 获取下载信息
    @GET("video-download/get-download-info/{downloadKey}")
    Observable<BaseResponse<TiktokDownloadInfo>> getDownloadInfo(@Path("downloadKey") String downloadKey);


    // 上传文件
    @Multipart
    @POST("file/simple/upload")
    Observable<BaseResponse<SimpleFileResponse>> uploadSimpleFile(
            @Part("businessType") RequestBody businessType,
            @Part("fileRemotePath") RequestBody fileRemotePath
    );

    // 直接上传文件
    @POST("file/direct-upload")
    Observable<BaseResponse<DirectUploadResponse>> directUploadFile(
            @Body RequestBody fileRequest
    );

    // 发送翻译
    @POST("trans/send")
    Observable<BaseResponse<TransResponse>> sendTrans(@Body RequestBody requestBody);

    // 查询全文翻译状态
    @POST("trans/full-trans-state")
    Observable<BaseResponse<CheckFullTransResponse>> getFullTransState(@Body RequestBody body);

    // 全文翻译
    @POST("trans/full-trans")
    Observable<BaseResponse<FullTransResponse>> fullTrans(@Body RequestBody requestBody);

    // 查询翻译结果
    @POST("trans/query")
    Observable<BaseResponse<CheckTransResponse>> queryTrans(@Body RequestBody body);

    // 系统字体列表
    @GET("font/system-font/list")
    Observable<BaseResponse<SystemFontResponse>> listSystemFonts();

    // 获取上传的oss信息
    @POST("oss-file/oss-params")
    Observable<BaseResponse<OssParamsResponse>> getOssParams(@Body RequestBody requestBody);

    // app登录
    @POST("user/login")
    Observable<BaseResponse<LoginResponse>> login(@Body RequestBody requestBody);

    // 发送验证码
    @POST("user/send-code")
    Observable<BaseResponse<String>> sendCode(@Body RequestBody body);

    // 验证邮箱验证码
    @POST("user/verify-email-code")
    Observable<BaseResponse<String>> verifyEmailCode(@Body RequestBody requestBody);

    // 通过邮箱验证码注册
    @POST("user/register-by-email-verify-code")
    Observable<BaseResponse<String>> registerByEmailVerifyCode(@Body RequestBody requestBody);

    // 完成注册
    @POST("user/complete-register")
    Observable<BaseResponse<LoginResponse>> completeRegister(@Body RequestBody requestBody);

    // app重置密码
    @POST("user/reset-pwd")
    Observable<BaseResponse<String>> resetPassword(@Body RequestBody requestBody);

    // app退出登录
    @POST("user/logout")
    Observable<BaseResponse<String>> logout();

    // 获取账号信息
    @GET("user/account-info")
    Observable<BaseResponse<AccountInfoResponse>> getAccountInfo();

    // 校验oss文件
    @POST("oss-file/verify")
    Observable<BaseResponse<OssFileVerityResponse>> verifyOssFile(@Body RequestBody requestBody);

    // 查询文件上传状态
    @GET("file/upload-state/{fileId}")
    Observable<BaseResponse<CheckUploadResponse>> getUploadState(@Path("fileId") long fileId);

    // app登录Google的登录
    @POST("user/login-by-app-google")
    Observable<BaseResponse<LoginResponse>> loginByGoogle(@Body RequestBody requestBody);

    // app登录facebook登录
    @POST("user/login-by-app-facebook")
    Observable<BaseResponse<LoginResponse>> loginByFacebook(@Body RequestBody requestBody);

    // google 获取订阅状态
    @POST("subscription/google/get-subscription-state")
    Observable<BaseResponse<GoogleSubscriptionState>> getGoogleSubscriptionState(@Body RequestBody body);

    // 搜索broll
    @POST("garrevo/search")
    Observable<BaseResponse<GarrevoResponse>> searchGarrevo(@Body RequestBody requestBody);

    /**
     * Returns the same GarrevoResponse type as searchGarrevo but from the popular endpoint. It still
     * needs a caller-built body.
     */
    @POST("garrevo/popular")
    Observable<BaseResponse<GarrevoResponse>> getPopularGarrevo(@Body RequestBody requestBody);

    // 获取banner列表
    @GET("banner/list")
    Observable<BaseResponse<BannerResponse>> listBanners();

    // 获取推荐模板列表
    @GET("bpcts-reco/list")
    Observable<BaseResponse<TemplateRecResponse>> listTemplateRecommendations();

    /**
     * 解析IP信息
     */
    @POST("tools/parse-ipapi")
    Observable<BaseResponse<IpapiInfo>> parseIpApi(@Body RequestBody requestBody);

    // 设置设备信息
    @POST("user-device-info/set-device-info")
    Observable<BaseResponse<Boolean>> setDeviceInfo(@Body RequestBody requestBody);

    // 提交反馈
    @POST("feedback/add")
    Observable<BaseResponse<String>> addFeedback(@Body RequestBody requestBody);

    // 查询最早的未读消息
    @POST("feedback/first-unread-msg")
    Observable<BaseResponse<UnReadMsgResponse>> getFirstUnreadMessage();

    // 获取指定url的内容
    @GET
    Observable<ResponseBody> fetchUrl(@Url String url);

    // 获取背景模板列表
    @GET("background/list")
    Observable<BaseResponse<BackgroundListResponse>> listBackgrounds();

    // 按语言获取特效列表
    @POST("dynamic-template-pkg/list-by-lang")
    Observable<BaseResponse<EffectResponse>> listEffectsByLang();

    // 添加字幕模板
    @POST("caption-style-template/add")
    Observable<BaseResponse<String>> addCaptionStyleTemplate(@Body RequestBody body);

    // 编辑字幕模板
    @POST("caption-style-template/update")
    Observable<BaseResponse<String>> updateCaptionStyleTemplate(@Body RequestBody body);

    // 删除字幕模板
    @DELETE("caption-style-template/delete/{templateId}")
    Observable<BaseResponse<String>> deleteCaptionStyleTemplate(@Path("templateId") long templateId);

    // 获取字幕模板
    @GET("caption-style-template/list")
    Observable<BaseResponse<CaptionStyleTemplateList>> listCaptionStyleTemplates();

    /**
     * A GET with no parameters returning ProInfoResponse. That is the same type as
     * listSubscriptions and listProInfoV6, so callers can parse all three the same way.
     */
    @GET("subscription/list-all")
    Observable<BaseResponse<ProInfoResponse>> listAllSubscriptions();

    /**
     * Differs from listAllSubscriptions only in path. Neither call sends any query, so any choice
     * between plans is made by the server.
     */
    @GET("subscription/list")
    Observable<BaseResponse<ProInfoResponse>> listSubscriptions();

    @GET("subscription/list-v6")
    Observable<BaseResponse<ProInfoResponse>> listProInfoV6(
            @Query("isNewUser") String isNewUser,
            @Query("isRecallUser") String isRecallUser,
            @Query("withFullPricePackage") String withFullPricePackage
    );

    /**
     * Drops the withFullPricePackage flag and returns ProInfoResponseV7, not ProInfoResponse, so
     * callers of V6 and V7 need different parsing. Null flags are omitted from the URL as in V6.
     */
    @GET("subscription/list-v7")
    Observable<BaseResponse<ProInfoResponseV7>> listProInfoV7(
            @Query("isNewUser") String isNewUser,
            @Query("isRecallUser") String isRecallUser
    );

    // 创建订阅订单
    @POST("subscription/create-order")
    Observable<BaseResponse<ProOrderInfo>> createProOrder(@Body RequestBody requestBody);

    // 计算积分消耗
    @POST("subscription/calculate-credits-consumption")
    Observable<BaseResponse<NeedCreditsResponse>> calculateCreditsConsumption(@Body RequestBody requestBody);

    // 获取视频详情
    @POST("video-download/yt-dlp-video-info")
    Observable<BaseResponse<OutstationVideoInfoResponse>> getOutstationVideoInfo(@Body RequestBody requestBody);

    // 下载视频
    @POST("video-download/download-video")
    Observable<BaseResponse<TiktokDownloadInfo>> downloadVideo(@Body RequestBody requestBody);


    // 创建订单
    @POST("order/app-create")
    Observable<BaseResponse<AppOrderResponse>> createAppOrder(@Body RequestBody ossParamBody);

    // 上传订单
    @PUT("order/{orderId}/upload")
    Observable<BaseResponse<String>> uploadOrder(@Path("orderId") long orderId, @Body MultipartBody ossParamBody);

    // 删除oss文件
    @DELETE("oss-file/delete-file/{ossFileId}")
    Observable<BaseResponse<String>> deleteOssFile(@Path("ossFileId") long ossFileId);

    // 生成视频
    @POST("ai-generate-video/generate-video")
    Observable<BaseResponse<String>> generateVideo(@Body RequestBody ossParamBody);

    // 查询探索视频列表
    @GET("explore-video/query")
    Observable<BaseResponse<ExploreVideoResponse>> queryExploreVideos(@Query("pageSize") int pageSize, @Query("lastPageMaxSeq") int lastPageMaxSeq, @Query("videoType") int videoType);

    // 获取会员用户信息
    @GET("subscription/get-pro-user-info")
    Observable<BaseResponse<ProUserInfo>> getProUserInfo();

    // 根据id批量获取订单
    @POST("order/get-app-orders-by-ids")
    Observable<BaseResponse<AppOrdersResponse>> getAppOrdersByIds(@Body RequestBody requestBody);

    // 查询探索视频列表
    @GET("explore-video/query")
    Observable<BaseResponse<ExploreVideoResponse>> queryExploreVideosPage(@Query("pageSize") int pageSize, @Query("lastPageMaxSeq") int lastPageMaxSeq);

    // 获取创意类型列表
    @GET("explore-video/idea-type/list")
    Observable<BaseResponse<IdeaTypeResponse>> listExploreIdeaTypes(@Query("langCode") int langCode);
}
