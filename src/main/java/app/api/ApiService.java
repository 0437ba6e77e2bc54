/*
 * Declares the HTTP endpoints of one backend, grouped by section: accounts, orders, file storage
 * parameters and uploads, translation, subscriptions and time cards, video download, fonts,
 * config, feedback, recommendations, effect and caption templates, explore videos, AI video
 * generation, the ai-film-maker story, order, role, image and video calls, and shared utilities.
 * Retrofit builds the implementation, and returning Observable requires an RxJava call adapter on
 * the Retrofit instance. With that adapter each Observable is cold, so no request is sent until
 * something subscribes, and each new subscription sends the request again. RxSchedulers in this
 * package offers transformers that move such a subscription onto the io scheduler.
 */
package app.api;

import ai.ixtero.caption.comm.model.CreditPreviewResponse;
import ai.ixtero.caption.comm.model.NeedCreditsResponse;
import ai.ixtero.caption.comm.model.font.SystemFontResponse;
import ai.ixtero.caption.comm.model.response.AccountInfoResponse;
import ai.ixtero.caption.comm.model.response.ZenreLioCalculateCreditsResponse;
import ai.ixtero.caption.comm.model.response.ZenreLioCreateOrderResponse;
import ai.ixtero.caption.comm.model.response.ZenreLioEditImageResponse;
import ai.ixtero.caption.comm.model.response.ZenreLioExploreResponse;
import ai.ixtero.caption.comm.model.response.ZenreLioImageRecreateResponse;
import ai.ixtero.caption.comm.model.response.ZenreLioOrderDetailResponse;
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
import ai.ixtero.caption.comm.model.response.BannerResponse;
import ai.ixtero.caption.comm.model.response.GarrevoResponse;
import ai.ixtero.caption.comm.model.response.BuyTimeCardResponse;
import ai.ixtero.caption.comm.model.response.TimeCardResponse;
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
import ai.ixtero.caption.comm.model.response.GenRoleImageResponse;
import ai.ixtero.caption.comm.model.response.GetAiStoryResponse;
import ai.ixtero.caption.comm.model.response.GoogleSubscriptionState;
import ai.ixtero.caption.comm.model.response.HisCardResponse;
import ai.ixtero.caption.comm.model.response.HomeFeaturedResponse;
import ai.ixtero.caption.comm.model.response.IdeaTypeResponse;
import ai.ixtero.caption.comm.model.response.IpInfoResponse;
import ai.ixtero.caption.comm.model.response.LoginResponse;
import ai.ixtero.caption.comm.model.response.OssFileVerityResponse;
import ai.ixtero.caption.comm.model.response.OssParamsResponse;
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
import ai.ixtero.caption.comm.model.response.UnReadMsgResponse;
import ai.ixtero.caption.comm.model.response.UserTemplateResponse;
import ai.ixtero.caption.comm.model.response.VerifyStateResponse;
import ai.ixtero.caption.comm.net.BaseResponse;

import java.util.List;

import io.reactivex.Observable;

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
 * Retrofit interface whose paths are relative, so they resolve against the client's base URL.
 * Every method returns Observable wrapping BaseResponse, except downloadFile, which takes a full URL and
 * returns the raw ResponseBody. RequestBody arguments are sent exactly as the caller built them,
 * so the caller picks the encoding and content type. Methods typed with plain BaseResponse carry
 * no typed payload, only the envelope. queryExploreVideoPage and queryExploreVideosByType hit the
 * same path and differ only by the extra videoType query.
 */
public interface ApiService {

    // ==================== 账户管理 ====================
    
    /** 账号登录-Facebook */
    @POST("user/login-by-app-facebook")
    Observable<BaseResponse<LoginResponse>> loginByFacebook(@Body RequestBody requestBody);

    /** 账号登录-谷歌 */
    @POST("user/login-by-app-google")
    Observable<BaseResponse<LoginResponse>> loginByGoogle(@Body RequestBody requestBody);

