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
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.ClipInfo;
import ai.ixtero.caption.comm.model.ClipItemWrapInfo;
import ai.ixtero.caption.comm.model.VideoRatio;
import ai.ixtero.caption.comm.model.response.ZenreLioCreateOrderResponse;
import ai.ixtero.caption.comm.model.response.ZenreLioOrderDetailResponse;
import ai.ixtero.caption.comm.model.response.ZenreLioRoleBean;
import ai.ixtero.caption.comm.model.response.GetAiStoryResponse;
import ai.ixtero.caption.comm.net.BaseResponse;
import ai.ixtero.caption.comm.utils.CacheFilePaths;
import ai.ixtero.caption.comm.utils.MediaFilePaths;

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

public class ZenreLioViewModel2 extends BaseViewModel {
    public final MutableLiveData<Long> editIdLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> updateSuccessLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> submitSuccessLiveData = new MutableLiveData<>();
    public final MutableLiveData<ZenreLioCreateOrderResponse> createOrderLiveData = new MutableLiveData<>();
    public final MutableLiveData<ZenreLioOrderDetailResponse> orderDetailLiveData = new MutableLiveData<>();
    public MutableLiveData<ZenreLioStoryJson> storyJsonLiveData = new MutableLiveData<>();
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


    public final MutableLiveData<BaseResponse> scriptLiveData = new MutableLiveData<>();

    public MutableLiveData<BaseResponse> getScriptLiveData() {
        return scriptLiveData;
    }


