/*
 * Gathers the data that screens observe by calling MivoViaRepository methods with JsonCallback
 * instances, then publishing results to four LiveData fields or to an Observer that the caller
 * passes in. fetchIpInfo queries ipapi.co only when the last stored success is over 48 hours old.
 * It hands the body to saveIpInfoAndInit, which stores it and initializes the shared
 * RetrofitClient. exportClip creates a server order and stores a CaptionOrder row;
 * buildAndSaveClipEdit then writes a JSON edit description for the selected videos, and the row id
 * is published. The billing helpers combine BillingManager's purchase history and product details
 * with server responses.
 */
package app.home;

import analytics.Analytics;
import app.billing.BillingManager;
import ai.ixtero.caption.comm.db.AppDatabase;
import app.caption.db.CaptionOrder;
import app.events.EventPoster;
import app.net.JsonCallback;
import app.net.WebUrls;
import app.network.RetrofitClient;
import interceptor.ErrorResponseInterceptor;
import interceptor.HeaderInterceptor;
import prefs.PreferenceStore;
import base.BaseViewModel;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.FileContentCache;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.choose.model.VideoItem;
import ai.ixtero.caption.comm.manager.LanguageResources;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.ClipInfo;
import ai.ixtero.caption.comm.model.ClipItemInfo;
import ai.ixtero.caption.comm.model.ClipItemWrapInfo;
import ai.ixtero.caption.comm.model.response.BannerModel;
import ai.ixtero.caption.comm.model.response.EffectResponse;
import ai.ixtero.caption.comm.model.response.GoogleSubscriptionState;
import ai.ixtero.caption.comm.model.response.ProInfoResponse;
import ai.ixtero.caption.comm.model.response.ProUserInfo;
import ai.ixtero.caption.comm.model.response.SubscribeInfo;
import ai.ixtero.caption.comm.utils.MediaFilePaths;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CaptionViewModel extends BaseViewModel {
    public static final String TAG = "z";
    /**
     * Sentinel posted to exportResultLiveData when the order request takes the onMessage path or
     * the edit file is not built. Successful exports post the row id returned by the database
     * insert instead.
     */
    public static final long INVALID_EXPORT_ID = -1;

    /**
     * Set to null both when no user is logged in and when the request goes through onMessage, so
     * observers cannot tell those cases apart from the value alone.
     */
    public final MutableLiveData<ProUserInfo> proUserInfoLiveData = new MutableLiveData<>();
    public final MutableLiveData<List<BannerModel>> bannerLiveData = new MutableLiveData<>();
    public final MutableLiveData<List<EffectResponse.EffectItem>> effectLiveData = new MutableLiveData<>();
    public final MutableLiveData<Long> exportResultLiveData = new MutableLiveData<>();

    public void fetchIpInfo(Context context) {
        // 距离上次获取 IP 信息已经超过了 48 小时，重新初始化
        long lastUpdateTime = PreferenceStore.getInstance().getLong("key_get_ip_api_time");
        // The window is 48 × 60 × 60 × 1000 = 172,800,000 ms, and the 60L literal keeps the
        // product in long arithmetic. The timestamp is written only in saveIpInfoAndInit's success
        // path, so a failed lookup is retried on the next call.
        if (System.currentTimeMillis() - lastUpdateTime > 48 * 60L * 60 * 1000) {
            // A standalone client with default settings, separate from the one RetrofitClient
            // builds, so none of the app's interceptors or timeouts apply to this request.
            OkHttpClient client = new OkHttpClient();

            String url = "https://ipapi.co/json";
            Request request = new Request.Builder()
                    .url(url)
                    .build();

            Call call = client.newCall(request);
            // OkHttp runs these callbacks on its own worker thread, so saveIpInfoAndInit and the
            // analytics calls happen off the caller's thread.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    LogUtils.logVerbose(TAG, "get ip failed : " + e.getMessage());
                    Map<String, Object> map = new HashMap<>();
                    // The getIpState event reports 1 for a transport failure, 0 for HTTP 200, and
                    // the raw status code for any other response.
                    map.put("state", 1);
                    Analytics.getInstance().logEventWithParams("getIpState", map);
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    if (response.code() == 200) {
                        // ResponseBody.string() reads the whole body and closes it, which is why
                        // only the non-200 branch closes the response explicitly.
                        String data = response.body().string();
                        LogUtils.logVerbose(TAG, "get ip success data : " + data);
                        saveIpInfoAndInit(data, context);
                        Map<String, Object> map = new HashMap<>();
                        map.put("state", 0);
                        Analytics.getInstance().logEventWithParams("getIpState", map);
                    } else {
                        LogUtils.logVerbose(TAG, "get ip response error code = " + response.code());
                        Map<String, Object> map = new HashMap<>();
                        map.put("state", response.code());
                        Analytics.getInstance().logEventWithParams("getIpState", map);
                        response.close();
                    }
                }
            });
        }
    }

    public void saveIpInfoAndInit(String data, Context context) {
        MivoViaRepository.getIpInfo(data, new JsonCallback<String>() {
            @Override
            public void onMessage(String msg) {
                super.onMessage(msg);
            }

            @Override
            public void onSuccess(String data) {
                // The raw data and the current time are stored only once the repository reports
                // success. That time is what fetchIpInfo compares against its 48-hour window.
                PreferenceStore.getInstance().putString("key_get_ip_api_data", data);
                PreferenceStore.getInstance().putLong("key_get_ip_api_time", System.currentTimeMillis());
                List<Interceptor> interceptors = new ArrayList<>();
                interceptors.add(new HeaderInterceptor());
                interceptors.add(new ErrorResponseInterceptor());
                // The base URL comes from the string resource whose id WebUrls.getConfigTitleResId
                // returns. RetrofitClient.init ignores calls once its Retrofit exists, so the
                // first successful lookup fixes the base URL and the interceptor list.
                RetrofitClient.getInstance().init(context.getString(WebUrls.getConfigTitleResId()), interceptors);
            }
        });
    }

    public void loadBanners() {
        MivoViaRepository.getBanners(new JsonCallback<List<BannerModel>>() {
            @Override
            public void onMessage(String msg) {
                super.onMessage(msg);
                Map<String, Object> map = new HashMap<>();
                // dev_complete_banner carries zmState 1 here, and zmState 0 plus the list size on
                // success; the size is omitted when the list is null.
                map.put("zmState", 1);
                Analytics.getInstance().logEventWithParams("dev_complete_banner", map);
            }

            @Override
            public void onSuccess(List<BannerModel> data) {
                // LiveData.setValue, unlike postValue, must run on the main thread.
                bannerLiveData.setValue(data);
                Map<String, Object> map = new HashMap<>();
                map.put("zmState", 0);
                if (data != null) {
                    map.put("size", data.size());
                }
                Analytics.getInstance().logEventWithParams("dev_complete_banner", map);
            }
        });
    }

    /**
     * Returns the record with the latest purchase time, or null for an empty history. A record whose
     * time is 0 or less is never chosen.
     */
    public final PurchaseHistoryRecord findLatestPurchase() {
        List<PurchaseHistoryRecord> purchaseHistoryRecordList = BillingManager.getInstance().getPurchaseHistory();
        if (purchaseHistoryRecordList.isEmpty()) {
            return null;
        }
        PurchaseHistoryRecord purchaseHistoryRecord = null;
        long purchaseTime = 0L;
        for (PurchaseHistoryRecord history : purchaseHistoryRecordList) {
            // The strict comparison keeps the earlier record on a tie, so purchase times 100, 300,
            // 300 select the first record with 300.
            if (history.getPurchaseTime() > purchaseTime) {
                purchaseHistoryRecord = history;
                purchaseTime = history.getPurchaseTime();
            }
        }
        return purchaseHistoryRecord;
    }

    public void checkSubscriptionActive(Context context, Observer<Boolean> callback) {
        PurchaseHistoryRecord record = findLatestPurchase();
        if (record != null) {
            String purchaseToken = record.getPurchaseToken();
            // Only the newest purchase's token is checked with the server, together with the app's
            // package name.
            MivoViaRepository.getGoogleSubscriptionState(context.getPackageName(), purchaseToken, new JsonCallback<GoogleSubscriptionState>() {
                @Override
                public void onSuccess(GoogleSubscriptionState responseModel) {
                     // Any state other than exactly SUBSCRIPTION_STATE_ACTIVE, including a null
                     // state, yields false.
                     callback.onChanged("SUBSCRIPTION_STATE_ACTIVE".equals(responseModel.getSubscriptionState()));
                }
            });
        } else {
            // With no purchase history the observer is told false synchronously, without a network
            // call.
            callback.onChanged(false);
        }
    }

    public void loadSubscriptions(boolean request, Observer<List<SubscribeInfo>> callback) {
        MivoViaRepository.getProInfo(request, false, false, new JsonCallback<ProInfoResponse>() {
            @Override
            public void onMessage(String msg) {
                super.onMessage(msg);
                // The observer receives null here, the same value it gets when no offered product
                // matches.
                callback.onChanged(null);
            }

            @Override
            public void onSuccess(ProInfoResponse data) {
                List<SubscribeInfo> dataList = new ArrayList<>();
                // 没有其他可用订阅事项
                if (data == null || data.getSubscriptionList() == null || data.getSubscriptionList().isEmpty()) {
                    // A null response, or a missing or empty subscription list, returns without
                    // calling the observer at all.
                    return;
                }
                // 数据是否可用，内部 sku 需要在订阅中能找到
                HashMap<String, ProductDetails> product = BillingManager.getInstance().getProductDetails();
                // When BillingManager has no product details yet, dataList stays empty and the
                // observer receives null.
                if (!product.isEmpty()) {
                    for (SubscribeInfo item : data.getSubscriptionList()) {
                        // Server items whose product id has no billing details are dropped.
                        // Matching items are kept even if no offer sets their price, and the
                        // SubscribeInfo objects from the response are modified in place.
                        if (product.containsKey(item.getProductId())) {
                            List<ProductDetails.SubscriptionOfferDetails> offers =  product.get(item.getProductId()).getSubscriptionOfferDetails();
                            for (ProductDetails.SubscriptionOfferDetails offerDetails : offers) {
                                // Price is taken only from offers without an offer id, with a
                                // base plan id and with at least one phase. When several offers
                                // match, the last one wins.
                                if (TextUtils.isEmpty(offerDetails.getOfferId()) &&
                                        !TextUtils.isEmpty(offerDetails.getBasePlanId()) &&
                                        !offerDetails.getPricingPhases().getPricingPhaseList().isEmpty()) {
                                    item.setGpPrice(offerDetails.getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
                                    item.setCurrency(offerDetails.getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode());
                                    // Micros are divided by one million, so 4,990,000 becomes 4.99.
                                    item.setPrice(offerDetails.getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros() * 1f / 1_000_000f);
                                }
                            }
                            dataList.add(item);
                        }
                    }
                }
                if (!dataList.isEmpty()) {
                    callback.onChanged(dataList);
                } else {
                    callback.onChanged(null);
                }
            }
        });
    }

    public void loadEffects() {
        MivoViaRepository.getEffectList(new JsonCallback<List<EffectResponse.EffectItem>>() {
            @Override
            public void onMessage(String msg) {
                super.onMessage(msg);
            }

            @Override
            public void onSuccess(List<EffectResponse.EffectItem> data) {
                // Effects are published only on success; the onMessage path leaves the previous
                // value unchanged.
                effectLiveData.setValue(data);
            }
        });
    }

    public void submitFeedback(int rate, String suggest) {
        // A rating of zero or less sends nothing.
        if (rate <= 0) return;
        /*[
        {"contentType":"识别效果选项","contentValue":"8分"},
        {"contentType":"建议","contentValue":"太牛逼了！"}
        ]*/
        String template = "[{\"contentType\":\"识别效果选项\"," +
                "\"contentValue\":\"%d分\"}," +
                "{\"contentType\":\"建议\"," +
                "\"contentValue\":\"%s\"}]";
        // 对建议内容做 JSON 转义后再拼接
        String quoted = new Gson().toJson(suggest == null ? "" : suggest.trim());
        // Gson turns the trimmed suggestion (or an empty string for null) into a quoted, escaped
        // JSON string, and substring strips the outer quotes. A double quote typed by the user
        // therefore arrives escaped, keeping the array valid. Locale.ENGLISH keeps the %d rating
        // in ASCII digits, so a rate of 8 fills the first value with 8 plus its unit character.
        String param = String.format(Locale.ENGLISH, template, rate, quoted.substring(1, quoted.length() - 1));
        LogUtils.logVerbose(TAG, "caption feed back = " + param);
        // 现在 type 就是写死 5
        MivoViaRepository.submitMessage(param, 5, null);
    }

    public void exportClip(List<VideoItem> videoItemList) {
        MivoViaRepository.createClipOrder(new JsonCallback<Long>() {
            @Override
            public void onMessage(String msg) {
                super.onMessage(msg);
                // Listeners of exportResultLiveData receive INVALID_EXPORT_ID whenever the order
                // request ends here.
                exportResultLiveData.setValue(INVALID_EXPORT_ID);
            }

            @Override
            public void onSuccess(Long data) {
                CaptionOrder captionOrder = new CaptionOrder();
                captionOrder.userId = UserSessionManager.getInstance().getUserId();
                captionOrder.serverId = data;
                // The server's order id is kept as serverId, while the local row id returned by
                // insert becomes the export id.
                long generatedId = AppDatabase.getInstance().getHistoryDao().insert(captionOrder);
                LogUtils.logVerbose("新加的", String.valueOf(generatedId));
                // The generated id is copied onto the order before the path is built, so
                // MediaFilePaths receives the stored row's id.
                captionOrder.id = generatedId;
                String jsonPath = MediaFilePaths.videoWorksJsonPath(captionOrder);

                // A null path skips building the file and posts INVALID_EXPORT_ID; the row
                // inserted above remains in the database either way.
                if (jsonPath != null && buildAndSaveClipEdit(jsonPath, videoItemList, generatedId)) {
                    exportResultLiveData.setValue(generatedId);
                    // Event 6 is posted only when a path exists and buildAndSaveClipEdit returned
                    // true.
                    EventPoster.getInstance().postEvent(6);
                } else {
                    exportResultLiveData.setValue(INVALID_EXPORT_ID);
                }
            }
        });
    }

    /**
     * Builds a ClipEditInfo whose video holds one ClipInfo track listing every selected item at
     * full length, and appends the tail clip for non-pro users. It sets the canvas size from the
     * first item and writes the Gson JSON to path through FileContentCache. The method returns
     * true whenever path is non-empty and serialization yields a string.
     */
    private boolean buildAndSaveClipEdit(String path, List<VideoItem> videoItemList, long videoOrder) {
        ClipEditInfo jsonData = new ClipEditInfo();
        jsonData.setVersion(1);
        jsonData.setId(videoOrder);
        jsonData.setCreateTime(System.currentTimeMillis());
        // 资源的总时长
        long videoDuration = 0;
        ClipInfo clipInfo = new ClipInfo();
        clipInfo.setVoice(1);
        List<ClipItemInfo> items = new ArrayList<>();
        for (VideoItem item : videoItemList) {
            // Each item contributes its full duration, so clips of 4,000 and 6,000 ms plus a 3,000
            // ms tail give a total of 13,000 ms.
            videoDuration += item.getDuration();
            ClipItemInfo itemInfo = new ClipItemInfo();
            itemInfo.setFilePath(item.getRealPath());
            itemInfo.setDuration(item.getDuration());
            itemInfo.setType(item.getType());
            itemInfo.setThumbPath(item.getThumbnailCachePath());
            // A start of 0 and an end equal to the duration make each clip span its whole source
            // file.
            itemInfo.setClipStartTime(0);
            itemInfo.setType(item.getType());
            itemInfo.setClipEndTime(item.getDuration());
            itemInfo.setClipDuration(item.getDuration());
            itemInfo.setBtInClip(0);
            itemInfo.setBtInFile(0);
            itemInfo.setResourceSource(1);
            items.add(itemInfo);
        }

        // 没有买会员，需要在尾部导出收费视频
        if (!ProUserManager.getInstance().isProUser()) {
            // For users without pro status, the tail video from LanguageResources is appended
            // after the user's clips. Its length is read from the file's duration metadata, in
            // milliseconds.
            String assetVideo = LanguageResources.getTailVideoPath();
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(assetVideo);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long mediaDuration = Integer.parseInt(duration);
            try {
                retriever.release();
            } catch (Exception ignore) {

            }
            items.add(createClipItem(assetVideo, mediaDuration));
            videoDuration += mediaDuration;
        }

        // With an empty selection, the width and height are never set.
        if (!videoItemList.isEmpty()) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(videoItemList.get(0).getRealPath());
                String degrees = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                // A rotation of 90 or 270 degrees swaps the stored dimensions, so a 1920×1080 item
                // tagged 90 yields width 1080 and height 1920.
                if ("90".equals(degrees) || "270".equals(degrees)) {
                    jsonData.setWidth(videoItemList.get(0).getHeight());
                    jsonData.setHeight(videoItemList.get(0).getWidth());
                } else {
                    jsonData.setWidth(videoItemList.get(0).getWidth());
                    jsonData.setHeight(videoItemList.get(0).getHeight());
                }

                retriever.release();
            } catch (Exception e) {
                // If reading the rotation throws, the first item's stored width and height are
                // used without swapping.
                jsonData.setWidth(videoItemList.get(0).getWidth());
                jsonData.setHeight(videoItemList.get(0).getHeight());
                try {
                    retriever.release();
                } catch (Exception ignore) {
                }
            }
        }

        clipInfo.setTracks(items);
        clipInfo.setDuration(videoDuration);

        ClipItemWrapInfo clipItemWrapInfo = new ClipItemWrapInfo();
        List<ClipInfo> videos = new ArrayList<>();
        videos.add(clipInfo);
        clipItemWrapInfo.setTracks(videos);
        jsonData.setVideo(clipItemWrapInfo);
        // The document duration equals the track duration, which is the sum of all items including
        // any tail clip.
        jsonData.setDuration(videoDuration);
        if (videoDuration < 3 * 60 * 1000L) {
            jsonData.setTimeScale(2000);
        } else {
            jsonData.setTimeScale(2000);
        }
        Gson gson = new Gson();
        String result = gson.toJson(jsonData);
        if (!TextUtils.isEmpty(path) && result != null) {
            FileContentCache cache = FileContentCache.getInstance();
            // Success is reported once writeIfChanged has been called, so the return value depends
            // only on the path and the JSON string.
            cache.writeIfChanged(path, result);
            return true;
        } else {
            return false;
        }
    }

    // 尾部视频片段
    private ClipItemInfo createClipItem(String filePath, long mediaDuration) {
        // Builds the appended tail clip at full length. Unlike items from the selection, it sets
        // no type, thumbnail or resource source, and it uses role in theme 2.
        ClipItemInfo itemInfo = new ClipItemInfo();
        itemInfo.setFilePath(filePath);
        itemInfo.setDuration(mediaDuration);
        itemInfo.setClipStartTime(0);
        itemInfo.setClipEndTime(mediaDuration);
        itemInfo.setClipDuration(mediaDuration);
        itemInfo.setBtInClip(0);
        itemInfo.setBtInFile(0);
        itemInfo.setRoleInTheme(2);
        return itemInfo;
    }

    public MutableLiveData<List<BannerModel>> getBanners() {
        return bannerLiveData;
    }

    public boolean isBannerListSame(List<BannerModel> banners, List<BannerModel> oldBanners) {
        // Lists match only position by position, so the same banners in a different order compare
        // as different.
        if (banners.size() != oldBanners.size()) {
            return false;
        }
        for (int i = 0; i < banners.size(); i++) {
            if (banners.get(i).getId() != oldBanners.get(i).getId()) {
                return false;
            }
            if (banners.get(i).getBannerLangId() != oldBanners.get(i).getBannerLangId()) {
                return false;
            }
            // The image URL comparison calls equals on the new banner's value.
            if (!banners.get(i).getImageUrlV2().equals(oldBanners.get(i).getImageUrlV2())) {
                return false;
            }
        }
        return true;
    }

    public MutableLiveData<List<EffectResponse.EffectItem>> getEffects() {
        return effectLiveData;
    }

    @SuppressLint("DefaultLocale")
    public String formatDuration(long milliseconds) {
        // For example, 125,430 ms gives 2 minutes, 5 seconds and 430 / 10 = 43 hundredths,
        // formatted as 02 : 05 : 43. Minutes are not capped at 59.
        long durationInSeconds = milliseconds / 1000;
        long minutes = durationInSeconds / 60;
        durationInSeconds %= 60;
        long hundredsOfMilliseconds = (milliseconds % 1000) / 10;

        return String.format("%02d", minutes) + " : " +
                String.format("%02d", durationInSeconds) + " : " +
                String.format("%02d", hundredsOfMilliseconds);
    }

    public int getFreeDownloadState() {
        // Returns 0 for pro users, and 1 for other users with free downloads left. It returns 2
        // when none remain or no pro info is loaded, so a count of 0 gives 2.
        if (ProUserManager.getInstance().isProUser()) {
            return 0;
        }
        ProUserInfo userInfo = ProUserManager.getInstance().getProUserInfo();
        if (userInfo != null) {
            return (userInfo.getLeftFreeDownloadCnt() > 0) ? 1 : 2;
        }
        return 2;
    }

    public MutableLiveData<Long> getExportResult() {
        return exportResultLiveData;
    }

    public void loadProUserInfo() {
        // 没有登录不请求该接口
        if (!UserSessionManager.getInstance().isLoggedIn()) {
            // Without a login no request is made, and observers receive null immediately.
            proUserInfoLiveData.setValue(null);
            return;
        }
        MivoViaRepository.getProUserInfo(new JsonCallback<ProUserInfo>() {
            @Override
            public void onMessage(String msg) {
                super.onMessage(msg);
                proUserInfoLiveData.setValue(null);
            }

            @Override
            public void onSuccess(ProUserInfo data) {
                proUserInfoLiveData.setValue(data);
            }
        });
    }

    public MutableLiveData<ProUserInfo> getProUserInfo() {
        return proUserInfoLiveData;
    }

    public void onClear() {
    }
}