    /** 账号登录 */
    @POST("user/login")
    Observable<BaseResponse<LoginResponse>> login(@Body RequestBody requestBody);

    /** 发验证码 */
    @POST("user/send-code")
    Observable<BaseResponse<String>> sendCode(@Body RequestBody requestBody);

    /** 重置密码 */
    @POST("user/reset-pwd")
    Observable<BaseResponse<String>> resetPassword(@Body RequestBody requestBody);

    /** 完成注册 */
    @POST("user/complete-register")
    Observable<BaseResponse<LoginResponse>> completeRegister(@Body RequestBody requestBody);

    /** 退出账号 */
    @POST("user/logout")
    Observable<BaseResponse<String>> logout();

    /** 获取账号信息 */
    @GET("user/account-info")
    Observable<BaseResponse<AccountInfoResponse>> getAccountInfo();

    /** 查询时卡列表 */
    @GET("user/web-time-card")
    Observable<BaseResponse<HisCardResponse>> getWebTimeCard();

    /** 通过邮箱验证码注册 */
    @POST("user/register-by-email-verify-code")
    Observable<BaseResponse<String>> registerByEmailCode(@Body RequestBody requestBody);

    /** 校验验证码是否正确 */
    @POST("user/verify-email-code")
    Observable<BaseResponse<String>> verifyEmailCode(@Body RequestBody requestBody);

    // ==================== 订单管理 ====================
    
    /** 创建剪辑订单 */
    @GET("clip-order/create")
    Observable<BaseResponse<ClipOrderResponse>> createClipOrder();

    /** 新建订单 */
    @POST("order/app-create")
    Observable<BaseResponse<AppOrderResponse>> createAppOrder(@Body RequestBody requestBody);

    /** 查询是否需要排队 */
    @GET("order/verify-congestion")
    Observable<BaseResponse<VerifyStateResponse>> verifyOrderCongestion();

    /** 订单支付 */
    @POST("order/app-pay")
    Observable<BaseResponse<PayResponse>> payAppOrder(@Body RequestBody requestBody);

    /** 根据ID获取订单具体信息 */
    @POST("order/app-detail")
    Observable<BaseResponse<AppOrderResponse>> getAppOrderDetail(@Body RequestBody requestBody);

    /** 通过IDs批量获取订单信息 */
    @POST("order/get-app-orders-by-ids")
    Observable<BaseResponse<AppOrdersResponse>> getAppOrdersByIds(@Body RequestBody requestBody);

    /** 上传订单文件 */
    @PUT("order/{orderId}/upload")
    Observable<BaseResponse<String>> uploadOrderFile(@Path("orderId") long orderId, @Body MultipartBody multipartBody);

    // ==================== 文件管理 ====================
    
    /** 删除oss文件 */
    @DELETE("oss-file/delete-file/{ossFileId}")
    Observable<BaseResponse<String>> deleteOssFile(@Path("ossFileId") long ossFileId);

    /** 从服务器端获得oss文件信息 */
    @POST("oss-file/oss-params")
    Observable<BaseResponse<OssParamsResponse>> getOssParams(@Body RequestBody requestBody);

    /** 校验从服务器端获得oss文件信息 */
    @POST("oss-file/verify")
    Observable<BaseResponse<OssFileVerityResponse>> verifyOssFile(@Body RequestBody requestBody);

    /** 从服务器端获得css文件信息 */
    @POST("css-file/css-params")
    Observable<BaseResponse<OssParamsResponse>> getCssParams(@Body RequestBody requestBody);

    /** 校验从服务器端获得css文件信息 */
    @POST("css-file/verify")
    Observable<BaseResponse<OssFileVerityResponse>> verifyCssFile(@Body RequestBody requestBody);

    /** 保存上传文件信息 */
    @POST("file/direct-upload")
    Observable<BaseResponse<DirectUploadResponse>> directUpload(@Body RequestBody requestBody);

    /** 获取上传状态 */
    @GET("file/upload-state/{fileId}")
    Observable<BaseResponse<CheckUploadResponse>> getUploadState(@Path("fileId") long fileId);