    public void createScript(String token, int lang, int time, String content, List<ZenreLioRoleBean> roles) {
        captionApi.createAiStory(token, lang, time, content, roles, new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) throws JSONException {
                // Server-side failure and transport failure both toast and post null. Observers
                // see a response only when isSuccess() is true.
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
                // Observers get null for every failure path here: transport error, empty body,
                // missing URL or failed download.
                if (data == null) {
                    LogUtils.error("ZenreLio", "返回数据为空或没有 JSON URL");
                    orderDetailLiveData.postValue(null);
                    return;
                }
                // State 21 posts the detail at once, with no download and no URL check. Every
                // other state needs a non-empty JSON URL.
                if (data.getStoryJsonState() == 21) {
                    orderDetailLiveData.postValue(data);
                    return;
                }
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
        captionApi.pollGenStory(token, new ResultCallback<GetAiStoryResponse>() {
            @Override
            public void onSuccess(GetAiStoryResponse response) throws JSONException {
                // Unlike createScript, the response is posted without checking isSuccess(). Only
                // transport failures post null.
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


    /**
     * Any value other than 16:9 and 1:1, null included, yields "9:16".
     */
    public String ratioToString(RatioType ratio) {
        if (ratio == RatioType.RATIO_16_9) return "16:9";
        else if (ratio == RatioType.RATIO_1_1) return "1:1";
        else return "9:16";
    }

    public final MutableLiveData<BaseResponse> bindStoryLiveData = new MutableLiveData<>();

    public MutableLiveData<ZenreLioCreateOrderResponse> getCreateOrderLiveData() {
        return createOrderLiveData;
    }


    /**
     * Whole minutes print as minutes, anything else as seconds. For example 60 gives "1min", 120
     * gives "2mins", 90 gives "90s" and 0 gives "0mins".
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

    public void loadClipEditInfo(long orderId) {
        // 获取并保存草稿
        clipEditRepository.loadClipEditInfo(orderId, new ResultCallback<ClipEditInfo>() {
            @Override
            public void onMessage(String message) {
                super.onMessage(message);
            }

            @Override
            public void onSuccess(ClipEditInfo data) {
                // The fetched draft is stamped with the current time before saving. The save
                // passes no callback, and a fetch failure is only passed to the base handler.
                data.setLastEditTime(System.currentTimeMillis());
                clipEditRepository.saveClipEditInfo(data, null);
            }
        });
    }

    public MutableLiveData<BaseResponse> getBindStoryLiveData() {
        return bindStoryLiveData;
    }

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
     * Blocking call meant to run inside Single.fromCallable. editId is stored as the draft's local
     * id.
     */
    public final Boolean saveClipInfoSync(long clipOrderId, String key, long editId, long orderId, int videoRatio, String projectName) throws Exception {
        return writeClipEditInfo(clipOrderId, key, editId, orderId, videoRatio, projectName);
    }

    /**
     * 读取本地文件并解析为 ZenreLioStoryJson
     */
    public void loadStoryJson(long orderId) {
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
            public void onError2(String error) {
                LogUtils.error("ZenreLio", "解析 JSON 失败: " + error);
                storyJsonLiveData.postValue(null);
            }

            @Override
            public void onSuccess2(String data) {
                Gson gson = new Gson();
                ZenreLioStoryJson json = gson.fromJson(data, ZenreLioStoryJson.class);
                storyJsonLiveData.postValue(json);
            }
        });
    }

    public void saveStoryJson(long orderId, ZenreLioStoryJson storyJson) {
        writeStoryJsonFile(orderId, storyJson, true);
    }

    /**
     * 写入 JSON 文件，并可选择是否通知结果
     */
    public void writeStoryJsonFile(long orderId, ZenreLioStoryJson storyJson, boolean needCallback) {
        File targetFile = new File(CacheFilePaths.getOrderJsonPath(orderId));

        Gson gson = new Gson();
        String jsonStr = gson.toJson(storyJson);

        FileContentCache.getInstance().writeFileAsync(targetFile.getAbsolutePath(), jsonStr, new FileContentCache.FileWriteCallback() {
            @Override
            public void onSuccess() {
                // With needCallback false the write is silent: neither success nor failure reaches
                // storyFileLiveData.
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

    public void finishStoryEdit(long orderId) {
        captionApi.refreshOrder(orderId, new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) throws JSONException {
                // The pro user info refresh passes no callback, so its result is not awaited.
                // Success is posted regardless.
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

    public void bindStoryJsonFile(long orderId, long storyJsonFileId) {
        captionApi.updateStoryJson(orderId, storyJsonFileId, new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) throws JSONException {
                // The raw response is posted on success, and null on failure after a toast.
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
        // The stored value only ever rises. A lower step never overwrites a higher one.
        int currentMax = PreferenceStore.getInstance().getInt("key_ai_film_max_step");
        if (currentMax < step) {
            PreferenceStore.getInstance().putInt("key_ai_film_max_step", step);
        }
    }


    public void createClipOrder(long orderId, int videoRatio, String projectName) {
        captionApi.createClipOrder(new ResultCallback<Long>() {
            @Override
            public void onMessage(String message) {
                super.onMessage(message);
            }

            @Override
            public void onSuccess(Long data) {
                // Order matters. The row is inserted first so its generated id can be set as
                // localId before videoWorksJsonPath derives the draft key from the request. That
                // same id becomes the edit id.
                CaptionOrder mDownloadRequest = new CaptionOrder();
                mDownloadRequest.userId = UserSessionManager.getInstance().getUserId();
                mDownloadRequest.serverId = data;
                mDownloadRequest.captionState = 0;
                long mediaId = AppDatabase.getInstance().getHistoryDao().insert(mDownloadRequest);
                mDownloadRequest.id = mediaId;
                String key = MediaFilePaths.videoWorksJsonPath(mDownloadRequest);
                scheduleClipEdit(orderId, data, key, mediaId, videoRatio, projectName);

            }
        });
    }

    public final boolean writeClipEditInfo(long clipOrderId, String key, long localId, long orderId, int videoRatio, String projectName) {
        ClipEditInfo mClipEdit = new ClipEditInfo();
        mClipEdit.setVersion(1);
        mClipEdit.setType(2);
        mClipEdit.setClipOrderId(clipOrderId);
        mClipEdit.setId(localId);
        mClipEdit.setProjectName(projectName);
        mClipEdit.setMivoViaOrderId(orderId);
        mClipEdit.setCreateTime(System.currentTimeMillis());
        VideoRatio ratioEnum;
        // Only 1 maps to 9:16 and only 5 to 16:9. Every other value, including 0, falls back to
        // 1:1.
        if (videoRatio == 1) {
            ratioEnum = VideoRatio.RATIO_9_16_tiktok;
        } else if (videoRatio == 5) {
            ratioEnum = VideoRatio.RATIO_16_9_youtube;
        } else {
            ratioEnum = VideoRatio.RATIO_1_1_instagram;
        }
        mClipEdit.setVideoRatio(ratioEnum);
        // The audio side always starts with ten empty tracks, and the video side with none.
        ClipItemWrapInfo mAudio = new ClipItemWrapInfo();
        List<ClipInfo> mClipList = new ArrayList<>();
        mClipList.add(new ClipInfo(new ArrayList<>()));
        mClipList.add(new ClipInfo(new ArrayList<>()));
        mClipList.add(new ClipInfo(new ArrayList<>()));
        mClipList.add(new ClipInfo(new ArrayList<>()));
        mClipList.add(new ClipInfo(new ArrayList<>()));
        mClipList.add(new ClipInfo(new ArrayList<>()));
        mClipList.add(new ClipInfo(new ArrayList<>()));
        mClipList.add(new ClipInfo(new ArrayList<>()));
        mClipList.add(new ClipInfo(new ArrayList<>()));
        mClipList.add(new ClipInfo(new ArrayList<>()));
        mAudio.setTracks(mClipList);
        mClipEdit.setAudio(mAudio);
        ClipItemWrapInfo mVideo = new ClipItemWrapInfo();
        mVideo.setTracks(new ArrayList<>());
        mClipEdit.setVideo(mVideo);
        Gson mGson = new Gson();
        String jsonStr = mGson.toJson(mClipEdit);
        // With an empty or null key nothing is saved and false is returned, so scheduleClipEdit
        // neither navigates nor posts the edit id.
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
        captionApi.createZenreLio(imageAndVideoUsePlaceHolder, orderId, langId, duration, aspectRatio,
                storyContent, roles, new ResultCallback<ZenreLioCreateOrderResponse>() {
                    @Override
                    public void onSuccess(ZenreLioCreateOrderResponse data) throws JSONException {
                        // The response is posted as is, and null after a toast on failure.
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

    public void scheduleClipEdit(long orderId, long clipOrderId, String EditFileKey, long editid, int videoRatio, String projectName) {
        OrderInfo mTask = new OrderInfo();
        mTask.clipOrderId = clipOrderId;
        mTask.orderId = orderId;
        mTask.type = 6;
        // The OrderInfo row is inserted before and regardless of the draft save, even when
        // EditFileKey is null and no draft is written.
        AppDatabase.getInstance().asrTaskDao().insert(mTask);
        // 保存剪辑草稿
        if (EditFileKey != null) {
            // The draft JSON is built and saved on the io scheduler. The event, the edit id and
            // the navigation to the preview screen happen only when the save returns true.
            Single.fromCallable(
                            () -> saveClipInfoSync(clipOrderId, EditFileKey, editid, orderId, videoRatio, projectName))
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
                                // setValue, not postValue, is allowed here because observeOn
                                // switched this callback to the main thread.
                                getEditIdLiveData().setValue(editid);
                                Map<String, Object> params = new HashMap<>();
                                params.put("order_id", orderId);
                                params.put("edit_id", editid);
                                params.put("from", "ZenreLioGenerateScriptActivity"); // = ZenreLioGenerateScriptActivity.class.getSimpleName() once that screen is in the build
                                RouteHelper.navigateWithObjectParams("/module_ai_film/ZenreLioPreviewScriptActivity", params);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Map<String, Object> errors = new HashMap<>();
                            errors.put("step", 3);
                            errors.put("message", e.getLocalizedMessage() + " " + e.getMessage());
                        }
                    });
        }
    }

    public interface DownloadCallback {
        void onDownloaded(File file);

        void onDownloadFailed(String errorMsg);
    }

    public void downloadStoryJson(String url, long orderId, DownloadCallback callback) {
        OkHttpClient client = new OkHttpClient.Builder().build();
        Request request = new Request.Builder().url(url).build();

        // Both callbacks run off the main thread, and onDownloaded runs on the extra writer
        // thread. Callers must use postValue, as fetchOrderDetail does.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The callback may be null. Every report is guarded, so a null callback just drops
                // the result.
                if (callback != null)
                    callback.onDownloadFailed(e.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A non-2xx status or a missing body is reported with the HTTP code, and nothing
                // is written.
                if (!response.isSuccessful() || response.body() == null) {
                    if (callback != null)
                        callback.onDownloadFailed("HTTP 错误: " + response.code());
                    return;
                }

                // 在工作线程写入文件
                try (ResponseBody body = response.body()) {
                    byte[] bytes = body.bytes(); // IO操作仍在这里（在工作线程）
                    File targetFile = new File(CacheFilePaths.getOrderJsonPath(orderId));
                    new Thread(() -> writeFile(targetFile, bytes, callback)).start();
                } catch (Exception e) {
                    if (callback != null)
                        callback.onDownloadFailed("读取 JSON 失败: " + e.getMessage());
                }
            }

            private void writeFile(File file, byte[] data, DownloadCallback callback) {
                // FileOutputStream replaces any existing file for this order. The callback fires
                // only after the write and flush succeed, and any exception becomes
                // onDownloadFailed.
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

}
