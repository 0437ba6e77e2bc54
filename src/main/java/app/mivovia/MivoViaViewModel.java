/*
 * Loads a generated-video order's data through the repositories and publishes each result on its
 * own LiveData for the screen to observe. applyOrderToClip turns a cached order script and its
 * scene list into the shared edit info in CaptionEditStore: one video clip per scene, a voice clip
 * and a repeated music track, with adjustSceneSize fixing the canvas size first. Downloads go to a
 * temporary path and are renamed to the final cache path on success. Clip items are matched by
 * resource id across updateClipItemResource, updateClipItemPath, resetClipItemsByResource and
 * retryFailedResources. A per-order pingback JSON file holds analytics fields that several methods
 * update and the report methods read back; most methods also read and mutate the CaptionEditStore
 * singleton, so its edit info must be loaded first.
 */
package app.mivovia;

import ai.ixtero.caption.ai.video.MivoViaPingbackModel;
import ai.ixtero.caption.base.utils.FileContentCache;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.base.utils.ToastHelper;
import ai.ixtero.caption.comm.data.CommResponse;
import ai.ixtero.caption.comm.download.DownloadService;
import ai.ixtero.caption.comm.effect.common.CaptionEffectUtils;
import ai.ixtero.caption.comm.enums.SourceType;
import ai.ixtero.caption.comm.manager.CountryManager;
import ai.ixtero.caption.comm.manager.EffectManager;
import ai.ixtero.caption.comm.manager.FontManager;
import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.manager.TemplateManager;
import ai.ixtero.caption.comm.model.CaptionAsrModel;
import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.ClipInfo;
import ai.ixtero.caption.comm.model.ClipItemInfo;
import ai.ixtero.caption.comm.model.EffectWholeConfig;
import ai.ixtero.caption.comm.model.caption.TemplateItem;
import ai.ixtero.caption.comm.model.font.FontItem;
import ai.ixtero.caption.comm.model.response.MivoViaMusicResponse;
import ai.ixtero.caption.comm.model.response.AppOrderInfo;
import ai.ixtero.caption.comm.model.response.EffectResponse;
import ai.ixtero.caption.comm.model.response.FontBean;
import ai.ixtero.caption.comm.model.response.SceneVideoHistoryResponse;
import ai.ixtero.caption.comm.model.style.StyleEntity;
import ai.ixtero.caption.comm.utils.CacheFilePaths;
import ai.ixtero.caption.comm.utils.TimeUtils;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import analytics.Analytics;
import base.BaseViewModel;
import app.m3u8.DownloadListener;
import app.m3u8.TemplateDownloadTask;
import app.net.JsonCallback;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MivoViaViewModel extends BaseViewModel {
    /**
     * Set to the loaded edit info on success, and to null when the request reports a message
     * instead.
     */
    public final MutableLiveData<ClipEditInfo> clipEditInfoData = new MutableLiveData<>();
    /**
     * Posted by deleteScene after a successful update, with the keys "sceneId" and "index".
     */
    public final MutableLiveData<Map<String, Long>> sceneIndexData = new MutableLiveData<>();
    public final MutableLiveData<AppOrderInfo.SceneResponse> sceneResponseData = new MutableLiveData<>();
    /**
     * Posted by saveSceneVideo, with the key "videoId" holding the id the server returned and
     * "index" the caller's index.
     */
    public final MutableLiveData<Map<String, Long>> videoIndexData = new MutableLiveData<>();
    public final MutableLiveData<SceneVideoHistoryResponse.SceneVideoInfo> sceneVideoInfoData = new MutableLiveData<>();
    public final MutableLiveData<AppOrderInfo> orderInfoData = new MutableLiveData<>();
    /**
     * Receives the music id (cast to int) after a music download is renamed into place, or -1 when
     * the download fails.
     */
    public final MutableLiveData<Integer> downloadResultData = new MutableLiveData<>();
    /**
     * Posted after a scene image or video download succeeds, with the keys "id", "filePath" (the
     * final path) and "remoteUrl".
     */
    public final MutableLiveData<Map<String, Object>> resourceMapData = new MutableLiveData<>();
    /**
     * Both effect lists start with a placeholder item whose id is 0, followed by the server's
     * items.
     */
    public final MutableLiveData<List<EffectResponse.EffectItem>> effectListData = new MutableLiveData<>();
    public final MutableLiveData<List<EffectResponse.EffectItem>> extraEffectListData = new MutableLiveData<>();
    /**
     * Posted with an effect id once a font the effect needs for the caption language is already on
     * disk.
     */
    public final MutableLiveData<Integer> templateIdData = new MutableLiveData<>();
    /**
     * Set to true when a font has to be downloaded for an effect that was fetched without being
     * applied.
     */
    public final MutableLiveData<Boolean> needProData = new MutableLiveData<>();
    /**
     * Effect fetched, but not applied, by ensureDefaultEffect when it is not yet downloaded.
     */
    public final static int DEFAULT_EFFECT_ID = 1027;

    /**
     * Shared instance used for the order-detail cache and setOrderPingback; other pingback methods
     * create their own Gson.
     */
    public Gson gson = new Gson();

    /**
     * Only downloads the effect and its fonts; isCurrent is false, so the current caption effect
     * stays as it is.
     */
    public void ensureDefaultEffect(Context context,int languageId) {
        if (!EffectManager.isTemplateDownloaded(DEFAULT_EFFECT_ID)) {
            fetchEffect(context, DEFAULT_EFFECT_ID, false,languageId);
        }
    }

    //生成transclipItemInfo;
    public final ClipItemInfo buildClipItem(long def, long end, AppOrderInfo.SceneResponse sceneResponse, List<AppOrderInfo.SceneResponse> sceneResponseList) {
        // Builds one video-track clip for a scene spanning def to end milliseconds of the script
        // timeline.
        ClipItemInfo clipItemInfo = new ClipItemInfo();
        AppOrderInfo.ImageToVideoResponse videoResponse = sceneResponse.getAiImageToVideoResponse();
        String path;
        // With no image-to-video response, the scene image is used and its length is the script
        // span.
        if (videoResponse == null) {
            path = CacheFilePaths.getSceneImagePathByUrl(sceneResponse.getImageUrl(), false);
            clipItemInfo.setType(1);
            clipItemInfo.setDuration(end - def);
            clipItemInfo.setResourceLink(sceneResponse.getImageUrl());
            clipItemInfo.setGenerateState(sceneResponse.getState());
        } else {
            // Only state 20 selects the generated video; any other state falls back to the scene
            // image, like the branch above.
            if (videoResponse.getState() != 20) {
                path = CacheFilePaths.getSceneImagePathByUrl(sceneResponse.getImageUrl(), false);
                clipItemInfo.setType(1);
                clipItemInfo.setDuration(end - def);
                clipItemInfo.setResourceLink(sceneResponse.getImageUrl());
                clipItemInfo.setGenerateState(sceneResponse.getState());
            } else {
                path = CacheFilePaths.getSceneVideoPathByUrl(videoResponse.getVideoUrl(), false);
                clipItemInfo.setType(0);
                // The video length comes from the response in seconds, e.g. 6 becomes 6000 ms,
                // while the trim below still uses the script span.
                clipItemInfo.setDuration(videoResponse.getDuration() * 1000L);
                clipItemInfo.setResourceLink(videoResponse.getVideoUrl());
                clipItemInfo.setGenerateState(videoResponse.getState());
            }
        }

        clipItemInfo.setFilePath(path);
        clipItemInfo.setDescribe(sceneResponse.getImageDescription());

        // The trim window always runs from 0 to end - def, whichever media was chosen; e.g. a
        // scene from 2000 to 7000 ms gets a 5000 ms clip even when its video lasts 6000 ms.
        long duration = end - def;
        clipItemInfo.setClipDuration(duration);
        clipItemInfo.setThumbPath(path);
        clipItemInfo.setClipStartTime(0);
        clipItemInfo.setClipEndTime(duration);
        clipItemInfo.setClipDuration(duration);

        clipItemInfo.setBtInClip(0);
        clipItemInfo.setBtInFile(0);
        clipItemInfo.setResourceSource(0);
        //宽高为0时，使用其他场景的宽高
        if (sceneResponse.getWidth() != 0 && sceneResponse.getHeight() != 0) {
            clipItemInfo.setWidth(sceneResponse.getWidth());
            clipItemInfo.setHeight(sceneResponse.getHeight());
        } else {
            // The loop does not stop at the first match, so the last other scene with a non-zero
            // size sets the size; if none has one, width and height are left unset.
            for (AppOrderInfo.SceneResponse otherScene : sceneResponseList) {
                if (otherScene.getWidth() != 0 && otherScene.getHeight() != 0) {
                    clipItemInfo.setWidth(otherScene.getWidth());
                    clipItemInfo.setHeight(otherScene.getHeight());
                }
            }
        }

        // The check uses the final path, not the temporary download path, so a file still
        // downloading counts as missing and gives video state -1.
        File file = new File(path);
        if (!file.exists()) {
            clipItemInfo.setVideoState(-1);

        } else {
            clipItemInfo.setVideoState(0);
        }
        return clipItemInfo;

    }

    /**
     * Downloads an effect package, then optionally applies it and fetches the fonts it binds to
     * the caption language.
     */
    public void downloadEffectFonts(Context context, EffectResponse.EffectItem item, boolean isCurrent,int languageId) {
        new TemplateDownloadTask(item, new DownloadListener() {
            @Override
            public void onSuccess(String path) {
                DownloadListener.super.onSuccess(path);
                try {
                    DownloadListener.super.onSuccess(path);
                    // The config is read only after the package download succeeds; with no config,
                    // nothing is applied or posted.
                    EffectWholeConfig config = EffectManager.getInstance().loadWholeConfig(item.getId());
                    if (config == null) {
                        return;
                    }
                    //设置特效
                    if (isCurrent) {
                        // Applying the effect happens before the font check, so the effect is set
                        // even while its fonts are still downloading.
                        CaptionEffectUtils.updateEffectConfig(context, EffectManager.getInstance().getConfigItem(item.getId()));
                    }
                    //下载字体
                    List<FontBean.EffectFontConfig> fontConfigList = config.getFontConfigList();
                    // Only the first font configuration of the effect is considered.
                    if (!fontConfigList.isEmpty()) {
                        FontBean.EffectFontConfig fontConfig = fontConfigList.get(0);
                        List<FontBean.FontConfig> list = fontConfig.getFontList();
                        // The caller's language is replaced by the current caption's language when
                        // applying; applyDefaultCaption relies on this by passing -1.
                        int lanId = languageId;
                        if (isCurrent && CaptionEditStore.getInstance().getCaptionInfo() != null) {
                            lanId = CaptionEditStore.getInstance().getCaptionInfo().getLanguageId();
                        }
                        // Every font bound to the language is checked, so templateIdData may be
                        // posted once per bound font already on disk.
                        for (FontBean.FontConfig font : list) {
                            if (font.getFontBindLanguage().contains(lanId)) {
                                long fontId = font.getFontItem().getId();
                                FontItem fontItem = FontManager.getInstance().getFontItemById((int) fontId);
                                if (TextUtils.isEmpty(fontItem.getFontFileLocalPath())) {
                                    FontManager.getInstance().downloadFont(fontItem);
                                    if (!isCurrent){
                                        needProData.setValue(true);
                                    }
                                }else{
                                    if (isCurrent){
                                        templateIdData.setValue((int) item.getId());
                                    }
                                }
                            }
                        }

                    }
                } catch (Exception ignored) {
                }
            }
        }).execute();
    }

    //下载音乐
    public void downloadMusicResource(Context context, long id, String remotePath) {

        // Music is downloaded to the temporary path and renamed to the final path, the same
        // two-path scheme as downloadSourceFile.
        LogUtils.logVerbose("downloadResource", "want download music resource id = " + id);
        String path = CacheFilePaths.getMusicPath(id, true);
        String finalPath = CacheFilePaths.getMusicPath(id, false);
        File file = new File(path);
        File finalFile = new File(finalPath);
        // The download is skipped when either the temporary or the final file already exists, and
        // then no result is posted.
        if (!file.exists() && !finalFile.exists()) {
            LogUtils.logVerbose("downloadResource", "want download source type id = " + id);
            DownloadService.download(remotePath, path, new DownloadListener() {

                @Override
                public void onStart(String path) {
                    DownloadListener.super.onStart(path);
                }

                @Override
                public void onSuccess(String path) {
                    DownloadListener.super.onSuccess(path);
                    // The rename result is not checked, so the id is posted even if the file could
                    // not be moved.
                    new File(path).renameTo(new File(finalPath));
                    downloadResultData.setValue((int) id);
                    LogUtils.logVerbose("downloadResource", "download success finish id = " + id);
                }

                @Override
                public void onCancel() {
                    DownloadListener.super.onCancel();
                }

                @Override
                public void onFailure(String mag) {
                    DownloadListener.super.onFailure(mag);
                    downloadResultData.setValue(-1);
                    LogUtils.logVerbose("downloadResource", "download failed id = " + id);
                }
            });
            // The listener is registered first and the service started afterwards for the queued
            // download to run.
            DownloadService.startDownloadService(context);
        }

    }

    /**
     * Only scene images and scene videos have cache paths; any other source type returns without
     * downloading.
     */
    public void downloadSourceFile(Context context, long id, String remotePath, SourceType sourceType) {
        String path;
        String finalPath;
        if (sourceType == SourceType.TYPE_SCENE) {
            path = CacheFilePaths.getSceneImagePathByUrl(remotePath, true);
            finalPath = CacheFilePaths.getSceneImagePathByUrl(remotePath, false);
        } else if (sourceType == SourceType.TYPE_VIDEO) {
            path = CacheFilePaths.getSceneVideoPathByUrl(remotePath, true);
            finalPath = CacheFilePaths.getSceneVideoPathByUrl(remotePath, false);
        } else {
            path = null;
            finalPath = null;
        }
        if (path == null) {
            return;
        }
        // A file already at the final path ends the call, so a resource is downloaded at most once
        // until that file is removed.
        File file = new File(finalPath);
        if (file.exists()) {
            return;
        }

        // A leftover temporary file is removed so the new download starts from an empty file.
        File tempFile = new File(path);
        if (tempFile.exists()) {
            tempFile.delete();
        }

        LogUtils.logVerbose("downloadResource", "开始下载 filePath = " + finalPath);

        DownloadService.download(remotePath, path, new DownloadListener() {

            @Override
            public void onStart(String path) {
                DownloadListener.super.onStart(path);
            }

            @Override
            public void onSuccess(String path) {
                DownloadListener.super.onSuccess(path);
                LogUtils.logVerbose("downloadResource", "下载完成 filePath = " + path);
                new File(path).renameTo(new File(finalPath));
                // The map is raw-typed and mixes a long id with string paths, which matches the
                // Map<String, Object> LiveData.
                Map map = new HashMap<>();
                map.put("id", id);
                map.put("filePath", finalPath);
                map.put("remoteUrl", remotePath);
                resourceMapData.setValue(map);
            }

            @Override
            public void onCancel() {
                DownloadListener.super.onCancel();
            }

            @Override
            public void onFailure(String mag) {
                // Failures are only logged; resourceMapData is not posted, so observers see no
                // result for a failed resource.
                DownloadListener.super.onFailure(mag);
                LogUtils.logVerbose("downloadResource", "下载失败 errorInfo = " + mag);
            }
        });
        DownloadService.startDownloadService(context);
    }

    public MutableLiveData<AppOrderInfo> getOrderInfo() {
        return orderInfoData;
    }

    //下载模版文件
    public void fetchEffect(Context context, long id, boolean isCurrent,int languageId) {
        // Without loaded edit info the request is not sent at all.
        ClipEditInfo info = CaptionEditStore.getInstance().getEditInfo();
        if (info == null) {
            return;
        }
        List<Long> idList = new ArrayList<>();
        idList.add(id);
        // The id list is sent in its toString form, e.g. "[1027]" for the default effect.
        captionRepository.getEffectsByIds(idList.toString(), new JsonCallback<List<EffectResponse.EffectItem>>() {
            @Override
            public void onMessage(String message) {
                super.onMessage(message);
            }

            @Override
            public void onSuccess(List<EffectResponse.EffectItem> data) {
                if (data != null && !data.isEmpty()) {
                    // Only the first returned item is downloaded; an empty or null list ends the
                    // request quietly.
                    downloadEffectFonts(context, data.get(0), isCurrent,languageId);
                }
            }
        });

    }

    public MutableLiveData<Map<String, Long>> getSceneIndexMap() {
        return sceneIndexData;
    }

    public MutableLiveData<Map<String, Long>> getVideoIndexMap() {
        return videoIndexData;
    }

    public MutableLiveData<Integer> getDownloadResult() {
        return downloadResultData;
    }

    public MutableLiveData<Map<String, Object>> getResourceMap() {
        return resourceMapData;
    }

    //加载编辑信息
    public void loadClipEdit(long clipEditId) {
        // Either outcome updates clipEditInfoData, so an observer can tell a failure by a null
        // value.
        clipEditRepository.loadClipEditInfo(clipEditId, new JsonCallback<ClipEditInfo>() {
            @Override
            public void onMessage(String message) {
                super.onMessage(message);
                clipEditInfoData.setValue(null);
            }

            @Override
            public void onSuccess(ClipEditInfo data) {
                clipEditInfoData.setValue(data);
            }
        });
    }

    public MutableLiveData<ClipEditInfo> getClipEditInfo() {
        return clipEditInfoData;
    }

    /**
     * Linear search that returns the first item with the id, or null when none matches.
     */
    public EffectResponse.EffectItem findEffectById(long effectId, List<EffectResponse.EffectItem> effects) {
        for (EffectResponse.EffectItem effect : effects) {
            if (effect.getId() == effectId) {
                return effect;
            }
        }
        return null;
    }

    //加载特效列表
    public void loadEffectList() {
        // The placeholder with id 0 is added before the request, so a successful response with no
        // items still yields a one-item list.
        List<EffectResponse.EffectItem> effects = new ArrayList<>();
        EffectResponse.EffectItem defaultEffectItem = new EffectResponse.EffectItem();
        defaultEffectItem.setId(0);
        effects.add(defaultEffectItem);
        // A message callback posts nothing, so effectListData stays unchanged when the request
        // fails.
        captionRepository.getEffectList(new JsonCallback<List<EffectResponse.EffectItem>>() {
            @Override
            public void onMessage(String msg) {
                super.onMessage(msg);
            }

            @Override
            public void onSuccess(List<EffectResponse.EffectItem> data) {
                if (data != null && !data.isEmpty()) {
                    effects.addAll(data);
                }
                effectListData.setValue(effects);
            }
        });
    }

    public MutableLiveData<List<EffectResponse.EffectItem>> getEffectList() {
        return effectListData;
    }

    public void loadExtraEffectList() {
        // Same scheme as loadEffectList, but with featured effects and extraEffectListData.
        List<EffectResponse.EffectItem> effects = new ArrayList<>();
        EffectResponse.EffectItem defaultEffectItem = new EffectResponse.EffectItem();
        defaultEffectItem.setId(0);
        effects.add(defaultEffectItem);
        captionRepository.getFeaturedEffects(new JsonCallback<List<EffectResponse.EffectItem>>() {
            @Override
            public void onMessage(String msg) {
                super.onMessage(msg);
            }

            @Override
            public void onSuccess(List<EffectResponse.EffectItem> data) {
                if (data != null && data.size() > 0) {
                    effects.addAll(data);
                }
                extraEffectListData.setValue(effects);
            }
        });
    }

    public MutableLiveData<List<EffectResponse.EffectItem>> getExtraEffectList() {
        return extraEffectListData;
    }

    /**
     * Reads the first clip of the audio track at index 1 and returns its file's base name as a
     * number, e.g. ".../123.mp3" gives 123.
     */
    public long getCurrentClipEditId() {
        List<ClipInfo> audioTrackList = CaptionEditStore.getInstance().getAudioTracks();
        // Fewer than two audio tracks, an empty track, an empty path or a non-numeric name all
        // give 0.
        if (audioTrackList != null && audioTrackList.size() >= 2) {
            if (audioTrackList.get(1).getTracks().isEmpty()) {
                return 0;
            }
            String musicPath = audioTrackList.get(1).getTracks().get(0).getFilePath();
            if (TextUtils.isEmpty(musicPath)) {
                return 0;
            }
            File file = new File(musicPath);
            String name = file.getName();
            int lastDotIndex = name.lastIndexOf(".");
            // The text before the last dot is parsed, so a name without a dot gives a lastIndexOf
            // result of -1.
            name = name.substring(0, lastDotIndex);
            try {
                return Long.parseLong(name);
            } catch (Exception exception) {
                return 0;
            }
        }
        return 0;
    }

    //加载订单信息
    public void loadOrderDetail(long orderId) {
        // A cached order detail written by saveOrderInfo is used first and parsed on the calling
        // thread; only without it is the network asked.
        File file = new File(CacheFilePaths.getOrderDetailPath(orderId));
        if (file.exists()) {
            String content = FileContentCache.getInstance()
                    .readWithCache(CacheFilePaths.getOrderDetailPath(orderId));
            AppOrderInfo appOrderInfo = gson.fromJson(content, AppOrderInfo.class);
            orderInfoData.setValue(appOrderInfo);
        } else {
            captionRepository.fetchClipOrder(orderId, new JsonCallback<CommResponse<AppOrderInfo>>() {
                @Override
                public void onMessage(String message) {
                    super.onMessage(message);
                    // On failure the message is shown and an analytics event with fail_type 1 is
                    // logged; orderInfoData is not posted.
                    ToastHelper.getInstance().showText(message);
                    Map<String, Object> errorMap = new HashMap<>();
                    errorMap.put("fail_type", 1);
                    Analytics.getInstance().logEvent("dev_failed_get_order_detail", errorMap);
                }

                @Override
                public void onSuccess(CommResponse<AppOrderInfo> data) throws JSONException {
                    orderInfoData.setValue(data.getData());
                }
            });
        }
    }

    /**
     * Returns null when the order has no pingback file content.
     */
    public MivoViaPingbackModel getPingbackModel(int orderId) {
        String pingbackPath = CacheFilePaths.getPingbackPath(orderId);
        String content = FileContentCache.getInstance().readWithCache(pingbackPath);
        if (!TextUtils.isEmpty(content)) {
            return new Gson().fromJson(content, MivoViaPingbackModel.class);
        }
        return null;
    }

    public void refreshOrderList() {
        // Passes no callback, so nothing is delivered to this view model from this call.
        captionRepository.getProUserInfo(null);
    }

    public MutableLiveData<AppOrderInfo.SceneResponse> getSceneResponse() {
        return sceneResponseData;
    }

    public MutableLiveData<SceneVideoHistoryResponse.SceneVideoInfo> getSceneVideoInfo() {
        return sceneVideoInfoData;
    }

    //加载场景
    public void loadSceneDetail(long sceneId) {
        // Failures only go to the base message handler; sceneResponseData is posted on success
        // only.
        captionRepository.getSceneImageInfo(sceneId, new JsonCallback<AppOrderInfo.SceneResponse>() {
            @Override
            public void onMessage(String message) {
                super.onMessage(message);
            }

            @Override
            public void onSuccess(AppOrderInfo.SceneResponse data) throws JSONException {
                sceneResponseData.setValue(data);
            }
        });
    }

    //加载视频
    public void loadSceneVideoDetail(long orderId, long sceneVideoId) {
        // The repository takes the video id first and the order id second, the reverse of this
        // method's parameters.
        captionRepository.getSceneVideoInfo(sceneVideoId, orderId, new JsonCallback<SceneVideoHistoryResponse.SceneVideoInfo>() {
            @Override
            public void onMessage(String message) {
                super.onMessage(message);
            }

            @Override
            public void onSuccess(SceneVideoHistoryResponse.SceneVideoInfo data) throws JSONException {
                sceneVideoInfoData.setValue(data);
            }
        });
    }

    /**
     * A 9:16 canvas takes the language's default Y value; other sizes give 1000 when the language
     * displays effects and 0 otherwise.
     */
    public int resolveTemplateId(int width, int height, int languageId) {
        if (isPortraitRatio(width, height)) {
            return CountryManager.getInstance().getDefaultTemplateY(languageId);
        } else {
            return CountryManager.getInstance().isDisplayEffect(languageId)
                    ? 1000 : 0;
        }
    }

    /**
     * Pairs with resolveTemplateId: a type of 2 makes applyDefaultCaption treat the template id as
     * an effect to download and apply.
     */
    public int resolveTemplateType(int width, int height, int languageId) {
        if (isPortraitRatio(width, height)) {
            return CountryManager.getInstance().getDefaultTemplateX(languageId);
        } else {
            return CountryManager.getInstance().isDisplayEffect(languageId) ? 2 : 0;
        }
    }

    public MutableLiveData<Boolean> getNeedPro() {
        return needProData;
    }

    public MutableLiveData<Integer> getTemplateId() {
        return templateIdData;
    }

    //为第一条字幕设置默认模版
    public void applyDefaultCaption(Context context, AppOrderInfo orderInfo) {
        // Gives caption key 1 a default template unless it already has one; the edit info must
        // already be loaded.
        ClipEditInfo editInfo = CaptionEditStore.getInstance().getEditInfo();
        HashMap<Integer, CaptionInfo> captions = editInfo.getCaptions();
        Integer captionIndex = 1;
        // A caption that already has a template is left untouched, so repeated calls do nothing.
        if (captions != null && captions.get(captionIndex) != null && captions.get(captionIndex).getTemplateItem() != null) {
            return;
        }
        if (captions == null) {
            captions = new HashMap<>();
            editInfo.setCaptions(captions);
        }
        CaptionInfo captionInfo;
        if (captions.containsKey(captionIndex)) {
            captionInfo = captions.get(captionIndex);
        } else {
            captionInfo = null;
        }
        if (captionInfo == null) {
            captionInfo = new CaptionInfo();
            captionInfo.setIndex(1);
            captions.put(captionIndex, captionInfo);
        }
        // The order id is stored only when non-zero, but the file name always takes it, e.g. "0"
        // for an order id of 0.
        if (orderInfo.getOrderId() != 0) {
            captionInfo.setOrderId(orderInfo.getOrderId());
        }
        captionInfo.setFileName("" + orderInfo.getOrderId());
        captionInfo.setLanguageId(orderInfo.getLang());
        captionInfo.setTransLanguageId(orderInfo.getDstLang());
        // The default template is a copy of the first template of the first package, so both lists
        // must be non-empty.
        TemplateItem templateItem = TemplateItem.copy(TemplateManager.getInstance()
                .getTemplatePackages().get(0).getTemplateList().get(0));
        templateItem.setLanguageId(orderInfo.getLang());
        captionInfo.setTemplateItem(templateItem);
        // Both values depend on the canvas size, e.g. 1080x1920 is 9:16 and takes the language's X
        // and Y defaults.
        int templateId = resolveTemplateId(editInfo.getWidth(), editInfo.getHeight(), captionInfo.getLanguageId());
        if (resolveTemplateType(editInfo.getWidth(), editInfo.getHeight(), captionInfo.getLanguageId()) == 2) {
            if (!EffectManager.isTemplateDownloaded(templateId)) {
                // isCurrent is true, so once downloaded the effect is applied and the -1 language
                // is replaced by the current caption's language.
                fetchEffect(context, templateId, true, -1);
            } else {
                long effectId = templateId;
                EffectWholeConfig config = EffectManager.getInstance().loadWholeConfig(effectId);
                if (config == null) {
                    return;
                }
                CaptionEffectUtils.updateEffectConfig(context, EffectManager.getInstance().getConfigItem(effectId));
                List<FontBean.EffectFontConfig> fontConfigList = config.getFontConfigList();
                if (fontConfigList != null && !fontConfigList.isEmpty()) {
                    for (FontBean.FontConfig fontConfig : fontConfigList.get(0).getFontList()) {
                        if (fontConfig.getFontBindLanguage().contains(captionInfo.getLanguageId())) {
                            long fontId = fontConfig.getFontItem().getId();
                            FontItem fontItem = FontManager.getInstance().getFontItemById((int) fontId);
                            // A font still missing is downloaded and skipped; templateIdData is
                            // posted only for bound fonts already on disk.
                            if (TextUtils.isEmpty(fontItem.getFontFileLocalPath())) {
                                FontManager.getInstance().downloadFont(fontItem);
                                continue;
                            }
                            templateIdData.setValue(templateId);
                        }
                    }
                }
            }
        } else {
            // Without effect mode, the style whose id equals the template id is copied into the
            // new template; e.g. landscape with no effect display gives id 0.
            Iterator<StyleEntity> iterator = FontManager.getInstance().getStyles().iterator();
            while (iterator.hasNext()) {
                TemplateItem style = iterator.next();
                if (style.getId() == templateId) {
                    templateItem.copyStyleFrom(style, true);
                }
            }
        }
    }

    /**
     * True when width / height lies within 0.01 of 9:16 (0.5625); e.g. 1080x1920 and 720x1280 are
     * portrait, 1080x1080 is not.
     */
    public boolean isPortraitRatio(int width, int height) {
        boolean portrait;
        // A height of 0 gives an infinite or NaN ratio, and both compare as false.
        double ratio = width * 1.0 / height;
        double delta = 0.01;
        portrait = Math.abs(ratio - 0.5625) < delta;
        return portrait;
    }

    /**
     * Returns true only for a non-pro user whose edit uses a pro-only effect (proOnly 1) from the
     * given list, with captions present and a pay type other than 5.
     */
    public boolean needPayForEffect(List<EffectResponse.EffectItem> effects, int payType) {
        if (ProUserManager.getInstance().isProUser()) {
            return false;
        }
        ClipEditInfo editInfo = CaptionEditStore.getInstance().getEditInfo();
        // Effect id 0 is the placeholder that heads the effect lists, so it never needs payment.
        if (editInfo == null || editInfo.getEffectId() == 0) {
            return false;
        }
        EffectResponse.EffectItem item = findEffectById(editInfo.getEffectId(), effects);
        if (item == null) {
            return false;
        }
        if (item.getProOnly() != 1) {
            return false;
        }

        if (editInfo.getCaptions() == null) {
            return false;
        }
        if (payType == 5) {
            return false;
        }
        return true;
    }

    /**
     * Sends the new content through updateSceneDescription; on success it publishes the scene
     * index and reloads that scene.
     */
    public void deleteScene(long sceneId,String content,long index) {
        captionRepository.updateSceneDescription(sceneId, content, new JsonCallback<Boolean>() {
            @Override
            public void onMessage(String message) {
                super.onMessage(message);
                ToastHelper.getInstance().showText(message);
            }

            @Override
            public void onSuccess(Boolean data) throws JSONException {
                // Nothing is posted when the server answers false.
                if (data) {
                    Map<String, Long> map = new HashMap<>();
                    map.put("sceneId", sceneId);
                    map.put("index", index);
                    sceneIndexData.setValue(map);
                    loadSceneDetail(sceneId);
                    refreshOrderList();
                }

            }
        });
    }

    public void saveSceneVideo(long orderId,long sceneId, String jobId, String desc, long index) {
        // The server returns the new video id, which is used both for videoIndexData and to load
        // that video's details.
        captionRepository.regenerateSceneVideo(sceneId, jobId, desc, new JsonCallback<Long>() {
            @Override
            public void onMessage(String message) {
                super.onMessage(message);
                ToastHelper.getInstance().showText(message);
            }

            @Override
            public void onSuccess(Long data) throws JSONException {
                refreshOrderList();
                Map<String, Long> map = new HashMap<>();
                map.put("videoId", data);
                map.put("index", index);
                videoIndexData.setValue(map);
                loadSceneVideoDetail(orderId,data);
            }
        });
    }

    //重置音乐
    public void resetOrderTracks(int orderId) {
        // Empties the audio track at index 1, the one buildMusicTrack and applyAiMusic fill with
        // music.
        List<ClipInfo> list = CaptionEditStore.getInstance().getAudioTracks();
        //删除音乐
        list.get(1).getTracks().clear();
        // Clearing music_name without touching original_music_name makes reportExportClick send
        // if_change_bg_music as -1.
        updateMusicPingback(orderId, null, false);
    }

    /**
     * Deletes only the temporary download paths (the true variant) of each scene's image and
     * video; the final cached files stay.
     */
    public void deleteSceneFiles(AppOrderInfo appOrderInfo) {

        if (appOrderInfo == null) {
            return;
        }
        AppOrderInfo.AiGenerateVideoOrderResponse orderResult = appOrderInfo.getAiGenerateVideoOrderResponse();
        if (orderResult == null || orderResult.getScenes() == null) {
            return;
        }
        for (AppOrderInfo.SceneResponse scene : orderResult.getScenes()) {
            if (!TextUtils.isEmpty(scene.getImageUrl())) {
                String path = CacheFilePaths.getSceneImagePathByUrl(scene.getImageUrl(), true);
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
            AppOrderInfo.ImageToVideoResponse imageToVideoResponse = scene.getAiImageToVideoResponse();
            // Scenes without a video response or video URL skip the video deletion but their image
            // path was already handled.
            if (imageToVideoResponse == null || TextUtils.isEmpty(imageToVideoResponse.getVideoUrl())) {
                continue;
            }
            String path = CacheFilePaths.getSceneVideoPathByUrl(imageToVideoResponse.getVideoUrl(), true);
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Marks a clip as waiting for a regenerated resource; retryFailedResources later reloads state
     * -1 as a scene video and -4 as a scene.
     */
    public void updateClipItemResource(int index, long resourceId, boolean isResourceId) {
        List<ClipItemInfo> list = CaptionEditStore.getInstance().getVideoTracks();
        if (list.isEmpty() || index >= list.size()) {
            return;
        }
        list.get(index).setVideoState(isResourceId ? -1 : -4);
        list.get(index).setResourceId(resourceId);
        // The link is cleared so applyOrderToClip can refill it, and apply marks the clip for
        // updateClipItemPath.
        list.get(index).setResourceLink("");
        list.get(index).setApply(true);

    }

    /**
     * Writes the order detail cache that loadOrderDetail reads first; a null order writes nothing.
     */
    public void saveOrderInfo(long orderId, AppOrderInfo appOrderInfo) {
        String path = CacheFilePaths.getOrderDetailPath(orderId);
        if (appOrderInfo != null) {
            String json = gson.toJson(appOrderInfo);
            FileContentCache.getInstance().writeIfChanged(path, json);
        }
    }

    /**
     * Sends the export event built from the pingback file plus current edit state; nothing is sent
     * without pingback content.
     */
    public void reportExportClick(int orderId, String effectName, String pingbackName,int sceneCount) {
        String path = CacheFilePaths.getPingbackPath(orderId);
        String content = FileContentCache.getInstance().readWithCache(path);
        if (!TextUtils.isEmpty(content)) {
            MivoViaPingbackModel model = new Gson().fromJson(content, MivoViaPingbackModel.class);
            Map<String, Object> map = new HashMap<>();
            map.put("order_id", orderId);

            if (model.getIf_use_inspirations() == 1) {
                map.put("idea_description", model.getIdea_description());
            }
            if (!TextUtils.isEmpty(model.getUser_input_idea())) {
                map.put("user_input_idea", model.getUser_input_idea());
            }

            if (model.getIf_use_my_own_script() == 1) {
                map.put("user_own_script", model.getUser_own_script());
            }
            map.put("script", model.getScript());

            map.put("zmDuration", model.getZmDuration());
            map.put("script_estimated_duration", model.getScript_estimated_duration());
            map.put("video_duration", model.getVideo_duration());
            map.put("aspect_ratio", model.getAspect_ratio());
            map.put("use_credits", model.getUse_credits());
            map.put("style_type", model.getStyle_type());
            map.put("style_name", model.getStyle_name());
            map.put("style_eng_name", model.getStyle_english_name());
            map.put("style_model", model.getStyle_model());
            map.put("voice", model.getVoice());
            map.put("generate_type", model.getGenerate_type());
            map.put("language_name", model.getLanguage_name());
            // total_images comes from the scene count stored by setOrderPingback.
            map.put("total_images", model.getTotal_scenes());
            map.put("generate_model", model.getGenerate_model());

            //导出
            map.put("if_has_watermark", ProUserManager.getInstance().isProUser() ? 0 : 1);
            if (CaptionEditStore.getInstance().getEditInfo() != null) {
                map.put("template_id", CaptionEditStore.getInstance().getEditInfo().getEffectId());
            }
            if (effectName != null) {
                map.put("template_name", effectName);
            }

            // -1 when no music name is stored (e.g. after resetOrderTracks), 0 when it still
            // equals the original, 1 when it was changed.
            int ifChangeBgMusic = -1;
            if (TextUtils.isEmpty(model.getMusic_name())) {

            } else if (model.getMusic_name().equals(model.getOriginal_music_name())) {
                ifChangeBgMusic = 0;
            } else {
                ifChangeBgMusic = 1;
            }
            map.put("if_change_bg_music", ifChangeBgMusic);
            if (!TextUtils.isEmpty(model.getOriginal_music_name())) {
                map.put("original_music_name", model.getOriginal_music_name());
            }
            if (!TextUtils.isEmpty(model.getMusic_name())) {
                map.put("music_name", model.getMusic_name());
            }

            // export_type repeats generate_type under a second key.
            map.put("export_type", model.getGenerate_type());


            if (!TextUtils.isEmpty(model.getGenerate_visual_motion_type())) {
                map.put("visual_motion_type", model.getGenerate_visual_motion_type());
            }
            // The scene count is reported only for this event name.
            if ("click_export_ai_video".equals(pingbackName)) {
                map.put("switch_scene",sceneCount);
            }
            Analytics.getInstance().logEvent(pingbackName, map);
        }
    }

    /**
     * Logs click_regenerate_image from the pingback style fields plus the given scene data;
     * if_edit_image_desc is always 1.
     */
    public void reportRegenerateImage(int orderId, int needCredit, int sceneId, String sceneDescription, String oldImageDescription, String imageDescription, String aiImageError) {
        String path = CacheFilePaths.getPingbackPath(orderId);
        String content = FileContentCache.getInstance().readWithCache(path);
        if (!TextUtils.isEmpty(content)) {
            MivoViaPingbackModel model = new Gson().fromJson(content, MivoViaPingbackModel.class);
            Map<String, Object> map = new HashMap<>();
            map.put("order_id", orderId);
            map.put("style_name", model.getStyle_name());
            map.put("style_eng_name", model.getStyle_english_name());
            map.put("style_model", model.getStyle_model());
            map.put("use_credits", needCredit);
            map.put("scene_id", sceneId);
            map.put("scene_description", sceneDescription);
            map.put("if_edit_image_desc", 1);
            map.put("original_image_desc", oldImageDescription);
            map.put("edited_image_desc", imageDescription);
            // The error code key is omitted when no error is given.
            if (aiImageError != null) {
                map.put("image_error_code", aiImageError);
            }
            Analytics.getInstance().logEvent("click_regenerate_image", map);
        }
    }

    /**
     * Logs success_generate_video_from_client at most once per order, using a flag kept in the
     * pingback file.
     */
    public void reportGenerateSuccess(int orderId, int duration, int wi, int he) {
        String path = CacheFilePaths.getPingbackPath(orderId);
        String content = FileContentCache.getInstance().readWithCache(path);
        if (!TextUtils.isEmpty(content)) {
            Gson gson = new Gson();
            MivoViaPingbackModel model = gson.fromJson(content, MivoViaPingbackModel.class);
            // Once the flag is stored, later calls return before logging.
            if (model.isReport_video_generate_finish()) {
                return;
            } else {
                Map<String, Object> map = new HashMap<>();
                map.put("order_id", orderId);

                if (model.getIf_use_inspirations() == 1) {
                    map.put("idea_description", model.getIdea_description());
                }
                if (!TextUtils.isEmpty(model.getUser_input_idea())) {
                    map.put("user_input_idea", model.getUser_input_idea());
                }
                // zmDuration is reported only when non-zero, unlike reportExportClick which always
                // sends it.
                if (model.getZmDuration() != 0) {
                    map.put("zmDuration", model.getZmDuration());
                }

                if (model.getIf_use_my_own_script() == 1) {
                    map.put("user_own_script", model.getUser_own_script());
                }
                map.put("script_estimated_duration", model.getScript_estimated_duration());
                map.put("script", model.getScript());
                map.put("video_duration", duration);
                map.put("use_credits", model.getUse_credits());
                map.put("aspect_ratio", model.getAspect_ratio());
                map.put("style_type", model.getStyle_type());
                map.put("style_name", model.getStyle_name());
                map.put("style_eng_name", model.getStyle_english_name());
                map.put("style_model", model.getStyle_model());
                map.put("voice", model.getVoice());
                map.put("generate_type", model.getGenerate_type());
                map.put("video_width", wi);
                map.put("video_height", he);

                Analytics.getInstance().logEvent("success_generate_video_from_client", map);

                // The duration is saved for reportExportClick's video_duration, and the flag is
                // written after logging so a failed write lets the event repeat.
                model.setVideo_duration(duration);
                model.setReport_video_generate_finish(true);
                String ctent = gson.toJson(model);
                FileContentCache.getInstance().writeIfChanged(path, ctent);
            }
        }


    }

    /**
     * Crops the scene's size to the order's aspect ratio and stores it as the edit canvas size;
     * type 0 leaves the canvas as it is.
     */
    public void adjustSceneSize(AppOrderInfo.AiGenerateVideoOrderResponse aiGenerateVideoOrderResponse, AppOrderInfo.SceneResponse sceneVideoInfo) {
        int type = aiGenerateVideoOrderResponse.getAspectRatio();
        int sceneVideoInfo1Width = sceneVideoInfo.getWidth();
        int sceneVideoInfo1Height = sceneVideoInfo.getHeight();
        if (type == 0) {
            return;
        } else if (type == 1) {
            // Type 1 targets 9:16: a wider scene keeps its height, e.g. 1280x720 becomes 405x720;
            // otherwise the height follows the width, e.g. 1080x1920 stays 1080x1920.
            if (sceneVideoInfo1Width * 1.0f / sceneVideoInfo1Height > 9 / 16f) {
                sceneVideoInfo1Width = (int) (sceneVideoInfo1Height * 1.0f * 9f / 16f);
            } else {
                sceneVideoInfo1Height = (int) (sceneVideoInfo1Width * 16f / 9f);
            }
        } else if (type == 3) {
            // Type 3 makes a square from the shorter side, e.g. 1280x720 becomes 720x720.
            int small = Math.min(sceneVideoInfo1Width, sceneVideoInfo1Height);
            sceneVideoInfo1Height = small;
            sceneVideoInfo1Width = small;
        } else {
            // Every other type targets 16:9: a wider scene keeps its height, otherwise the height
            // follows the width, e.g. 1080x1080 becomes 1080x607 after truncation.
            if (sceneVideoInfo1Width * 1.0f / sceneVideoInfo1Height > 16 / 9f) {
                sceneVideoInfo1Width = (int) (sceneVideoInfo1Height * 1.0f * 16f / 9f);
            } else {
                sceneVideoInfo1Height = (int) (sceneVideoInfo1Width * 9f / 16f);
            }
        }
        // Only the edit info is changed; the scene object keeps its size. The edit info must be
        // loaded.
        CaptionEditStore.getInstance().getEditInfo().setWidth(sceneVideoInfo1Width);
        CaptionEditStore.getInstance().getEditInfo().setHeight(sceneVideoInfo1Height);
    }

    //应用订单
    public boolean applyOrderToClip(AppOrderInfo appOrderInfo) {
        // Returns true only when a new track layout was built from the order; refreshing an
        // existing layout or failing returns false.
        AppOrderInfo.AiGenerateVideoOrderResponse aiGenerateVideoOrderResponse = appOrderInfo.getAiGenerateVideoOrderResponse();
        AppOrderInfo.MusicResponse musicResponse = aiGenerateVideoOrderResponse.getMusicResponse();
        ClipEditInfo info = CaptionEditStore.getInstance().getEditInfo();
        if (info == null) {
            return false;
        }
        List<AppOrderInfo.SceneResponse> sceneList = aiGenerateVideoOrderResponse.getScenes();
        //视频轨道信息为空，说明第一次加入到剪辑中
        if (info.getVideo().isEmpty()) {
            String captionPath = CacheFilePaths.getOrderJsonPath(appOrderInfo.getOrderId());
            String content = FileContentCache.getInstance()
                    .readWithCache(captionPath);
            List<CaptionAsrModel.Scene> orderScenes = new ArrayList<>();

            Gson gson = new Gson();
            try {
                CaptionAsrModel scriptInfo = gson.fromJson(content, CaptionAsrModel.class);
                orderScenes.addAll(scriptInfo.getScenes());
            } catch (Exception exception) {
                File file = new File(captionPath);
                file.delete();
                //重新下载asr文件
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        captionRepository.downloadRecognitionFile(appOrderInfo.getRemoteAsrJsonPath(), captionPath, appOrderInfo.getOrderId());
                    }
                }).start();
                return false;
            }

            int videoResponseSize = orderScenes.size();
            // Scenes are paired with script entries by index, so any surplus in either list is
            // ignored.
            int size = Math.min(videoResponseSize, sceneList.size());
            ClipInfo videoTrackItem = new ClipInfo();
            videoTrackItem.setVoice(1);
            List<ClipItemInfo> videoTrackItemList = new ArrayList<>();
            long duration = 0;
            boolean changeSize = false;
            for (int i = 0; i < size; i++) {
                AppOrderInfo.SceneResponse sceneVideoInfo = sceneList.get(i);
                // The first scene with a positive size sets the canvas size once; later scenes do
                // not change it.
                if (!changeSize) {
                    int width = sceneVideoInfo.getWidth();
                    int height = sceneVideoInfo.getHeight();
                    if (width > 0 && height > 0) {
                        adjustSceneSize(appOrderInfo.getAiGenerateVideoOrderResponse(), sceneVideoInfo);
                        changeSize = true;
                    }
                }
                // Script times are SRT timestamps converted to milliseconds; after the loop
                // duration holds the last scene's end time, which becomes the total length.
                long dur = TimeUtils.parseSrtTimeToMillis(orderScenes.get(i).getBt());
                duration = TimeUtils.parseSrtTimeToMillis(orderScenes.get(i).getEt());
                //视频item信息
                ClipItemInfo itemInfo = buildClipItem(dur, duration, sceneVideoInfo, sceneList);
                videoTrackItemList.add(itemInfo);

            }
            videoTrackItem.setTracks(videoTrackItemList);
            videoTrackItem.setDuration(duration);
            List<ClipInfo> transClipInfoList = new ArrayList<>();
            transClipInfoList.add(videoTrackItem);
            info.getVideo().setTracks(transClipInfoList);
            // The total duration must be set before buildMusicTrack, which reads it from the edit
            // info to size the music track.
            info.setDuration(duration);

            String voicePath = CacheFilePaths.getVoicePath(appOrderInfo.getOrderId(), false);

            // The voice clip spans the whole video and replaces the contents of audio track 0 when
            // that track exists.
            ClipItemInfo audioClipInfo = new ClipItemInfo();
            audioClipInfo.setType(2);
            audioClipInfo.setFilePath(voicePath);
            //设置结束时间
            audioClipInfo.setDuration(duration);
            audioClipInfo.setClipStartTime(0);
            audioClipInfo.setClipEndTime(duration);
            audioClipInfo.setVolume(100);
            if (info.getAudio() != null && !info.getAudio().getTracks().isEmpty()) {
                info.getAudio().getTracks().get(0).getTracks().clear();
                info.getAudio().getTracks().get(0).getTracks().add(audioClipInfo);
            }

            buildMusicTrack(musicResponse, (int) appOrderInfo.getOrderId());

            return true;
        } else if (!info.getVideo().getTracks().isEmpty()) {
            //赋值
            List<ClipItemInfo> tracks = CaptionEditStore.getInstance().getVideoTracks();
            // With no video clips, nothing is filled.
            if (tracks == null || tracks.isEmpty()) {

            } else {
                int size = Math.min(tracks.size(), sceneList.size());
                for (int i = 0; i < size; i++) {
                    // Only empty links and descriptions are filled from the scene at the same
                    // index, so clips updated by updateClipItemResource get their scene image link
                    // back.
                    if (TextUtils.isEmpty(tracks.get(i).getResourceLink())) {
                        tracks.get(i).setResourceLink(sceneList.get(i).getImageUrl());
                    }
                    if (TextUtils.isEmpty(tracks.get(i).getDescribe())) {
                        tracks.get(i).setDescribe(sceneList.get(i).getImageDescription());
                    }
                }
            }

        }

        return false;
    }

    //根据ids重置clipItems
    public void resetClipItemsByResource(long resourceId) {
        List<ClipItemInfo> clipItemInfoList = CaptionEditStore.getInstance().getVideoTracks();
        if (clipItemInfoList == null) {
            return;
        }
        for (ClipItemInfo itemInfo : clipItemInfoList) {
            if (itemInfo.getResourceId() == resourceId) {
                itemInfo.setVideoState(0);
                itemInfo.setResourceId(0);
                if (itemInfo.isApply()) {
                    itemInfo.setGenerateState(21);
                }
                itemInfo.setApply(false);
            }
        }
    }

    //添加视频信息
    public boolean updateClipItemPath(long resourceId, String path, String remotePath) {
        List<ClipItemInfo> clipItemInfoList = CaptionEditStore.getInstance().getVideoTracks();
        if (clipItemInfoList == null) {
            return false;
        }
        for (ClipItemInfo itemInfo : clipItemInfoList) {
            if (itemInfo.getResourceId() == resourceId) {
                itemInfo.setVideoState(0);
                itemInfo.setResourceId(0);
                itemInfo.setGenerateState(20);
                // A remote path ending in "mp4" makes the clip a video (type 0); any other ending
                // makes it an image (type 1).
                if (remotePath.endsWith("mp4")) {
                    itemInfo.setType(0);
                } else {
                    itemInfo.setType(1);
                }
                // The path and link change only when the clip was marked for apply, and only then
                // does the method return true.
                if (itemInfo.isApply()) {
                    itemInfo.setResourceLink(remotePath);
                    itemInfo.setFilePath(path);
                    itemInfo.setApply(false);
                    return true;
                }
                break;
            }
        }
        return false;
    }

    /**
     * Fills audio track 1 with repeats of the order's music to cover the edit duration and records
     * the music as both original and current in the pingback.
     */
    public void buildMusicTrack(AppOrderInfo.MusicResponse musicInfo, int orderId) {
        long duration = CaptionEditStore.getInstance().getEditInfo().getDuration();
        // A zero music length returns before the track is cleared, so the division below never
        // divides by zero.
        if (musicInfo.getMsDuration() == 0) {
            return;
        }

        List<ClipInfo> list = CaptionEditStore.getInstance().getAudioTracks();
        list.get(1).getTracks().clear();
        updateMusicPingback(orderId, musicInfo.getMusicName(), true);

        //音乐
        String musicPath = CacheFilePaths.getMusicPath(musicInfo.getId(), false);
        //按音乐时长向上取整
        int size = (int) ((duration + musicInfo.getMsDuration() - 1) / musicInfo.getMsDuration());
        for (int i = 0; i < size; i++) {
            ClipItemInfo musicClipInfo = new ClipItemInfo();
            musicClipInfo.setType(2);
            musicClipInfo.setFilePath(musicPath);
            musicClipInfo.setClipStartTime(0);
            musicClipInfo.setVolume(15);
            musicClipInfo.setDuration(musicInfo.getMsDuration());
            musicClipInfo.setResourceOriName(musicInfo.getMusicName());
            // Full clips play the whole music; the last is cut to the remainder, e.g. 65000 - 2 *
            // 30000 = 5000 ms. A zero duration gives no clips.
            if (i != size - 1) {
                musicClipInfo.setClipEndTime(musicInfo.getMsDuration());
                musicClipInfo.setClipDuration(musicInfo.getMsDuration());
            } else {
                musicClipInfo.setClipEndTime(duration - (long) (size - 1) * musicInfo.getMsDuration());
                musicClipInfo.setClipDuration(duration - (long) (size - 1) * musicInfo.getMsDuration());
            }

            CaptionEditStore.getInstance().getAudioTracks().get(1).getTracks().add(musicClipInfo);
        }
    }

    /**
     * The callback is not invoked when no edit info is loaded.
     */
    public void saveClipEdit(JsonCallback<Boolean> callback) {
        ClipEditInfo editInfo = CaptionEditStore.getInstance().getEditInfo();
        if (editInfo != null) {
            clipEditRepository.saveClipEditInfo(editInfo, callback);
        }
    }

    /**
     * Keeps the number of scenes the generated video has in the order's pingback (the reports of
     * this screen send it as total_images). Nothing happens without a pingback file.
     */
    public void setOrderPingback(AppOrderInfo appOrderInfo) {
        String path = CacheFilePaths.getPingbackPath(appOrderInfo.getOrderId());
        String content = FileContentCache.getInstance().readWithCache(path);
        AppOrderInfo.AiGenerateVideoOrderResponse aiInfo = appOrderInfo.getAiGenerateVideoOrderResponse();
        if (TextUtils.isEmpty(content) || aiInfo == null || aiInfo.getScenes() == null) {
            return;
        }
        MivoViaPingbackModel model = gson.fromJson(content, MivoViaPingbackModel.class);
        model.setTotal_scenes(aiInfo.getScenes().size());
        FileContentCache.getInstance().writeIfChanged(path, gson.toJson(model));
    }

    /**
     * With init the name becomes both original and current; otherwise only the current name
     * changes, which reportExportClick compares.
     */
    public final void updateMusicPingback(int orderId, String musicName, boolean init) {
        String path = CacheFilePaths.getPingbackPath(orderId);
        String content = FileContentCache.getInstance().readWithCache(path);
        if (!TextUtils.isEmpty(content)) {
            Gson gson = new Gson();
            MivoViaPingbackModel model = gson.fromJson(content, MivoViaPingbackModel.class);
            if (init) {
                model.setOriginal_music_name(musicName);
                model.setMusic_name(musicName);
            } else {
                model.setMusic_name(musicName);
            }
            String ctent = gson.toJson(model);
            FileContentCache.getInstance().writeIfChanged(path, ctent);
        }
    }

    /**
     * Submits a rating message as a JSON array of three labelled entries; scores of 0 or below are
     * ignored.
     */
    public void reportScore(int orderId, int score, String content) {
        if (score <= 0) {
            return;
        }
        String path = CacheFilePaths.getPingbackPath(orderId);
        String ctent = FileContentCache.getInstance().readWithCache(path);
        String visualMotionType = null;
        if (!TextUtils.isEmpty(ctent)) {
            MivoViaPingbackModel pingbackPath = new Gson().fromJson(ctent, MivoViaPingbackModel.class);
            visualMotionType = pingbackPath.getGenerate_visual_motion_type();
        }
        // Without a stored visual motion type, "StaticVisuals" is sent.
        if (TextUtils.isEmpty(visualMotionType)) {
            visualMotionType = "StaticVisuals";
        }
        //转义用户输入，保证JSON格式正确
        String suggestion = JSONObject.quote(content == null ? "" : content.trim());
        // Locale.ENGLISH keeps the score digits in ASCII.
        String text = String.format(Locale.ENGLISH, "[{\"contentType\":\"生成效果打分\",\"contentValue\":\"%d分\"},{\"contentType\":\"建议\",\"contentValue\":\"%s\"},{\"contentType\":\"视频模式\",\"contentValue\":\"%s\"}]", score, suggestion.substring(1, suggestion.length() - 1), visualMotionType);
        captionRepository.submitMessage(text, 4, null);
    }

    /**
     * Same repetition scheme as buildMusicTrack, but only the current music name is updated, so
     * the export report sees the music as changed.
     */
    public void applyAiMusic(MivoViaMusicResponse.Music music, int orderId) {
        long duration = CaptionEditStore.getInstance().getEditInfo().getDuration();
        if (music == null || music.getMsDuration() == 0) {
            return;
        }
        updateMusicPingback(orderId, music.getMusicName(), false);
        //音乐
        String musicPath = CacheFilePaths.getMusicPath(music.getId(), false);
        // The music track is cleared only after the null and zero-length checks pass.
        CaptionEditStore.getInstance().getAudioTracks().get(1).getTracks().clear();
        // Ceiling division, e.g. a 45000 ms edit with 20000 ms music gives 3 clips, the last cut
        // to 5000 ms.
        int size = (int) ((duration + music.getMsDuration() - 1) / music.getMsDuration());
        for (int i = 0; i < size; i++) {
            ClipItemInfo musicClipInfo = new ClipItemInfo();
            musicClipInfo.setType(2);
            musicClipInfo.setFilePath(musicPath);
            musicClipInfo.setClipStartTime(0);
            musicClipInfo.setVolume(15);
            musicClipInfo.setDuration(music.getMsDuration());
            musicClipInfo.setResourceOriName(music.getMusicName());
            if (i != size - 1) {
                musicClipInfo.setClipEndTime(music.getMsDuration());
                musicClipInfo.setClipDuration(music.getMsDuration());
            } else {
                musicClipInfo.setClipEndTime(duration - (long) (size - 1) * music.getMsDuration());
                musicClipInfo.setClipDuration(duration - (long) (size - 1) * music.getMsDuration());
            }
            CaptionEditStore.getInstance().getAudioTracks().get(1).getTracks().add(musicClipInfo);
        }
    }

    /**
     * Ratio 1 sets 1080x1920, ratio 3 sets 1080x1080, and any other non-zero ratio sets 1920x1080;
     * ratio 0 leaves the size and returns false.
     */
    public boolean applyRatio(int ratio) {
        ClipEditInfo editInfo = CaptionEditStore.getInstance().getEditInfo();
        if (editInfo == null) {
            return false;
        }

        if (ratio == 0) {
            return false;
        }
        if (ratio == 1) {
            editInfo.setWidth(1080);
            editInfo.setHeight(1920);

        } else if (ratio == 3) {
            editInfo.setWidth(1080);
            editInfo.setHeight(1080);
        } else {
            editInfo.setWidth(1920);
            editInfo.setHeight(1080);
        }
        return true;
    }

    /**
     * Reloads the pending resource of each clip with a negative state, using the state codes set
     * by updateClipItemResource.
     */
    public void retryFailedResources(AppOrderInfo appOrderInfo) {
        List<ClipItemInfo> itemInfoList = CaptionEditStore.getInstance().getVideoTracks();
        if (itemInfoList.isEmpty()) {
            return;
        }
        for (ClipItemInfo itemInfo : itemInfoList) {
            // Negative states other than -1 and -4, such as those left by buildClipItem for
            // missing files, are passed over.
            if (itemInfo.getVideoState() < 0) {
                if (itemInfo.getVideoState() == -1) {
                    loadSceneVideoDetail(appOrderInfo.getOrderId(), itemInfo.getResourceId());
                } else if (itemInfo.getVideoState() == -4) {
                    loadSceneDetail(itemInfo.getResourceId());
                }
            }
        }
    }
}