    /** 简单文件上传 */
    @Multipart
    @POST("file/simple/upload")
    Observable<BaseResponse<SimpleFileResponse>> simpleFileUpload(@Part("businessType") RequestBody param1, @Part("fileRemotePath") RequestBody param2);

    // ==================== 翻译功能 ====================
    
    /** 查询全文翻译状态 */
    @POST("trans/full-trans-state")
    Observable<BaseResponse<CheckFullTransResponse>> getFullTransState(@Body RequestBody requestBody);

    /** 申请全文翻译 */
    @POST("trans/full-trans")
    Observable<BaseResponse<FullTransResponse>> requestFullTrans(@Body RequestBody requestBody);

    /** 翻译-发送 */
    @POST("trans/send")
    Observable<BaseResponse<TransResponse>> sendTrans(@Body RequestBody requestBody);

    /** 翻译-查询 */
    @POST("trans/query")
    Observable<BaseResponse<CheckTransResponse>> queryTrans(@Body RequestBody requestBody);

    // ==================== 订阅管理 ====================
    
    /** 获取pro列表 */
    @GET("subscription/list")
    Observable<BaseResponse<ProInfoResponse>> listSubscriptions();

    /** 获取pro列表（V6版本） */
    @GET("subscription/list-v6")
    Observable<BaseResponse<ProInfoResponse>> listSubscriptionsV6(@Query("isNewUser") String isNewUser, @Query("isRecallUser") String isRecallUser, @Query("withFullPricePackage") String withFullPricePackage);

    /** 获取pro列表（V7版本） */
    @GET("subscription/list-v7")
    Observable<BaseResponse<ProInfoResponseV7>> listSubscriptionsV7(@Query("isNewUser") String isNewUser, @Query("isRecallUser") String isRecallUser);

    /** 获取pro列表-全 */
    @GET("subscription/list-all")
    Observable<BaseResponse<ProInfoResponse>> listAllSubscriptions();

    /** 订阅-创建订单 */
    @POST("subscription/create-order")
    Observable<BaseResponse<ProOrderInfo>> createSubscriptionOrder(@Body RequestBody requestBody);
    
    /** 计算订阅升级积分 */
    @POST("subscription/get-upgrade-credits-preview")
    Observable<BaseResponse<CreditPreviewResponse>> getUpgradeCreditsPreview(@Body RequestBody requestBody);
    
    /** 计算订阅消耗积分 */
    @POST("subscription/calculate-credits-consumption")
    Observable<BaseResponse<NeedCreditsResponse>> calculateCreditsConsumption(@Body RequestBody requestBody);
    
    /** 获取PRO用户信息 */
    @GET("subscription/get-pro-user-info")
    Observable<BaseResponse<ProUserInfo>> getProUserInfo();

    /** 获取谷歌订阅信息 */
    @POST("subscription/google/get-subscription-state")
    Observable<BaseResponse<GoogleSubscriptionState>> getGoogleSubscriptionState(@Body RequestBody requestBody);

    /** 校验谷歌订阅 */
    @POST("subscription/google/check")
    Observable<BaseResponse<CheckInfo>> checkGoogleSubscription(@Body RequestBody requestBody);

    /** The time cards for sale (the time-card buy screen's list). */
    @GET("web-time-card/lang-all-list")
    Observable<BaseResponse<TimeCardResponse>> getTimeCardList();

    /** google-play时卡 购买 */
    @POST("web-time-card/buy/google-play/iap")
    Observable<BaseResponse<BuyTimeCardResponse>> buyTimeCardGooglePlay(@Body RequestBody requestBody);

    /** google-play时卡 检查订单 */
    @POST("web-time-card/buy/google-play/check")
    Observable<BaseResponse<String>> checkGooglePlayPurchase(@Body RequestBody requestBody);

    /** 时卡删除 */
    @POST("web-time-card/del")
    Observable<BaseResponse<String>> deleteWebTimeCard(@Body RequestBody requestBody);

