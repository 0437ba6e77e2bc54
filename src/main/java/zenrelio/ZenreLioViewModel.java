/*
 * Backs the film-making screens with one view model. It sends story, order and generation requests
 * through captionApi and reports each outcome by posting to a MutableLiveData, in many cases null
 * or false after a toast. Story JSON moves from a downloaded URL into a per-order file under
 * CacheFilePaths, is parsed into storyJsonLiveData, and edited stories are written back through
 * FileContentCache. Creating a clip order inserts local database rows, writes a fresh ClipEditInfo
 * draft on the io scheduler and then opens the preview screen. The generate-screen half shares
 * filmOrderId, generateStep and generateDetail and rebuilds the per-scene MaterialItem list from
 * the latest detail, so buildClipsFromScenes has to run after generateDetail changes and before
 * the status, selection and timeline methods read the items.
 */
package zenrelio;

import app.api.ResultCallback;

import base.BaseViewModel;

import ai.ixtero.caption.comm.db.AppDatabase;
import app.caption.db.OrderInfo;
import app.caption.db.CaptionOrder;

import app.events.EventPoster;

import prefs.PreferenceStore;

import route.RouteHelper;

import ai.ixtero.caption.ai.video.utils.RatioType;
import ai.ixtero.caption.base.utils.FileContentCache;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.base.utils.ToastUtils;
import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.model.ZenreLioStoryJson;
import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.model.ClipItemInfo;
import ai.ixtero.caption.comm.model.ImageRequestBean;
import ai.ixtero.caption.comm.model.MaterialItem;
import ai.ixtero.caption.comm.enums.SourceType;
import ai.ixtero.caption.comm.model.response.ZenreLioEditImageResponse;
import ai.ixtero.caption.comm.model.response.ZenreLioImageRecreateResponse;
import ai.ixtero.caption.comm.model.response.ZenreLioVideoRecreateResponse;
import app.AppContextHolder;
import app.scene.SceneData;
import cn.norvofen.caption.R;
import model.ImageItem;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.ClipInfo;
import ai.ixtero.caption.comm.model.ClipItemWrapInfo;
import ai.ixtero.caption.comm.model.VideoRatio;
import ai.ixtero.caption.comm.model.response.ZenreLioCreateOrderResponse;
import ai.ixtero.caption.comm.model.response.ZenreLioExploreResponse;
import ai.ixtero.caption.comm.model.response.ZenreLioOrderDetailResponse;
import ai.ixtero.caption.comm.model.response.ZenreLioRoleBean;
import ai.ixtero.caption.comm.model.response.GetAiStoryResponse;
import ai.ixtero.caption.comm.net.BaseResponse;
import ai.ixtero.caption.comm.utils.CacheFilePaths;
import ai.ixtero.caption.comm.utils.MediaFilePaths;
import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsStreamingContext;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;

/**
 * Request methods whose onMessage posts null or false expect observers to read that value as
 * failure. Those that only toast or call super on failure, such as recreateImage, batchGenerate
 * and createClipOrder, give observers no signal at all.
 */
public class ZenreLioViewModel extends BaseViewModel {
    /**
     * Set on the main thread with the local draft id once scheduleClipEdit has saved the new
     * draft.
     */
    public final MutableLiveData<Long> editIdLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> updateSuccessLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> submitSuccessLiveData = new MutableLiveData<>();
    public final MutableLiveData<ZenreLioCreateOrderResponse> createOrderLiveData = new MutableLiveData<>();
    public final MutableLiveData<ZenreLioOrderDetailResponse> orderDetailLiveData = new MutableLiveData<>();
    /**
     * Receives the parsed story from loadStoryJson, or null when the file is missing or cannot be
     * read; getStoryJson and getStoryJsonLiveData both return this same object.
     */
    public MutableLiveData<ZenreLioStoryJson> storyJsonLiveData = new MutableLiveData<>();
    /**
     * Receives the written file, or null on a failed write, from writeStoryJsonFile, but only when
     * needCallback is true.
     */
    public MutableLiveData<File> storyFileLiveData = new MutableLiveData<>();

    public MutableLiveData<ZenreLioOrderDetailResponse> getOrderDetailLiveData() {
        return orderDetailLiveData;
    }

    public MutableLiveData<ZenreLioStoryJson> getStoryJsonLiveData() {
        return storyJsonLiveData;
    }

    public MutableLiveData<File> getStoryFileLiveData() {
        return storyFileLiveData;
    }


    /**
     * Receives the response of createScript, or null for both a refused request and a failed call.
     */
    public final MutableLiveData<BaseResponse> scriptLiveData = new MutableLiveData<>();

    public MutableLiveData<BaseResponse> getScriptLiveData() {
        return scriptLiveData;
    }