    // ==================== 视频下载 ====================
    
    /** 下载视频 */
    @POST("video-download/download-video")
    Observable<BaseResponse<TiktokDownloadInfo>> downloadVideo(@Body RequestBody requestBody);

    /** 获取视频下载信息 */
    @GET("video-download/get-download-info/{downloadKey}")
    Observable<BaseResponse<TiktokDownloadInfo>> getDownloadInfo(@Path("downloadKey") String downloadKey);

    /** 获取 YtDlp 视频信息 */
    @POST("video-download/yt-dlp-video-info")
    Observable<BaseResponse<OutstationVideoInfoResponse>> getYtDlpVideoInfo(@Body RequestBody requestBody);

    // ==================== 字体管理 ====================
    
    /** 获取系统字体 */
    @GET("font/system-font/list")
    Observable<BaseResponse<SystemFontResponse>> listSystemFonts();

    // ==================== 配置 ====================
    
    /** 获取配置参数 */
    @GET("config/config-params")
    Observable<BaseResponse<ConfigParamsResponse>> getConfigParams();

    /** 解析IP信息 */
    @POST("tools/parse-ipapi")
    Observable<BaseResponse<IpInfoResponse>> parseIpApi(@Body RequestBody requestBody);

    /** ping */
    @GET("tools/ping")
    Observable<BaseResponse> ping();

    // ==================== 消息列表 ====================
    
    /** 查询第一条未读 */
    @POST("feedback/first-unread-msg")
    Observable<BaseResponse<UnReadMsgResponse>> getFirstUnreadMsg();

    /** 添加反馈消息 */
    @POST("feedback/add")
    Observable<BaseResponse<String>> addFeedback(@Body RequestBody requestBody);

    // ==================== 推荐 ====================
    
    /** 获取Banner */
    @GET("banner/list")
    Observable<BaseResponse<BannerResponse>> listBanners();

    /** 获取首页推荐 */
    @POST("home-page-featured/list")
    Observable<BaseResponse<HomeFeaturedResponse>> listHomeFeatured();

    /** 获取模板推荐列表 */
    @GET("bpcts-reco/list")
    Observable<BaseResponse<TemplateRecResponse>> listTemplateRecommendations();

    /** 获取背景列表 */
    @GET("background/list")
    Observable<BaseResponse<BackgroundListResponse>> listBackgrounds();

    // ==================== 动态模板包（特效）- Effect -effects ====================
    
    /** 查询动态模板包（特效）列表 */
    @POST("dynamic-template-pkg/list")
    Observable<BaseResponse<EffectResponse>> listTemplates();

    /** 获取动态模板包列表，根据多语言获取动态模板包 */
    @POST("dynamic-template-pkg/list-by-lang")
    Observable<BaseResponse<EffectResponse>> listTemplatesByLang();

    /** 获取动态模板包列表，根据IDs获取动态模板包 */
    @POST("dynamic-template-pkg/list-by-ids")
    Observable<BaseResponse<EffectResponse>> listTemplatesByIds(@Body RequestBody requestBody);

    /** 查询推荐的动态模板包（特效）列表 */
    @POST("dynamic-template-pkg/list-recommend")
    Observable<BaseResponse<EffectResponse>> listRecommendedTemplates();

    /** 查询精选的动态模板包（特效）列表 */
    @POST("dynamic-template-pkg/list-featured")
    Observable<BaseResponse<EffectResponse>> listFeaturedTemplates();

    // ==================== 字幕模板 - CaptionStyle - Styles ====================
    
    /** 查询用户的字幕模板列表 */
    @GET("caption-style-template/list")
    Observable<BaseResponse<UserTemplateResponse>> listCaptionStyleTemplates();

    /** 删除一个字幕模板 */
    @DELETE("caption-style-template/delete/{templateId}")
    Observable<BaseResponse<String>> deleteCaptionStyleTemplate(@Path("templateId") long templateId);

    /** 添加字幕模板 */
    @POST("caption-style-template/add")
    Observable<BaseResponse<String>> addCaptionStyleTemplate(@Body RequestBody requestBody);

    /** 编辑一个字幕模板 */
    @POST("caption-style-template/update")
    Observable<BaseResponse<String>> updateCaptionStyleTemplate(@Body RequestBody requestBody);

    // ==================== 探索视频 ====================

    /** 获取探索视频分页 */
    @GET("explore-video/query")
    Observable<BaseResponse<ExploreVideoResponse>> queryExploreVideoPage(@Query("pageSize") int pageSize, @Query("lastPageMaxSeq") int lastPageMaxSeq);

    /** 获取探索视频分页，根据视频类型查询 */
    @GET("explore-video/query")
    Observable<BaseResponse<ExploreVideoResponse>> queryExploreVideosByType(@Query("pageSize") int pageSize, @Query("lastPageMaxSeq") int lastPageMaxSeq, @Query("videoType") int videoType);

    // ==================== AI视频生成 ====================

    /** 创建ai视频订单V2 */
    @POST("ai-generate-video/create-order-v2")
    Observable<BaseResponse<MivoViaOrderResponse>> createVideoOrderV2(@Body RequestBody requestBody);
    
    /** 创建ai视频订单 */
    @POST("ai-generate-video/create-order")
    Observable<BaseResponse<MivoViaOrderResponse>> createVideoOrder(@Body RequestBody requestBody);

    /** AI视频-生成 */
    @POST("ai-generate-video/generate-video")
    Observable<BaseResponse<String>> generateVideo(@Body RequestBody requestBody);

    /** AI视频-重新生成画面历史列表 */
    @GET("ai-generate-video/scene-image-re-gen-history")
    Observable<BaseResponse<SceneImageHistoryResponse>> listSceneImageHistory(@Query("sceneImageId") long sceneImageId);

    /** AI视频-重新生成画面 */
    @POST("ai-generate-video/recreate-scene-image")
    Observable<BaseResponse<Boolean>> recreateSceneImage(@Body RequestBody requestBody);

    /** AI视频-重新生成视频列表 */
    @GET("ai-generate-video/list-scene-video")
    Observable<BaseResponse<SceneVideoHistoryResponse>> listSceneVideos(@Query("sceneImageId") long sceneImageId, @Query("hisId") String hisId);

    /** AI视频-重新生成视频 */
    @POST("ai-generate-video/recreate-scene-video")
    Observable<BaseResponse<RegenerateSceneVideoResponse>> recreateSceneVideo(@Body RequestBody requestBody);

    /** AI视频-背景音乐列表 */
    @GET("bg-music/music-list")
    Observable<BaseResponse<MivoViaMusicResponse>> listBackgroundMusic(@Query("recoType") int recoType);

    /** AI视频-所有重新生成视频和画面历史信息 */
    @GET("ai-generate-video/list-all-scene-image-and-video")
    Observable<BaseResponse<List<MivoViaRegenerateHistoryResponse>>> listAllSceneMedia(@Query("orderId") long orderId);

    /**
     * Posts the caller's body to the story-script path of ai-generate-video and reads back a
     * Boolean payload, the same shape recreateSceneImage uses. The payload is a boxed Boolean, so
     * it can be null; testing it with Boolean.TRUE.equals rather than unboxing it avoids a
     * NullPointerException when it is null.
     */
    @POST("ai-generate-video/update-story-script")
    Observable<BaseResponse<Boolean>> updateStoryScript(@Body RequestBody requestBody);

    /**
     * Unlike its sibling getSceneVideoInfo, which is a GET with query parameters, this lookup is a
     * POST whose selector travels in the request body. Its result is AppOrderInfo.SceneResponse,
     * the type nested in AppOrderInfo, so a scene fetched here has the same shape as the scenes
     * inside an app order and can go through the same handling code.
     */
    @POST("ai-generate-video/get-scene-image-info")
    Observable<BaseResponse<AppOrderInfo.SceneResponse>> getSceneImageInfo(@Body RequestBody requestBody);