    /**
     * Posts the whole response only when isSuccess is true; a refused request toasts the server
     * message and a failed call toasts its message, and both post null.
     */
    public void createScript(String token, int lang, int time, String content, List<ZenreLioRoleBean> roles) {
        captionApi.createAiStory(token, lang, time, content, roles, new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) throws JSONException {
                if (response.isSuccess()) {
                    scriptLiveData.postValue(response);
                } else {
                    ToastUtils.getInstance().show(response.getMessage());
                    scriptLiveData.postValue(null);
                }
            }

            @Override
            public void onMessage(String message) {
                super.onMessage(message);
                ToastUtils.getInstance().show(message);
                scriptLiveData.postValue(null);
            }
        });
    }

    /**
     * 查询订单详情，需要时下载故事 JSON 后再通知结果
     */
    public void fetchOrderDetail(long orderId) {
        captionApi.getOrderDetail(orderId, new ResultCallback<ZenreLioOrderDetailResponse>() {
            @Override
            public void onMessage(String message) {
                LogUtils.error("ZenreLio", "轮询接口失败: " + message);
                ToastUtils.getInstance().show(message);
                orderDetailLiveData.postValue(null);
            }

            @Override
            public void onSuccess(ZenreLioOrderDetailResponse data) {
                if (data == null) {
                    LogUtils.error("ZenreLio", "返回数据为空或没有 JSON URL");
                    orderDetailLiveData.postValue(null);
                    return;
                }
                // State 21 skips the download: the detail is posted at once, so an observer must
                // not expect the JSON file to exist for it.
                if (data.getStoryJsonState() == 21) {
                    orderDetailLiveData.postValue(data);
                    return;
                }
                // Any other state needs a URL; without one the detail is dropped and null is
                // posted, the same as for a null response.
                if (TextUtils.isEmpty(data.getStoryJsonOssFileUrl())) {
                    LogUtils.error("ZenreLio", "返回数据为空或没有 JSON URL");
                    orderDetailLiveData.postValue(null);
                    return;
                }
                LogUtils.debug("ZenreLio", "开始下载 JSON: " + data.getStoryJsonOssFileUrl());
                // The detail is posted only after the JSON is on disk under
                // new File(CacheFilePaths.getOrderJsonPath(orderId)), so an observer can call loadStoryJson
                // right away. Any download failure posts null instead.
                downloadStoryJson(data.getStoryJsonOssFileUrl(), orderId, new DownloadCallback() {
                    @Override
                    public void onDownloaded(File file) {
                        orderDetailLiveData.postValue(data);
                    }

                    @Override
                    public void onDownloadFailed(String errorMsg) {
                        LogUtils.error("ZenreLio", "下载 JSON 失败: " + errorMsg);
                        ToastUtils.getInstance().show(errorMsg);
                        orderDetailLiveData.postValue(null);
                    }
                });
            }
        });
    }


    public void fetchAiStory(String token) {
        // Every successful response is posted unchecked, so observers inspect its content
        // themselves; only a failed call posts null.
        captionApi.pollGenStory(token, new ResultCallback<GetAiStoryResponse>() {
            @Override
            public void onSuccess(GetAiStoryResponse response) throws JSONException {
                aiStoryLiveData.postValue(response);
            }

            @Override
            public void onMessage(String message) {
                super.onMessage(message);
                ToastUtils.getInstance().show(message);
                aiStoryLiveData.postValue(null);
            }
        });
    }


    public final MutableLiveData<ZenreLioExploreResponse> exploreResponse = new MutableLiveData<>();

    public MutableLiveData<ZenreLioExploreResponse> getExploreResponse() {
        return exploreResponse;
    }

    /**
     * Loads the page of explore films after lastSeq (0 = the first page). The film list has no
     * type filter, so videoType goes nowhere. A failure toasts and posts null.
     */
    public void loadExplore(int lastSeq, int videoType) {
        captionApi.getExploreFilms(lastSeq, new ResultCallback<ZenreLioExploreResponse>() {
            @Override
            public void onSuccess(ZenreLioExploreResponse data) {
                exploreResponse.postValue(data);
            }

            @Override
            public void onMessage(String message) {
                ToastUtils.getInstance().show(message);
                exploreResponse.postValue(null);
            }
        });
    }

    /**
     * Any ratio other than 16:9 and 1:1, including null, falls through to "9:16".
     */
    public String ratioToString(RatioType ratio) {
        if (ratio == RatioType.RATIO_16_9) return "16:9";
        else if (ratio == RatioType.RATIO_1_1) return "1:1";
        else return "9:16";
    }

    /**
     * Receives the response of bindStoryJsonFile, or null on failure.
     */
    public final MutableLiveData<BaseResponse> bindStoryLiveData = new MutableLiveData<>();

    public MutableLiveData<ZenreLioCreateOrderResponse> getCreateOrderLiveData() {
        return createOrderLiveData;
    }


    /**
     * Whole minutes print as minutes, anything else as seconds: 60 gives "1min", 120 gives
     * "2mins", 90 gives "90s", and 0 gives "0mins" because 0 % 60 is 0.
     */
    public String formatDuration(int seconds) {
        if (seconds % 60 == 0) {
            int minutes = seconds / 60;
            return minutes + (minutes == 1 ? "min" : "mins");
        } else {
            return seconds + "s";
        }
    }


    public MutableLiveData<Long> getEditIdLiveData() {
        return editIdLiveData;
    }

    /**
     * Fetches the server's draft for orderId and stores it locally, stamped with the current time
     * as its last edit time. Nothing is posted, and a failure only reaches the base callback.
     */
    public void loadClipEditInfo(long orderId) {
        // 获取并保存草稿
        clipEditRepository.loadClipEditInfo(orderId, new ResultCallback<ClipEditInfo>() {
            @Override
            public void onMessage(String message) {
                super.onMessage(message);
            }

            @Override
            public void onSuccess(ClipEditInfo data) {
                data.setLastEditTime(System.currentTimeMillis());
                clipEditRepository.saveClipEditInfo(data, null);
            }
        });
    }

    public MutableLiveData<BaseResponse> getBindStoryLiveData() {
        return bindStoryLiveData;
    }

    /**
     * Receives every successful poll result of fetchAiStory, or null when the call fails.
     */
    public final MutableLiveData<GetAiStoryResponse> aiStoryLiveData = new MutableLiveData<>();

    public MutableLiveData<GetAiStoryResponse> getAiStoryLiveData() {
        return aiStoryLiveData;
    }

    public MutableLiveData<Boolean> getUpdateSuccessLiveData() {
        return updateSuccessLiveData;
    }

    public MutableLiveData<Boolean> getSubmitSuccessLiveData() {
        return submitSuccessLiveData;
    }

    /**
     * Blocking wrapper so scheduleClipEdit can run writeClipEditInfo inside Single.fromCallable on
     * the io scheduler; any exception thrown there reaches the SingleObserver's onError.
     */
    public final Boolean saveClipInfoSync(long clipOrderId, String key, long editId, long orderId, int videoRatio, String projectName) throws Exception {
        return writeClipEditInfo(clipOrderId, key, editId, orderId, videoRatio, projectName);
    }

    /**
     * 读取本地文件并解析为 ZenreLioStoryJson
     */
    public void loadStoryJson(long orderId) {
        // The path depends only on orderId and is the same one downloadStoryJson and
        // writeStoryJsonFile use, so all three meet on one file per order.
        File jsonFile = new File(CacheFilePaths.getOrderJsonPath(orderId));
        if (!jsonFile.exists()) {
            LogUtils.error("ZenreLio", "JSON 文件不存在: " + jsonFile.getAbsolutePath());
            storyJsonLiveData.postValue(null);
            return;
        }

        // Drop any cached copy of this path first: downloadStoryJson writes the file with a plain
        // FileOutputStream, not through FileContentCache, so a cached read could return the content
        // from before the download.
        FileContentCache.getInstance().remove(jsonFile.getAbsolutePath());
        FileContentCache.getInstance().readFileAsync(jsonFile, new FileContentCache.FileReadCallback() {
            @Override
            public void onError(String error) {
                LogUtils.error("ZenreLio", "解析 JSON 失败: " + error);
                storyJsonLiveData.postValue(null);
            }

            @Override
            public void onSuccess(String data) {
                Gson gson = new Gson();
                ZenreLioStoryJson json = gson.fromJson(data, ZenreLioStoryJson.class);
                storyJsonLiveData.postValue(json);
            }
        });
    }

    /**
     * Always reports through storyFileLiveData; writeStoryJsonFile with needCallback false writes
     * without reporting.
     */
    public void saveStoryJson(long orderId, ZenreLioStoryJson storyJson) {
        writeStoryJsonFile(orderId, storyJson, true);
    }

    /**
     * 写入 JSON 文件，并可选择是否通知结果
     */
    public void writeStoryJsonFile(long orderId, ZenreLioStoryJson storyJson, boolean needCallback) {
        // The whole story is serialised and handed to FileContentCache.writeFileAsync; with
        // needCallback false, a failed write is not reported anywhere.
        File targetFile = new File(CacheFilePaths.getOrderJsonPath(orderId));

        Gson gson = new Gson();
        String jsonStr = gson.toJson(storyJson);

        FileContentCache.getInstance().writeFileAsync(targetFile.getAbsolutePath(), jsonStr, new FileContentCache.FileWriteCallback() {
            @Override
            public void onSuccess() {
                if (needCallback) {
                    storyFileLiveData.postValue(targetFile);
                }
            }

            @Override
            public void onError(String error) {
                if (needCallback) {
                    storyFileLiveData.postValue(null);
                }
            }
        });
    }

    /**
     * Calls refreshOrder, and on success asks for user info again with no callback, so that result
     * is not seen here, then posts true; a failure toasts and posts false. submitOrder makes the
     * same call but reports to submitOrderResult.
     */
    public void finishStoryEdit(long orderId) {
        captionApi.refreshOrder(orderId, new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) throws JSONException {
                captionApi.getProUserInfo(null);
                updateSuccessLiveData.postValue(true);
            }

            @Override
            public void onMessage(String message) {
                super.onMessage(message);
                ToastUtils.getInstance().show(message);
                updateSuccessLiveData.postValue(false);
            }
        });
    }

    public void updateOrder(int imageAndVideoUsePlaceHolder, long orderId, int langId, int duration, int aspectRatio, String storyContent, List<ZenreLioRoleBean> roles) {
        // Same arguments as createZenreLioOrder but a different endpoint. Only true or false is
        // posted, not the response.
        captionApi.createMivoViaFromStory(imageAndVideoUsePlaceHolder, orderId, langId, duration, aspectRatio, storyContent, roles, new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) throws JSONException {
                submitSuccessLiveData.postValue(true);
            }

            @Override
            public void onMessage(String message) {
                super.onMessage(message);
                ToastUtils.getInstance().show(message);
                submitSuccessLiveData.postValue(false);
            }
        });
    }

    /**
     * Sends storyJsonFileId with orderId to updateStoryJson; the response, or null after a toast,
     * goes to bindStoryLiveData.
     */
    public void bindStoryJsonFile(long orderId, long storyJsonFileId) {
        captionApi.updateStoryJson(orderId, storyJsonFileId, new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) throws JSONException {
                bindStoryLiveData.postValue(data);
            }

            @Override
            public void onMessage(String message) {
                super.onMessage(message);
                ToastUtils.getInstance().show(message);
                bindStoryLiveData.postValue(null);
            }
        });
    }

    /**
     * 保存用户达到的最大步骤
     */
    public void saveMaxStep(int step) {
        // This method only raises the stored step: with 2 stored, step 1 leaves it and step 3
        // replaces it with 3.
        int currentMax = PreferenceStore.getInstance().getInt("key_ai_film_max_step");
        if (currentMax < step) {
            PreferenceStore.getInstance().putInt("key_ai_film_max_step", step);
        }
    }


    /**
     * On success the server's id becomes serverId of a new local CaptionOrder with captionState 0,
     * and the row id the DAO returns becomes the draft's local id. A failure only reaches the base
     * callback, so nothing is posted and no draft is made.
     */
    public void createClipOrder(long orderId, int videoRatio, String projectName) {
        captionApi.createClipOrder(new ResultCallback<Long>() {
            @Override
            public void onMessage(String message) {
                super.onMessage(message);
            }

            @Override
            public void onSuccess(Long data) {
                CaptionOrder captionOrder = new CaptionOrder();
                captionOrder.userId = UserSessionManager.getInstance().getUserId();
                captionOrder.serverId = data;
                captionOrder.captionState = 0;
                long mediaId = AppDatabase.getInstance().getHistoryDao().insert(captionOrder);
                // The id is set on the order before its draft path is taken from it, and the same
                // id is passed on to scheduleClipEdit as editId.
                captionOrder.id = mediaId;
                String key = MediaFilePaths.videoWorksJsonPath(captionOrder);
                scheduleClipEdit(orderId, data, key, mediaId, videoRatio, projectName);

            }
        });
    }

    /**
     * Builds a fresh, empty draft: version 1, type 2, ten empty audio tracks and no video tracks,
     * with the ratio code mapped 1 to 9:16, 5 to 16:9 and every other value to 1:1. It returns
     * false without writing when key is empty; otherwise it writes the JSON to key through
     * writeIfChanged and returns true.
     */
    public final boolean writeClipEditInfo(long clipOrderId, String key, long localId, long orderId, int videoRatio, String projectName) {
        ClipEditInfo clipEdit = new ClipEditInfo();
        clipEdit.setVersion(1);
        clipEdit.setType(2);
        clipEdit.setClipOrderId(clipOrderId);
        clipEdit.setId(localId);
        clipEdit.setProjectName(projectName);
        clipEdit.setMivoViaOrderId(orderId);
        clipEdit.setCreateTime(System.currentTimeMillis());
        VideoRatio ratioEnum;
        if (videoRatio == 1) {
            ratioEnum = VideoRatio.RATIO_9_16_tiktok;
        } else if (videoRatio == 5) {
            ratioEnum = VideoRatio.RATIO_16_9_youtube;
        } else {
            ratioEnum = VideoRatio.RATIO_1_1_instagram;
        }
        clipEdit.setVideoRatio(ratioEnum);
        ClipItemWrapInfo audio = new ClipItemWrapInfo();
        List<ClipInfo> audioTracks = new ArrayList<>();
        audioTracks.add(new ClipInfo(new ArrayList<>()));
        audioTracks.add(new ClipInfo(new ArrayList<>()));
        audioTracks.add(new ClipInfo(new ArrayList<>()));
        audioTracks.add(new ClipInfo(new ArrayList<>()));
        audioTracks.add(new ClipInfo(new ArrayList<>()));
        audioTracks.add(new ClipInfo(new ArrayList<>()));
        audioTracks.add(new ClipInfo(new ArrayList<>()));
        audioTracks.add(new ClipInfo(new ArrayList<>()));
        audioTracks.add(new ClipInfo(new ArrayList<>()));
        audioTracks.add(new ClipInfo(new ArrayList<>()));
        audio.setTracks(audioTracks);
        clipEdit.setAudio(audio);
        // The video wrapper gets an empty track list; fillTimeline adds the first track when it
        // finds none.
        ClipItemWrapInfo video = new ClipItemWrapInfo();
        video.setTracks(new ArrayList<>());
        clipEdit.setVideo(video);
        Gson gson = new Gson();
        String jsonStr = gson.toJson(clipEdit);
        if (TextUtils.isEmpty(key) || jsonStr == null) return false;
        FileContentCache.getInstance().writeIfChanged(key, jsonStr);
        return true;
    }


    public void createZenreLioOrder(
            int imageAndVideoUsePlaceHolder,
            long orderId,
            int langId,                  // 视频语言 ID
            int duration,
            int aspectRatio,             // 视频比例
            String storyContent,
            List<ZenreLioRoleBean> roles   // 角色描述
    ) {
        // Posts the full order response, or null after a toast, to createOrderLiveData.
        captionApi.createZenreLio(imageAndVideoUsePlaceHolder, orderId, langId, duration, aspectRatio,
                storyContent, roles, new ResultCallback<ZenreLioCreateOrderResponse>() {
                    @Override
                    public void onSuccess(ZenreLioCreateOrderResponse data) throws JSONException {
                        createOrderLiveData.postValue(data);
                    }

                    @Override
                    public void onMessage(String message) {
                        super.onMessage(message);
                        ToastUtils.getInstance().show(message);
                        createOrderLiveData.postValue(null);
                    }
                });
    }

    /**
     * Records an OrderInfo of type 6 that links the film order to the clip order, then saves the
     * new draft on the io scheduler and handles the result on the main thread. Only a true result
     * posts event 6, sets editIdLiveData and opens the preview screen with order_id, edit_id and
     * from; a false result does nothing, and an exception is logged with step 3 and toasted.
     */
    public void scheduleClipEdit(long orderId, long clipOrderId, String editFileKey, long editId, int videoRatio, String projectName) {
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.clipOrderId = clipOrderId;
        orderInfo.orderId = orderId;
        orderInfo.type = 6;
        // The OrderInfo row is inserted before and regardless of the draft save, even when
        // editFileKey is null and no draft is written.
        AppDatabase.getInstance().asrTaskDao().insert(orderInfo);
        // 保存剪辑草稿
        if (editFileKey != null) {
            Single.fromCallable(
                            () -> saveClipInfoSync(clipOrderId, editFileKey, editId, orderId, videoRatio, projectName))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onSuccess(Boolean result) {
                            if (result) {
                                EventPoster.getInstance().postEvent(6);
                                // setValue is allowed here because observeOn puts this callback on
                                // the main thread.
                                getEditIdLiveData().setValue(editId);
                                Map<String, Object> params = new HashMap<>();
                                params.put("order_id", orderId);
                                params.put("edit_id", editId);
                                params.put("from", "ZenreLioGenerateScriptActivity"); // = ZenreLioGenerateScriptActivity.class.getSimpleName() once that screen is in the build
                                RouteHelper.navigateWithObjectParams("/module_ai_film/ZenreLioPreviewScriptActivity", params);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Map<String, Object> errors = new HashMap<>();
                            errors.put("step", 3);
                            errors.put("message", e.getLocalizedMessage() + " " + e.getMessage());
                            LogUtils.error("ZenreLio", "保存剪辑草稿失败: " + errors);
                            ToastUtils.getInstance().show(e.getMessage());
                        }
                    });
        }
    }

    /**
     * Called from OkHttp's callback thread or from the writer thread in downloadStoryJson, never
     * on the main thread, so implementations post LiveData values rather than set them.
     */
    public interface DownloadCallback {
        void onDownloaded(File file);

        void onDownloadFailed(String errorMsg);
    }

    /**
     * Fetches url with a new OkHttpClient and writes the bytes to the order's JSON path, replacing
     * any earlier file. callback may be null; it hears onDownloadFailed for a network error, a
     * non-2xx status, a missing body, or a read or write error, and onDownloaded only after the
     * bytes are written and flushed.
     */
    public void downloadStoryJson(String url, long orderId, DownloadCallback callback) {
        OkHttpClient client = new OkHttpClient.Builder().build();
        Request request = new Request.Builder().url(url).build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null)
                    callback.onDownloadFailed(e.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful() || response.body() == null) {
                    if (callback != null)
                        callback.onDownloadFailed("HTTP 错误: " + response.code());
                    // The response is closed here because this path returns before the
                    // try-with-resources below.
                    response.close();
                    return;
                }

                // 在工作线程写入文件
                try (ResponseBody body = response.body()) {
                    // The body is read fully into memory before the try closes it, so the writer
                    // thread needs only the byte array.
                    byte[] bytes = body.bytes(); // IO操作仍在这里（在工作线程）
                    File targetFile = new File(CacheFilePaths.getOrderJsonPath(orderId));
                    // A separate thread writes the file, so the OkHttp callback returns without
                    // waiting on the disk, and both outcome callbacks fire from that thread.
                    new Thread(() -> writeFile(targetFile, bytes, callback)).start();
                } catch (Exception e) {
                    if (callback != null)
                        callback.onDownloadFailed("读取 JSON 失败: " + e.getMessage());
                }
            }

            // Overwrites file in one write; any exception, including one thrown by onDownloaded,
            // is reported as a save failure.
            private void writeFile(File file, byte[] data, DownloadCallback callback) {
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    fos.write(data);
                    fos.flush();
                    if (callback != null)
                        callback.onDownloaded(file);
                } catch (Exception e) {
                    if (callback != null)
                        callback.onDownloadFailed("保存 JSON 失败: " + e.getMessage());
                }
            }
        });
    }


    // ==================== Scene images and clips (generate screen) ====================

    /** The film order the generate screen shows; set by setOrderId or by the loaded draft. */
    public long filmOrderId;
    /** The generate screen's step: 0 images, 1 clips; recorded by checkGenerationStatus. */
    public int generateStep;
    /**
     * The detail the material items were last built from. loadOrderWithError,
     * checkGenerationStatus, refreshGeneratingItems and syncSelectionState replace it;
     * buildClipsFromScenes, batchRedo and applyDownloadResult read it.
     */
    public ZenreLioOrderDetailResponse generateDetail;
    /** Where the draft (ClipEditInfo JSON) of the open edit lives. */
    public String clipEditKey;

    /**
     * Receives the draft read by loadClipEdit, or null when there is no local order row or no
     * draft content.
     */
    public final MutableLiveData<ClipEditInfo> clipEditInfoLiveData = new MutableLiveData<>();
    /**
     * Fed only by loadOrderWithError and returned by getOrderDetail; it is a separate object from
     * orderDetailLiveData.
     */
    public final MutableLiveData<ZenreLioOrderDetailResponse> generateDetailLiveData = new MutableLiveData<>();
    public final MutableLiveData<ZenreLioOrderDetailResponse> generatingDetailLiveData = new MutableLiveData<>();
    /**
     * Receives true or false from submitOrder.
     */
    public final MutableLiveData<Boolean> submitOrderResult = new MutableLiveData<>();
    /**
     * Posted from OkHttp's callback thread by downloadResource once a file has been renamed into
     * place.
     */
    public final MutableLiveData<DownloadResult> downloadFinished = new MutableLiveData<>();
    /**
     * Posted true by markAllReady and applyGeneratedImage.
     */
    public final MutableLiveData<Boolean> sceneChanged = new MutableLiveData<>();
    /**
     * This field and videoRegenerateStarted both carry a new clip id; recreateVideo picks one by
     * whether the picture already had a clip.
     */
    public final MutableLiveData<Long> videoGenerateStarted = new MutableLiveData<>();
    public final MutableLiveData<Long> videoRegenerateStarted = new MutableLiveData<>();
    /**
     * Carries the new picture id from recreateImage or editImage; neither posts anything on
     * failure.
     */
    public final MutableLiveData<Long> imageGenerateStarted = new MutableLiveData<>();
    /**
     * The task id as text, posted when loadOrderWithError has no order to load or the request
     * fails.
     */
    public final MutableLiveData<String> taskIdPending = new MutableLiveData<>();

    /** A scene picture saved on the device: the scene's index, the picture's id and the file. */
    public static class DownloadResult {
        public final int index;
        public final long id;
        public final String path;

        public DownloadResult(int index, long id, String path) {
            this.index = index;
            this.id = id;
            this.path = path;
        }
    }

    public MutableLiveData<ClipEditInfo> getClipEditInfo() {
        return clipEditInfoLiveData;
    }

    /**
     * Returns generateDetailLiveData, not the orderDetailLiveData that getOrderDetailLiveData
     * returns.
     */
    public MutableLiveData<ZenreLioOrderDetailResponse> getOrderDetail() {
        return generateDetailLiveData;
    }

    public MutableLiveData<ZenreLioOrderDetailResponse> getGeneratingDetail() {
        return generatingDetailLiveData;
    }

    public MutableLiveData<Boolean> getSubmitOrderResult() {
        return submitOrderResult;
    }

    public MutableLiveData<DownloadResult> getDownloadFinished() {
        return downloadFinished;
    }

    public MutableLiveData<Boolean> getSceneChanged() {
        return sceneChanged;
    }

    public MutableLiveData<Long> getVideoGenerateStarted() {
        return videoGenerateStarted;
    }

    public MutableLiveData<Long> getVideoRegenerateStarted() {
        return videoRegenerateStarted;
    }

    public MutableLiveData<Long> getImageGenerateStarted() {
        return imageGenerateStarted;
    }

    public MutableLiveData<String> getTaskIdPending() {
        return taskIdPending;
    }

    /**
     * Same object as getStoryJsonLiveData.
     */
    public MutableLiveData<ZenreLioStoryJson> getStoryJson() {
        return storyJsonLiveData;
    }

    /** The order whose storyboard (story JSON) the screen reads, from the file saved for it. */
    public void setOrderId(int orderId) {
        // The int widens to the long filmOrderId, and loadStoryJson then posts the story to
        // storyJsonLiveData.
        filmOrderId = orderId;
        loadStoryJson(orderId);
    }

    /** Reads the draft of edit editId (its ClipEditInfo JSON) off the main thread and posts it. */
    public void loadClipEdit(long editId) {
        new Thread(() -> {
            // The draft is found through the local history row with id editId; only the first row
            // returned is used.
            List<CaptionOrder> orders = AppDatabase.getInstance().getHistoryDao().getById(editId);
            if (orders == null || orders.isEmpty()) {
                clipEditInfoLiveData.postValue(null);
                return;
            }
            // clipEditKey is kept for saveClipEdit, which writes back to this same path.
            clipEditKey = MediaFilePaths.videoWorksJsonPath(orders.get(0));
            String json = FileContentCache.getInstance().readWithCache(clipEditKey);
            ClipEditInfo info = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, ClipEditInfo.class);
            // A draft that names a film order overrides filmOrderId; a draft with 0 or less there
            // leaves it as it was.
            if (info != null && info.getMivoViaOrderId() > 0) {
                filmOrderId = info.getMivoViaOrderId();
            }
            clipEditInfoLiveData.postValue(info);
        }).start();
    }

    /** Writes the open draft back; listener (may be null) hears true once it is saved. */
    public void saveClipEdit(ResultCallback<Boolean> listener) {
        // The draft written is the one held in CaptionEditStore, not the value in
        // clipEditInfoLiveData, so only changes made through the store are saved.
        ClipEditInfo info = CaptionEditStore.getInstance().getEditInfo();
        // With no draft, or no key set by loadClipEdit, nothing is written and listener is not
        // called.
        if (info == null || TextUtils.isEmpty(clipEditKey)) {
            return;
        }
        FileContentCache.getInstance().writeIfChanged(clipEditKey, new Gson().toJson(info));
        if (listener != null) {
            // onSuccess is declared to throw JSONException, hence the catch.
            try {
                listener.onSuccess(true);
            } catch (JSONException e) {
                LogUtils.error("ZenreLio", e.getMessage());
            }
        }
    }

    /**
     * Reloads the film order. Without an order yet (no draft read), the task is still pending and
     * the screen asks again; a failed request toasts and asks again the same way.
     */
    public void loadOrderWithError(long taskId) {
        if (filmOrderId <= 0) {
            taskIdPending.postValue(String.valueOf(taskId));
            return;
        }
        // On success the detail is also kept in generateDetail, so later rebuilds of the scenes
        // use it.
        captionApi.getOrderDetail(filmOrderId, new ResultCallback<ZenreLioOrderDetailResponse>() {
            @Override
            public void onSuccess(ZenreLioOrderDetailResponse data) {
                generateDetail = data;
                generateDetailLiveData.postValue(data);
            }

            @Override
            public void onMessage(String message) {
                ToastUtils.getInstance().show(message);
                taskIdPending.postValue(String.valueOf(taskId));
            }
        });
    }

    /** The scenes' images of the order, as the step's material items (one per scene). */
    public List<MaterialItem> materials() {
        // Each scene method below reads and changes the items through the list returned here.
        return CaptionEditStore.getInstance().getMaterialItems();
    }

    /**
     * Lays the order's scenes out as material items, keeping each scene's chosen picture and clip
     * while they are still listed; a scene without a choice takes its newest picture and clip.
     */
    public void buildClipsFromScenes() {
        ZenreLioOrderDetailResponse detail = generateDetail;
        if (detail == null || detail.getSceneList() == null) {
            return;
        }
        List<MaterialItem> items = materials();
        List<ZenreLioOrderDetailResponse.SceneListBean> scenes = detail.getSceneList();
        // Items are matched to scenes by position and trimmed or padded to the scene count: with
        // five items and three scenes the last two are removed; with two items and three scenes
        // one new MaterialItem is added.
        while (items.size() > scenes.size()) {
            items.remove(items.size() - 1);
        }
        for (int i = 0; i < scenes.size(); i++) {
            if (items.size() <= i) {
                items.add(new MaterialItem());
            }
            MaterialItem item = items.get(i);
            // A kept id is looked up only among this scene's pictures; an id not found there falls
            // back to the scene's last picture.
            ZenreLioOrderDetailResponse.SceneListBean.ImageListBean image = findImage(scenes.get(i), item.getImageId());
            if (image == null) {
                image = newest(scenes.get(i).getImageList());
            }
            ZenreLioOrderDetailResponse.SceneListBean.ImageListBean.VideoListBean video = null;
            if (image != null) {
                video = findVideo(image, item.getVideoId());
                if (video == null) {
                    video = newest(image.getVideoList());
                }
            }
            item.setImageId(image == null ? 0 : image.getId());
            // URLs are filled only for genState 20, so a picture or clip in any other state shows
            // no URL; the clip's cover URL follows the clip's state, not the picture's.
            item.setImageUrl(image == null || image.getGenState() != 20 ? null : image.getImageRemotePath());
            item.setVideoId(video == null ? 0 : video.getId());
            item.setVideoUrl(video == null || video.getGenState() != 20 ? null : video.getVideoRemotePath());
            item.setClipImageUrl(video == null || video.getGenState() != 20 ? null : item.getImageUrl());
            // type takes the picture's genState on step 0 and the clip's on any other step; a
            // missing picture or clip gives 0.
            item.setType(generateStep == 0 ? (image == null ? 0 : image.getGenState()) : (video == null ? 0 : video.getGenState()));
        }
    }

    /**
     * The last element is taken as newest; a null or empty list gives null.
     */
    private static <T> T newest(List<T> list) {
        return list == null || list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /**
     * First picture in the scene with that id, or null when the scene has no list or none matches.
     */
    private static ZenreLioOrderDetailResponse.SceneListBean.ImageListBean findImage(ZenreLioOrderDetailResponse.SceneListBean scene, long id) {
        if (scene.getImageList() != null) {
            for (ZenreLioOrderDetailResponse.SceneListBean.ImageListBean image : scene.getImageList()) {
                if (image.getId() == id) {
                    return image;
                }
            }
        }
        return null;
    }

    /**
     * First clip of the picture with that id, or null when the picture has no list or none
     * matches.
     */
    private static ZenreLioOrderDetailResponse.SceneListBean.ImageListBean.VideoListBean findVideo(ZenreLioOrderDetailResponse.SceneListBean.ImageListBean image, long id) {
        if (image.getVideoList() != null) {
            for (ZenreLioOrderDetailResponse.SceneListBean.ImageListBean.VideoListBean video : image.getVideoList()) {
                if (video.getId() == id) {
                    return video;
                }
            }
        }
        return null;
    }

    /**
     * The screen's state for the order: 4 while no scene has a picture yet; on the image step 1
     * while every picture is being drawn, 2 while some are, 3 when all are done, -1 when all
     * failed; on the clip step 5 while a clip is being made, else 6.
     */
    public int checkGenerationStatus(android.content.Context context, ZenreLioOrderDetailResponse detail, int step) {
        // Step and detail are stored first because buildClipsFromScenes reads both fields to
        // rebuild the items.
        generateStep = step;
        generateDetail = detail;
        buildClipsFromScenes();
        List<MaterialItem> items = materials();
        if (detail == null || items.isEmpty()) {
            return 4;
        }
        int working = 0;
        int failed = 0;
        for (MaterialItem item : items) {
            // On step 0 a scene with no picture id returns 4 at once, before the counts finish.
            if (step == 0 && item.getImageId() == 0) {
                return 4;
            }
            // Types 1 to 19 count as working and types above 20 as failed; 0 and 20 count as
            // neither.
            if (item.getType() > 0 && item.getType() < 20) {
                working++;
            } else if (item.getType() > 20) {
                failed++;
            }
        }
        if (step != 0) {
            return working > 0 ? 5 : 6;
        }
        // Example on step 0 with types 10, 10 and 20: working is 2 of 3 and failed is 0, so
        // neither all-failed nor all-working holds and the result is 2. Types 25, 25, 25 give -1,
        // and 20, 20, 20 give 3.
        if (failed == items.size()) {
            return -1;
        }
        if (working == items.size()) {
            return 1;
        }
        return working > 0 ? 2 : 3;
    }

    /** Puts each scene's chosen clip on the draft's video track, in scene order. */
    public void fillTimeline(ZenreLioOrderDetailResponse detail) {
        // Works on the draft held in CaptionEditStore and changes it in place; nothing is saved
        // here, so saveClipEdit must run to keep the result.
        ClipEditInfo info = CaptionEditStore.getInstance().getEditInfo();
        if (info == null || info.getVideo() == null) {
            return;
        }
        if (info.getVideo().getTracks() == null || info.getVideo().getTracks().isEmpty()) {
            List<ClipInfo> tracks = new ArrayList<>();
            tracks.add(new ClipInfo(new ArrayList<>()));
            info.getVideo().setTracks(tracks);
        }
        // Only the first video track is filled; its clip list is trimmed or padded to one clip per
        // scene, as buildClipsFromScenes does for the items.
        List<ClipItemInfo> clips = info.getVideo().getTracks().get(0).getTracks();
        List<MaterialItem> items = materials();
        while (clips.size() > items.size()) {
            clips.remove(clips.size() - 1);
        }
        for (int i = 0; i < items.size(); i++) {
            if (clips.size() <= i) {
                clips.add(new ClipItemInfo());
            }
            MaterialItem item = items.get(i);
            ClipItemInfo clip = clips.get(i);
            clip.setResourceId(item.getVideoId());
            clip.setDownloadUrl(item.getVideoUrl());
            // The editor plays clips from the device: a made clip is fetched once, then put on the track whole.
            clip.setFilePath(null);
            if (!TextUtils.isEmpty(item.getVideoUrl())) {
                String local = CacheFilePaths.getSceneVideoPathByUrl(item.getVideoUrl(), false);
                // The local file counts only when it exists and the streaming SDK returns its file
                // info; otherwise a download starts and the clip keeps no file path. When that
                // download finishes, applyDownloadResult calls fillTimeline again, which then
                // picks the file up.
                NvsAVFileInfo file = new File(local).isFile() ? NvsStreamingContext.getInstance().getAVFileInfo(local) : null;
                if (file == null) {
                    downloadResource(null, SourceType.TYPE_VIDEO, item.getVideoId(), i, item.getVideoUrl());
                } else {
                    clip.setFilePath(local);
                    clip.setDuration(file.getDuration() / 1000);
                    clip.setClipDuration(file.getDuration() / 1000);
                    clip.setClipEndTime(file.getDuration() / 1000);
                    // the draft takes the size of its first clip, as a downloaded project does
                    if (info.getWidth() == 0 || info.getHeight() == 0) {
                        info.setWidth(file.getVideoStreamDimension(0).width);
                        info.setHeight(file.getVideoStreamDimension(0).height);
                    }
                }
            }
            clip.setThumbPath(item.getImageUrl());
            // On step 0 every clip's state is 0; on the clip step it copies the scene's type.
            clip.setGenerateState(generateStep == 0 ? 0 : item.getType());
            // describe comes from detail by position and is left unchanged when detail has no
            // scene at that index.
            if (detail != null && detail.getSceneList() != null && i < detail.getSceneList().size()) {
                clip.setDescribe(detail.getSceneList().get(i).getSceneContent());
            }
        }
    }

    /** Refreshes the scenes from a detail reported while generating. */
    public void refreshGeneratingItems(ZenreLioOrderDetailResponse detail) {
        // A null detail keeps the previous one, and the items are rebuilt from it anyway.
        if (detail != null) {
            generateDetail = detail;
        }
        buildClipsFromScenes();
    }

    /** Marks scene index as being drawn (type 0, picture id) or made into a clip (type 1, clip id). */
    public void markSceneRegenerating(int index, Long id, int type) {
        List<MaterialItem> items = materials();
        if (index < 0 || index >= items.size()) {
            return;
        }
        if (type == 0) {
            items.get(index).setImageId(id == null ? 0 : id);
        } else {
            items.get(index).setVideoId(id == null ? 0 : id);
        }
        // Type 10 falls in the 1 to 19 range that checkGenerationStatus and findGeneratingIndex
        // count as working, so the scene shows as busy until the next rebuild replaces the type.
        items.get(index).setType(10);
    }

    /** Back on the image step: every scene shows its chosen picture, ready. */
    public void markAllReady() {
        generateStep = 0;
        for (MaterialItem item : materials()) {
            // A scene with a picture id gets type 20, the value the selection methods accept,
            // whatever its picture's generation state; a scene without one gets 0.
            item.setType(item.getImageId() == 0 ? 0 : 20);
        }
        sceneChanged.postValue(true);
    }

    /** On to the clip step: each scene shows the state of its chosen picture's clip. */
    public void syncSelectionState(ZenreLioOrderDetailResponse detail) {
        // Setting generateStep to 1 before the rebuild makes each item's type follow its clip
        // rather than its picture.
        generateStep = 1;
        if (detail != null) {
            generateDetail = detail;
        }
        buildClipsFromScenes();
    }

    public String getSceneErrorMessage(ZenreLioOrderDetailResponse detail, int index, int step) {
        // Only step chooses the message: step 0 gets tip_film_expand_error and any other step gets
        // tip_material_add_error.
        return AppContextHolder.getContext().getString(step == 0 ? R.string.tip_film_expand_error : R.string.tip_material_add_error);
    }

    /** {0, 0} when every scene has a ready picture; else {1, scene} without one, {2, scene} still drawn. */
    public int[] findFirstVideoSelection() {
        List<MaterialItem> items = materials();
        for (int i = 0; i < items.size(); i++) {
            // A scene without a picture, or with a type above 20, gives {1, i}; otherwise any type
            // other than 20 gives {2, i}. Example: types 20, 10, 25 give {2, 1}, because scene 1
            // is reached before scene 2.
            if (items.get(i).getImageId() == 0 || items.get(i).getType() > 20) {
                return new int[] {1, i};
            }
            if (items.get(i).getType() != 20) {
                return new int[] {2, i};
            }
        }
        return new int[] {0, 0};
    }

    /** {0, 0} when every scene has a ready clip; else {1, scene} without one, {2, scene} still made. */
    public int[] findFirstPlayableSelection() {
        List<MaterialItem> items = materials();
        // clips is the store's clip list, matched to items by position; a scene past its end
        // counts as not yet playable.
        List<ClipItemInfo> clips = CaptionEditStore.getInstance().getClipItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getVideoId() == 0 || items.get(i).getType() > 20) {
                return new int[] {1, i};
            }
            // a clip not yet on the device is still coming, as one being made
            if (items.get(i).getType() != 20 || i >= clips.size() || TextUtils.isEmpty(clips.get(i).getFilePath())) {
                return new int[] {2, i};
            }
        }
        return new int[] {0, 0};
    }

    /**
     * True also when there are no items.
     */
    public boolean isAllVideoIdsEmpty() {
        for (MaterialItem item : materials()) {
            if (item.getVideoId() != 0) {
                return false;
            }
        }
        return true;
    }

    /** The first scene being drawn or made into a clip, or -1. */
    public int findGeneratingIndex() {
        List<MaterialItem> items = materials();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getType() > 0 && items.get(i).getType() < 20) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Counts items with any image URL, which after applyDownloadResult may be a local path instead
     * of a remote one.
     */
    public int countReadyImages(ZenreLioOrderDetailResponse detail) {
        int n = 0;
        for (MaterialItem item : materials()) {
            n += item.getImageUrl() != null ? 1 : 0;
        }
        return n;
    }

    /**
     * Counts items with a clip URL; buildClipsFromScenes and applyGeneratedImage set one only for
     * genState 20.
     */
    public int countReadyVideos(ZenreLioOrderDetailResponse detail) {
        int n = 0;
        for (MaterialItem item : materials()) {
            n += item.getVideoUrl() != null ? 1 : 0;
        }
        return n;
    }

    /**
     * 5 maps to 16:9 and 3 to 1:1; every other code, including 1, gives 9:16.
     */
    public String ratioToLabel(int aspectRatio) {
        return aspectRatio == 5 ? "16:9" : aspectRatio == 3 ? "1:1" : "9:16";
    }

    /** The chosen pictures of all scenes. */
    public List<Long> getSelectedImageIds() {
        // Ids come in scene order; a picture chosen for two scenes appears twice.
        List<Long> ids = new ArrayList<>();
        for (MaterialItem item : materials()) {
            if (item.getImageId() != 0) {
                ids.add(item.getImageId());
            }
        }
        return ids;
    }

    /** The chosen, ready pictures of the scenes that have no clip yet. */
    public List<Long> listPendingImageIds() {
        List<Long> ids = new ArrayList<>();
        for (MaterialItem item : materials()) {
            // The URL test keeps pictures whose URL was set, either by genState 20 or by a
            // finished download.
            if (item.getImageId() != 0 && item.getVideoId() == 0 && item.getImageUrl() != null) {
                ids.add(item.getImageId());
            }
        }
        return ids;
    }

    /** One clip request per picture id, prompted with its scene's text. */
    public List<ImageRequestBean> buildImageRequests(ZenreLioOrderDetailResponse detail, List<Long> ids) {
        List<ImageRequestBean> out = new ArrayList<>();
        List<MaterialItem> items = materials();
        for (int i = 0; i < items.size(); i++) {
            // Matching runs over the scenes, so the output follows scene order rather than the
            // order of ids, and an id that no scene holds is dropped.
            if (ids.contains(items.get(i).getImageId())) {
                // The prompt is the scene text at the same index, or an empty string when detail
                // has no scene there.
                String prompt = detail != null && detail.getSceneList() != null && i < detail.getSceneList().size()
                        ? detail.getSceneList().get(i).getSceneContent() : "";
                out.add(new ImageRequestBean(items.get(i).getImageId(), prompt));
            }
        }
        return out;
    }

    /** Makes a clip from each of the pictures ids (see batchGenerate). */
    public void batchRedo(List<Long> ids, long orderId, long taskId) {
        // Prompts come from generateDetail, the detail the items were last built from.
        batchGenerate(buildImageRequests(generateDetail, ids), orderId, taskId);
    }

    /** Asks for the clips of requests at once; the order is reloaded and the credits refreshed. */
    public void batchGenerate(List<ImageRequestBean> requests, long orderId, long taskId) {
        try {
            // On success the order is reloaded through loadOrderWithError with taskId, which posts
            // either the new detail or the task id; a refused request only toasts.
            captionApi.generateBatchVideos(requests, orderId, new ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    captionApi.getProUserInfo(null);
                    loadOrderWithError(taskId);
                }

                @Override
                public void onMessage(String message) {
                    ToastUtils.getInstance().show(message);
                }
            });
        } catch (JSONException e) {
            // generateBatchVideos is declared to throw JSONException, which is shown as a toast.
            ToastUtils.getInstance().show(e.getMessage());
        }
    }

    /** Moves the order on a step (pictures to clips); the result goes to getSubmitOrderResult. */
    public void submitOrder(long orderId) {
        captionApi.refreshOrder(orderId, new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                captionApi.getProUserInfo(null);
                submitOrderResult.postValue(true);
            }

            @Override
            public void onMessage(String message) {
                ToastUtils.getInstance().show(message);
                submitOrderResult.postValue(false);
            }
        });
    }

    /** Draws the scene's picture again from text; the new picture's id goes to getImageGenerateStarted. */
    public void recreateImage(long orderId, long sceneId, String text) {
        // A failure only toasts, so imageGenerateStarted gets nothing.
        captionApi.recreateSceneImage(orderId, sceneId, text, new ResultCallback<ZenreLioImageRecreateResponse>() {
            @Override
            public void onSuccess(ZenreLioImageRecreateResponse data) {
                captionApi.getProUserInfo(null);
                imageGenerateStarted.postValue(data.getImageId());
            }

            @Override
            public void onMessage(String message) {
                ToastUtils.getInstance().show(message);
            }
        });
    }

    /** Redraws picture imageId by the edit prompt; the new picture's id goes to getImageGenerateStarted. */
    public void editImage(long imageId, String prompt) {
        // Reports the same way as recreateImage: the new id is posted only on success.
        captionApi.editImage(imageId, prompt, new ResultCallback<ZenreLioEditImageResponse>() {
            @Override
            public void onSuccess(ZenreLioEditImageResponse data) {
                captionApi.getProUserInfo(null);
                imageGenerateStarted.postValue(data.getImageId());
            }

            @Override
            public void onMessage(String message) {
                ToastUtils.getInstance().show(message);
            }
        });
    }

    /**
     * Makes a clip of picture imageId; the clip's id goes to getVideoGenerateStarted for a scene's
     * first clip, else to getVideoRegenerateStarted.
     */
    public void recreateVideo(long imageId, long orderId, String text, long taskId) {
        // first stays true unless some scene already holds this picture with a clip id. Example: a
        // scene holding picture 7 with clip 12 sends the result to videoRegenerateStarted; with
        // clip 0 it goes to videoGenerateStarted.
        boolean first = true;
        for (MaterialItem item : materials()) {
            if (item.getImageId() == imageId && item.getVideoId() != 0) {
                first = false;
            }
        }
        // The decision is made before the request and copied to a final local, since the callback
        // can only capture effectively final variables.
        final boolean firstClip = first;
        captionApi.recreateVideoFromImage(imageId, orderId, text, new ResultCallback<ZenreLioVideoRecreateResponse>() {
            @Override
            public void onSuccess(ZenreLioVideoRecreateResponse data) {
                captionApi.getProUserInfo(null);
                (firstClip ? videoGenerateStarted : videoRegenerateStarted).postValue(data.getVideoId());
            }

            @Override
            public void onMessage(String message) {
                ToastUtils.getInstance().show(message);
            }
        });
    }

    /** What the prompt dialog edits for scene index on step (mode 0 picture, 1 first clip, 2 new clip). */
    public SceneData buildSceneRequest(ZenreLioOrderDetailResponse detail, int index, int step) {
        SceneData data = new SceneData();
        List<MaterialItem> items = materials();
        // With no detail, or an index past the scenes, an empty SceneData is returned.
        if (detail == null || detail.getSceneList() == null || index >= detail.getSceneList().size()) {
            return data;
        }
        ZenreLioOrderDetailResponse.SceneListBean scene = detail.getSceneList().get(index);
        data.sceneId = scene.getId();
        data.content = scene.getSceneContent();
        // roleText is filled with the scene text as well, the same value as content.
        data.roleText = scene.getSceneContent();
        if (index < items.size()) {
            MaterialItem item = items.get(index);
            // Example: on step 1 a scene with clip id 0 gives mode 1 and one with a clip gives
            // mode 2; step 0 always gives 0.
            data.mode = step == 0 ? 0 : (item.getVideoId() == 0 ? 1 : 2);
            data.coverUrl = item.getImageUrl();
            data.status = item.getType();
            data.roleId = item.getImageId();
        }
        return data;
    }

    /** Saves a scene picture or clip on the device (once at a time); the file goes to getDownloadFinished. */
    public void downloadResource(android.content.Context context, SourceType type, long id, int index, String url) {
        // The target path comes from the URL and the type, and it is also the key in downloading.
        String path = type == SourceType.TYPE_VIDEO ? CacheFilePaths.getSceneVideoPathByUrl(url, false)
                : CacheFilePaths.getSceneImagePathByUrl(url, false);
        // add returns false when the path is already being fetched, so a second request for it
        // returns at once.
        if (!downloading.add(path)) {
            return;
        }
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The path is freed on failure so a later call can retry; nothing is posted.
                downloading.remove(path);
                LogUtils.error("ZenreLio", "download failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        return;
                    }
                    // Bytes go to a _temp file first and are renamed to path only after the stream
                    // closes, so the target name appears only after the whole write.
                    File file = new File(path + "_temp");
                    // mkdirs creates the cache folders on first use.
                    file.getParentFile().mkdirs();
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        out.write(body.bytes());
                    }
                    file.renameTo(new File(path));
                    downloadFinished.postValue(new DownloadResult(index, id, path));
                } finally {
                    // The path is freed on every outcome, including a failed status, which posts
                    // nothing.
                    downloading.remove(path);
                }
            }
        });
    }

    /**
     * A concurrent set because entries are added on the caller's thread and removed on OkHttp's
     * threads.
     */
    private final java.util.Set<String> downloading = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** A saved picture takes the place of its URL on the scene that still shows it; a saved clip goes on the draft. */
    public void applyDownloadResult(DownloadResult result) {
        List<MaterialItem> items = materials();
        // A result is treated as the scene's clip when its path equals the local path of that
        // scene's current clip URL; the whole timeline is then refilled, which now finds the file.
        if (result != null && result.index >= 0 && result.index < items.size() && !TextUtils.isEmpty(items.get(result.index).getVideoUrl())
                && result.path.equals(CacheFilePaths.getSceneVideoPathByUrl(items.get(result.index).getVideoUrl(), false))) {
            fillTimeline(generateDetail);
            return;
        }
        // Otherwise it is used as the scene's picture only if the scene still holds that picture
        // id; a result for a picture since replaced is ignored.
        if (result != null && result.index >= 0 && result.index < items.size() && items.get(result.index).getImageId() == result.id) {
            items.get(result.index).setImageUrl(result.path);
        }
    }

    /** Chooses picture item for scene index; true when the scene changed. */
    public boolean applyImageToScene(ZenreLioOrderDetailResponse detail, ImageItem item, int index) {
        List<MaterialItem> items = materials();
        // Choosing the picture the scene already has returns false and changes nothing.
        if (item == null || index < 0 || index >= items.size() || items.get(index).getImageId() == item.getId()) {
            return false;
        }
        MaterialItem material = items.get(index);
        material.setImageId(item.getId());
        material.setImageUrl(item.getImageUrl());
        // A new picture clears the clip id, its URL and its cover, and type takes the picture
        // item's type.
        material.setVideoId(0);
        material.setVideoUrl(null);
        material.setClipImageUrl(null);
        material.setType(item.getType());
        return true;
    }

    /** Chooses clip video (made from picture imageId) for scene index. */
    public void applyGeneratedImage(ZenreLioOrderDetailResponse detail, ZenreLioOrderDetailResponse.SceneListBean.ImageListBean.VideoListBean video, long imageId, int index) {
        List<MaterialItem> items = materials();
        if (video == null || index < 0 || index >= items.size()) {
            return;
        }
        MaterialItem material = items.get(index);
        material.setVideoId(video.getId());
        // The clip URL is kept only for genState 20, so choosing a clip in any other state leaves
        // the scene without a clip URL.
        material.setVideoUrl(video.getGenState() == 20 ? video.getVideoRemotePath() : null);
        // When the clip was made from a picture other than the scene's current one, that picture
        // becomes the scene's picture, looked up in detail; if it is not found there, its URL is
        // null.
        if (material.getImageId() != imageId && detail != null && detail.getSceneList() != null && index < detail.getSceneList().size()) {
            ZenreLioOrderDetailResponse.SceneListBean.ImageListBean image = findImage(detail.getSceneList().get(index), imageId);
            material.setImageId(imageId);
            material.setImageUrl(image == null ? null : image.getImageRemotePath());
        }
        // The cover URL is the picture URL only while the clip has a URL.
        material.setClipImageUrl(material.getVideoUrl() == null ? null : material.getImageUrl());
        material.setType(video.getGenState());
        sceneChanged.postValue(true);
    }

}