    /**
     * Both IDs are primitive longs, so Retrofit always appends sceneVideoId and orderId to the
     * query string; a caller cannot leave one out, and an unset 0 is sent as the literal value 0.
     * Nothing in this declaration checks that the two IDs belong together.
     */
    @GET("ai-generate-video/get-scene-video-info")
    Observable<BaseResponse<SceneVideoInfoResponse>> getSceneVideoInfo(@Query("sceneVideoId") long sceneVideoId, @Query("orderId") long orderId);

    /** AI视频idea类型 */
    @GET("explore-video/idea-type/list")
    Observable<BaseResponse<IdeaTypeResponse>> listIdeaTypes(@Query("langCode") int langCode);
    
    /** AI视频-获取idea库 */
    @GET("ai-generate-video/idea-corpus-list")
    Observable<BaseResponse<MivoViaIdeaResponse>> listIdeaCorpus(@Query("langCode") int langCode);

    /** AI视频-根据langCode，获取TTS风格和声音列表 */
    @GET("ai-generate-video/tts-style-and-voice-list")
    Observable<BaseResponse<MivoViaSettingResponse>> listTtsVoices(@Query("langCode") int langCode);

    // ==================== AI故事片 ====================
    @POST("ai-film-maker/order/generate-story")
    Observable<BaseResponse> generateStory(@Body RequestBody requestBody);

    @GET("ai-film-maker/order/get-story")
    Observable<BaseResponse<GetAiStoryResponse>> getAiStory(@Query("taskId") String taskId);

    /**
     * Among create, submit, update and detail on the order path, only this call and
     * getFilmOrderDetail return a typed payload. submitFilmOrder, updateFilmOrder and
     * updateStoryJson return the bare envelope, so any order data a caller wants after those calls
     * has to come from this response or from getFilmOrderDetail.
     */
    @POST("ai-film-maker/order/create")
    Observable<BaseResponse<ZenreLioCreateOrderResponse>> createFilmOrder(@Body RequestBody requestBody);

    /**
     * Submitting returns nothing typed about the order, so a caller that needs the order's state
     * afterwards has to read it through getFilmOrderDetail, the typed read of a film order.
     * Because the declared type is the raw BaseResponse, assigning the result to a parameterized
     * BaseResponse compiles only with an unchecked warning.
     */
    @POST("ai-film-maker/order/submit")
    Observable<BaseResponse> submitFilmOrder(@Body RequestBody requestBody);

    /**
     * Uses the same pageSize and lastPageMaxSeq pair as the explore-video/query methods, but on
     * the film-maker path and returning ZenreLioExploreResponse, so pages from the two lists are not
     * interchangeable. Both ints are always sent.
     */
    @GET("ai-film-maker/order/query-explore-video-list")
    Observable<BaseResponse<ZenreLioExploreResponse>> listFilmExploreVideos(@Query("pageSize") int pageSize, @Query("lastPageMaxSeq") int lastPageMaxSeq);

    /**
     * Posts an order update on the same order prefix as create and submit, with the body alone
     * deciding what changes, since the declaration fixes no shape for it. Like submitFilmOrder it
     * returns no updated order, so a caller that shows order data after the update has to refresh
     * it, for example through getFilmOrderDetail.
     */
    @POST("ai-film-maker/order/update")
    Observable<BaseResponse> updateFilmOrder(@Body RequestBody requestBody);

    /**
     * Fetches one film order's detail with POST rather than GET, so the order selector goes in the
     * request body instead of the query string. The result's nested SceneListBean.ImageListBean is
     * the very type getImageGenState returns, so an image polled through that call matches the
     * images listed here and can be handled by the same code.
     */
    @POST("ai-film-maker/order/detail")
    Observable<BaseResponse<ZenreLioOrderDetailResponse>> getFilmOrderDetail(@Body RequestBody requestBody);

    /**
     * Updates the story JSON of a film-maker order on its own path, separate from updateFilmOrder
     * on order/update and from updateStoryScript on the ai-generate-video path, which returns a
     * Boolean. This one returns only the envelope, so success is all the caller can check, and the
     * edited story is not sent back.
     */
    @POST("ai-film-maker/order/update-story-json")
    Observable<BaseResponse> updateStoryJson(@Body RequestBody requestBody);

    /**
     * Shares ZenreLioCalculateCreditsResponse with calculateOneVideoCredits below, so one response
     * type holds results for both image regeneration and single-video generation.
     */
    @POST("ai-film-maker/order/calculate-credits-re-gen-image")
    Observable<BaseResponse<ZenreLioCalculateCreditsResponse>> calculateRegenImageCredits(@Body RequestBody requestBody);

    /**
     * Differs from calculateRegenImageCredits only in its path, calculate-credits-gen-one-video,
     * while the body format is whatever the caller builds. Since the response type does not say
     * which calculation produced it, code that handles both results has to keep track of which
     * call it made.
     */
    @POST("ai-film-maker/order/calculate-credits-gen-one-video")
    Observable<BaseResponse<ZenreLioCalculateCreditsResponse>> calculateOneVideoCredits(@Body RequestBody requestBody);

    /**
     * isDetail is a primitive boolean, so it is always sent, as "true" or "false". The result is
     * the image bean nested inside ZenreLioOrderDetailResponse, so it has the same type as the
     * images listed in an order detail.
     */
    @GET("ai-film-maker/image/gen-state")
    Observable<BaseResponse<ZenreLioOrderDetailResponse.SceneListBean.ImageListBean>> getImageGenState(@Query("imageId") long imageId, @Query("isDetail") boolean isDetail);

    /**
     * Lists the film-maker roles with a plain GET that takes no parameters. The list arrives as
     * ZenreLioRoleResponse, a different type from the ZenreLioRoleCreateResponse returned by
     * createRole, so a newly created role does not have the same shape as listed roles and needs
     * converting, or a fresh list call, to appear alongside them.
     */
    @GET("ai-film-maker/role/list")
    Observable<BaseResponse<ZenreLioRoleResponse>> listFilmRoles();

    /**
     * Role creation returns ZenreLioRoleCreateResponse. Generating, querying and confirming the role
     * image are separate calls below, each with its own response type.
     */
    @POST("ai-film-maker/role/create")
    Observable<BaseResponse<ZenreLioRoleCreateResponse>> createRole(@Body RequestBody requestBody);

    /**
     * Among the role-image calls, this and queryRoleImage are the ones with typed payloads.
     * confirmRoleImage, like deleteRole and updateRole, returns only the envelope, so whatever a
     * caller needs from the generated image has to be taken from these two responses before
     * confirming.
     */
    @POST("ai-film-maker/role/gen-role-image")
    Observable<BaseResponse<GenRoleImageResponse>> genRoleImage(@Body RequestBody requestBody);

    /**
     * Queries role-image state with a POST body rather than query parameters, unlike
     * getImageGenState, which polls a film image with a GET on imageId. Each subscription sends a
     * fresh request, so a caller can poll by resubscribing or repeating the call until
     * QueryRoleImageResponse shows the result it needs.
     */
    @POST("ai-film-maker/role/query-role-image")
    Observable<BaseResponse<QueryRoleImageResponse>> queryRoleImage(@Body RequestBody requestBody);

    /**
     * Confirms a role image and returns only the envelope. Nothing in the response ties it to the
     * image produced by genRoleImage, so the body the caller builds is the only place that names
     * which role and image are meant.
     */
    @POST("ai-film-maker/role/confirm-role-image")
    Observable<BaseResponse> confirmRoleImage(@Body RequestBody requestBody);

    /**
     * Deletes a role with POST, unlike deleteOssFile and deleteCaptionStyleTemplate, which use
     * DELETE with the ID in the path. Here the target goes in the request body, so Retrofit's path
     * substitution plays no part, and the bare envelope returned says nothing about which role was
     * removed.
     */
    @POST("ai-film-maker/role/delete")
    Observable<BaseResponse> deleteRole(@Body RequestBody requestBody);

    /**
     * Returns only the envelope, so the updated role is not sent back. In this interface only
     * listFilmRoles and createRole return role data, so a caller that needs the role's current
     * fields after an update reads them through listFilmRoles.
     */
    @POST("ai-film-maker/role/update")
    Observable<BaseResponse> updateRole(@Body RequestBody requestBody);

    /**
     * Creates a single video and returns ZenreLioVideoRecreateResponse. createVideo on video/create
     * is a separate path that returns only a Boolean.
     */
    @POST("ai-film-maker/video/create-one")
    Observable<BaseResponse<ZenreLioVideoRecreateResponse>> createOneVideo(@Body RequestBody requestBody);

    /**
     * Returns a Boolean payload, whereas batchGenVideos below returns only the envelope, so the
     * two batch calls report their outcome differently. Here the caller reads a boxed Boolean,
     * which can be null and so should be compared with Boolean.TRUE rather than unboxed, while for
     * videos only the envelope is available.
     */
    @POST("ai-film-maker/video/batch-gen-prompt")
    Observable<BaseResponse<Boolean>> batchGenPrompts(@Body RequestBody requestBody);

    /**
     * Posts a batch video generation request and returns the raw BaseResponse. No video list or
     * IDs come back in the declared type, so a caller that needs the generated videos has to fetch
     * them later through another call in this group.
     */
    @POST("ai-film-maker/video/batch-gen-video")
    Observable<BaseResponse> batchGenVideos(@Body RequestBody requestBody);

    /**
     * Posts to video/create and returns a Boolean payload, unlike createOneVideo on
     * video/create-one. As with batchGenPrompts, the boxed Boolean can be null, so comparing it
     * with Boolean.TRUE is one way to test it without risking a NullPointerException on unboxing.
     */
    @POST("ai-film-maker/video/create")
    Observable<BaseResponse<Boolean>> createVideo(@Body RequestBody requestBody);

    /**
     * Editing and recreating an image are distinct paths with distinct response types,
     * ZenreLioEditImageResponse and ZenreLioImageRecreateResponse.
     */
    @POST("ai-film-maker/image/edit-image")
    Observable<BaseResponse<ZenreLioEditImageResponse>> editFilmImage(@Body RequestBody requestBody);

    /**
     * Posts to image/recreate and returns ZenreLioImageRecreateResponse. On the ai-generate-video
     * side, recreateSceneImage has a matching name but returns only a Boolean, so code written for
     * one of the two recreate calls cannot read the other's result.
     */
    @POST("ai-film-maker/image/recreate")
    Observable<BaseResponse<ZenreLioImageRecreateResponse>> recreateFilmImage(@Body RequestBody requestBody);

    // ==================== 通用功能 ====================
    
    /** 下载文件 */
    @GET
    Observable<ResponseBody> downloadFile(@Url String url);

    /** 搜索B-roll */
    @POST("garrevo/search")
    Observable<BaseResponse<GarrevoResponse>> searchGarrevo(@Body RequestBody requestBody);

    /** 获取热门B-roll列表 */
    @POST("garrevo/popular")
    Observable<BaseResponse<GarrevoResponse>> listPopularGarrevo(@Body RequestBody requestBody);

    /** 获取音效分类列表 */
    @GET("sound-effects/list-type")
    Observable<BaseResponse<SoundTypeResponse>> listSoundTypes(@Query("recoType") int recoType);

    /** 获取音效列表 */
    @GET("sound-effects/list")
    Observable<BaseResponse<SoundResponse>> listSoundEffects(@Query("recoType") int recoType);

    /** 设置设备信息 */
    @POST("user-device-info/set-device-info")
    Observable<BaseResponse<Boolean>> setDeviceInfo(@Body RequestBody requestBody);

    /** 添加召回白名单 */
    @POST("recall-white-list/add")
    Observable<BaseResponse<RecallResponse>> addRecallWhiteList();

}
