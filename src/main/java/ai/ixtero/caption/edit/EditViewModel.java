/*
 * Backs the caption-editing screen by reading and changing the project held in the
 * CaptionEditStore singleton, calling remote and local services, and handing results to the screen
 * through MutableLiveData fields that observers read. Most methods are synchronous helpers that
 * walk the store's clips, captions, speakers and audio tracks to count, name or adjust them, and
 * many feed the analytics maps built by reportClickExport and reportZenreLioExport. The
 * asynchronous flows report their outcome only by setting LiveData fields, so the screen learns
 * results by observing them. Those flows are loading edit info, fetching orders and pay types,
 * downloading and converting music, and loading effect lists. Clip insertion works on the
 * project's JSON file rather than on the store, and signals completion through taskIdLive and
 * event 6.
 */
package ai.ixtero.caption.edit;

import app.remote.ClipEditRepository;

import app.api.ResultCallback;

import ai.ixtero.caption.base.utils.FileContentCache;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.base.utils.ToastUtils;
import ai.ixtero.caption.choose.model.VideoItem;
import ai.ixtero.caption.comm.data.CommResponse;
import ai.ixtero.caption.comm.download.DownloadService;
import ai.ixtero.caption.comm.manager.CountryManager;
import ai.ixtero.caption.comm.manager.EditManager;
import ai.ixtero.caption.comm.manager.FontManager;
import ai.ixtero.caption.comm.manager.SpeakerManager;
import ai.ixtero.caption.comm.manager.TemplateManager;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.manager.ConfigParamsManager;
import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.manager.EffectManager;
import ai.ixtero.caption.comm.manager.LanguageResources;
import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.model.ZenreLioStoryJson;
import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.ClipInfo;
import ai.ixtero.caption.comm.model.ClipItemInfo;
import ai.ixtero.caption.comm.model.EffectConfigItem;
import ai.ixtero.caption.comm.model.EffectWholeConfig;
import ai.ixtero.caption.comm.model.LanguageModel;
import ai.ixtero.caption.comm.model.SpeakerItemModel;
import ai.ixtero.caption.comm.model.SpeakerResItem;
import ai.ixtero.caption.comm.model.StorageCaptionInfo;
import ai.ixtero.caption.comm.model.VideoRatio;
import ai.ixtero.caption.comm.model.caption.TemplateItem;
import ai.ixtero.caption.comm.model.caption.TemplatePackage;
import ai.ixtero.caption.comm.model.caption.style.CaptionFg;
import ai.ixtero.caption.comm.model.font.FontFamilyEntity;
import ai.ixtero.caption.comm.model.font.FontItem;
import ai.ixtero.caption.comm.model.request.AppOrderRequest;
import ai.ixtero.caption.comm.model.response.MivoViaMusicResponse;
import ai.ixtero.caption.comm.model.response.AppOrderInfo;
import ai.ixtero.caption.comm.model.response.AppOrderResponse;
import ai.ixtero.caption.comm.model.response.ConfigParamsResponse;
import ai.ixtero.caption.comm.model.response.EffectResponse;
import ai.ixtero.caption.comm.model.response.FontBean;
import ai.ixtero.caption.comm.model.response.SoundResponse;
import ai.ixtero.caption.comm.model.style.StyleEntity;
import ai.ixtero.caption.comm.utils.AssetUtils;
import ai.ixtero.caption.comm.utils.UtilExtensionFunctionsKt;
import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.comm.effect.common.CaptionEffectUtils;
import ai.ixtero.caption.comm.model.response.MediaResponse;
import ai.ixtero.caption.comm.utils.MediaPathUtils;
import ai.ixtero.caption.edit.redoundo.EditStack;
import analytics.Analytics;
import analytics.AnalyticsFlags;
import base.BaseViewModel;
import ai.ixtero.caption.comm.db.AppDatabase;
import app.caption.db.OrderInfo;
import app.m3u8.DownloadListener;
import app.events.EventPoster;
import prefs.PreferenceStore;
import cn.norvofen.caption.R;


import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsMediaFileConvertor;
import com.meicam.sdk.NvsStreamingContext;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import android.util.SparseArray;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditViewModel extends BaseViewModel {

    /**
     * Log tag used by the conversion callbacks in extractAudioFromMusic.
     */
    public String tag = EditViewModel.class.getSimpleName();

    /** The local store of the project's clip-edit JSON. */
    public final ClipEditRepository clipEditor = new ClipEditRepository();

    /**
     * 获取视频一些属性
     *
     * @return 视频的一些信息
     */
    public Map<String, Object> getVideoMetadata() {
        // Keys are filled in order: videoUrl, width, height, bitrate, frame rate. Any exception
        // stops the filling and is swallowed, so the caller gets only the keys put before it. Such
        // exceptions include no first clip, or a metadata value that is missing (extractMetadata
        // returns null) or not an integer. With no clips at all the map is empty.
        Map<String, Object> map = new HashMap<>();
        try {
            String firstVideoUrl = CaptionEditStore.getInstance().getVideoClipItems().get(0).getFilePath();
            map.put("videoUrl", firstVideoUrl);

            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
            retriever.setDataSource(firstVideoUrl);

            int videoWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            map.put("videoWidth", videoWidth);
            int videoHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            map.put("videoHeight", videoHeight);
            int videoBitrate = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
            map.put("videoBitrate", videoBitrate);
            int videoFrameRate = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE));
            map.put("videoFrameRate", videoFrameRate);
            } finally {
                // Runs in finally so the retriever is freed even when a parse throws; the outer
                // catch then swallows that exception.
                retriever.release();
            }
        } catch (Exception ignore) {
        }
        return map;
    }

    /**
     * Scans clips in timeline order and returns the first non-empty resource link. An empty string
     * means no edit info, no clips, or no clip with a link.
     */
    public String getFirstResourceLink() {
        ClipEditInfo clipEditInfo = CaptionEditStore.getInstance().getClipEditInfo();
        if (clipEditInfo == null) {
            return "";
        }
        List<ClipItemInfo> videoItems = CaptionEditStore.getInstance().getVideoClipItems();
        if (videoItems == null || videoItems.isEmpty()) {
            return "";
        }
        for (int i = 0; i < videoItems.size(); i++) {
            ClipItemInfo clipItemInfo = videoItems.get(i);
            if (!TextUtils.isEmpty(clipItemInfo.getResourceLink())) {
                return clipItemInfo.getResourceLink();
            }
        }
        return "";
    }

    /**
     * Concatenates each clip's resource source in timeline order and skips ending clips (role 2):
     * sources 1, 0 and 1 followed by an ending give "101". With no edit info or no clips it
     * returns "0". When every clip is an ending clip the result is the empty string instead.
     */
    public String getResourceSources() {
        ClipEditInfo clipEditInfo = CaptionEditStore.getInstance().getClipEditInfo();
        if (clipEditInfo == null) {
            return "0";
        }
        List<ClipItemInfo> videoItems = CaptionEditStore.getInstance().getVideoClipItems();
        if (videoItems == null || videoItems.isEmpty()) {
            return "0";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (ClipItemInfo item : videoItems) {
            if (item.getRoleInTheme() == 2) {
                // 忽略
                continue;
            }
            stringBuilder.append(item.getResourceSource());
        }
        return stringBuilder.toString();
    }

    /**
     * Sentinel posted to taskIdLive when clip insertion fails, and used as the order id when a
     * recognition order cannot be created.
     */
    public final static long INVALID_ID = -1;

    /**
     * 获取语言对应的默认字体,优先使用当前特效绑定的字体
     */
    public static long getDefaultFontId(long languageId) {
        // Only the first effect id and the first entry of its font configs are consulted. When
        // that effect has font configs, the first font bound to languageId wins, and 0 is returned
        // if none is bound, with no fall back to the language default. The language default is
        // used only when there is no effect or the effect has no font configs, and it must then
        // parse as an int or parseInt throws.
        List<Long> effectIds = CaptionEditStore.getInstance().getEffectIds();
        if (!effectIds.isEmpty()) {
            Long effectId = effectIds.get(0);
            List<FontBean.EffectFontConfig> fontConfigs = EffectManager.getInstance().getEffectFontConfigs(effectId);
            if (fontConfigs != null) {
                for (FontBean.FontConfig config : fontConfigs.get(0).getFontList()) {
                    if (config.getFontBindLanguage().contains((int) languageId)) {
                        return config.getFontItem().getId();
                    }
                }
                return 0L;
            }
            return Integer.parseInt(CountryManager.getInstance().getLanguage((int) languageId).getDefaultFontID());
        }
        return Integer.parseInt(CountryManager.getInstance().getLanguage((int) languageId).getDefaultFontID());
    }

    /**
     * Sums getClipDuration over the items of the first video track only, so that track must exist
     * or get(0) throws. Clips of 3000 and 4500 give 7500.
     */
    public static long getTotalClipDuration(ClipEditInfo clipEditInfo) {
        long duration = 0L;
        for (ClipItemInfo info : clipEditInfo.getVideo().getTracks().get(0).getTracks()) {
            duration += info.getClipDuration();
        }
        return duration;
    }

    /**
     * 字幕使用的字体不存在时,从缓存恢复,否则换成默认字体
     */
    public static void resetMissingFonts(Context context) {
        CaptionInfo captionInfo = CaptionEditStore.getInstance().getCaptionInfo();
        if (captionInfo == null) {
            return;
        }
        TemplateItem templateItem = captionInfo.getTemplateItem();
        TemplateItem transTemplateItem = captionInfo.getTransTemplateItem();
        if (templateItem != null) {
            // A foreground font counts as missing when FontManager has no item for its id and
            // restoreCachedFont cannot bring it back from the saved custom-font list. Only then is
            // the id replaced by getDefaultFontId for that template's language.
            CaptionFg foreground = templateItem.getForeground();
            if (foreground != null && FontManager.getInstance().getFontItem((int) foreground.getFontId()) == null
                    && !restoreCachedFont(context, foreground.getFontId())) {
                foreground.setFontId(getDefaultFontId(templateItem.getLanguageId()));
            }
        }
        // Without a translation (language -1) there is no language default to fall back on: its template stays as it is.
        if (transTemplateItem != null && transTemplateItem.getLanguageId() != -1) {
            CaptionFg foreground = transTemplateItem.getForeground();
            if (foreground != null && FontManager.getInstance().getFontItem((int) foreground.getFontId()) == null
                    && !restoreCachedFont(context, foreground.getFontId())) {
                foreground.setFontId(getDefaultFontId(transTemplateItem.getLanguageId()));
            }
        }
    }

    /**
     * 从缓存的字体列表中查找字体并加入字体管理
     *
     * @return 是否找到
     */
    public static boolean restoreCachedFont(Context context, long fontId) {
        // The cache is a JSON object under the preference key FontCacheJsonArr with a "fonts"
        // array. Entries are scanned in order, and the first whose id equals fontId and whose file
        // exists is registered with FontManager as a custom, non-origin font. Any parse error,
        // including a missing "fonts" array, ends the search with false.
        String json = PreferenceStore.getInstance().getString("FontCacheJsonArr");
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray fonts = new JSONObject(json).optJSONArray("fonts");
                for (int i = 0; i < fonts.length(); i++) {
                    // An entry as the custom-font panel saves it; one whose file is gone is skipped.
                    JSONObject cachedFont = fonts.optJSONObject(i);
                    if (cachedFont != null && new File(cachedFont.optString("path")).isFile()) {
                        FontItem fontItem = new FontItem();
                        fontItem.setId(cachedFont.optLong("id"));
                        fontItem.setFontFileLocalPath(cachedFont.optString("path"));
                        fontItem.setName(cachedFont.optString("name"));
                        fontItem.setRealName(cachedFont.optString("familyName"));
                        fontItem.setMd5(cachedFont.optString("md5"));
                        fontItem.setStyleName(cachedFont.optString("styleName"));
                        fontItem.setOrigin(false);
                        fontItem.setCustomFont(true);
                        // An item is built for every entry with an existing file, but only the one
                        // whose id matches is kept and registered.
                        if (fontItem.getId() == fontId) {
                            FontManager.getInstance().addFontItem(fontItem);
                            return true;
                        }
                    }
                }
            } catch (Exception ignore) {
            }
        }
        return false;
    }

    /**
     * Receives the loaded ClipEditInfo once its fonts are settled, or null when loading reports a
     * message.
     */
    public final MutableLiveData<ClipEditInfo> editInfoLive = new MutableLiveData<>();

    public MutableLiveData<ClipEditInfo> getEditInfoLiveData() {
        return editInfoLive;
    }

    /**
     * Publishes the edit info only after any needed font downloads have finished; a font needs one
     * when FontManager knows it but has no local file for it. Without caption info the edit info
     * is published at once. Otherwise the method counts the downloads it starts for the original
     * and translation fonts. With none, it publishes here; with one or two, the callbacks from
     * createFontLoadCallback publish when the count returns to zero.
     */
    public void loadEditInfo(long projectId) {
        clipEditor.loadClipEditInfo(projectId, new ResultCallback<ClipEditInfo>() {
            @Override
            public void onMessage(String msg) {
                super.onMessage(msg);
                editInfoLive.setValue(null);
            }

            @Override
            public void onSuccess(ClipEditInfo editInfo) {
                if (editInfo == null || editInfo.getCaptionInfo() == null) {
                    editInfoLive.setValue(editInfo);
                    return;
                }

                // -1 stands for no template or no foreground; the FontManager lookups below are
                // then made with -1 as the id.
                int translateFontId = -1;
                int originFontId = -1;
                if (editInfo.getCaptionInfo().getTemplateItem() != null && editInfo.getCaptionInfo().getTemplateItem().getForeground() != null) {
                    originFontId = (int) editInfo.getCaptionInfo().getTemplateItem().getForeground().getFontId();
                }
                if (editInfo.getCaptionInfo().getTransTemplateItem() != null && editInfo.getCaptionInfo().getTransTemplateItem().getForeground() != null) {
                    translateFontId = (int) editInfo.getCaptionInfo().getTransTemplateItem().getForeground().getFontId();
                }

                FontItem originFontItem = FontManager.getInstance().getFontItem(originFontId);
                FontItem translateFontItem = FontManager.getInstance().getFontItem(translateFontId);
                // Shared by both download callbacks: each download raises it before it starts and
                // its callback lowers it. If both fonts need files the count reaches 2, and the
                // second callback to finish publishes.
                AtomicInteger downloadNum = new AtomicInteger(0);
                if (originFontItem != null && TextUtils.isEmpty(originFontItem.getFontFileLocalPath())) {
                    downloadNum.incrementAndGet();
                    LogUtils.info("getEditInfo", "下载主字幕字体");
                    FontManager.getInstance().downloadFontWithListener(originFontItem, createFontLoadCallback(editInfo, downloadNum));
                }
                if (translateFontItem != null && TextUtils.isEmpty(translateFontItem.getFontFileLocalPath())) {
                    downloadNum.incrementAndGet();
                    LogUtils.info("getEditInfo", "下载译文字幕字体");
                    FontManager.getInstance().downloadFontWithListener(translateFontItem, createFontLoadCallback(editInfo, downloadNum));
                }
                if (downloadNum.get() == 0) {
                    LogUtils.info("getEditInfo", "不需要下载");
                    editInfoLive.setValue(editInfo);
                }
            }
        });
    }

    public final MutableLiveData<EditStack> redoUndoLive = new MutableLiveData<>();

    /**
     * Starts the edit state of the project just put in CaptionEditStore: the undo history of an
     * earlier project is dropped, and a new one is made from this project once its timeline is
     * ready (event 77 creates it while none is in progress).
     */
    public void initEditState() {
        EditStack.reset();
    }

    public MutableLiveData<EditStack> getRedoUndoLiveData() {
        return redoUndoLive;
    }

    /**
     * Set by addVideoClips: the project id on success, INVALID_ID on failure.
     */
    public final MutableLiveData<Long> taskIdLive = new MutableLiveData<>();

    public MutableLiveData<Long> getTaskIdLiveData() {
        return taskIdLive;
    }

    // 添加订单
    public final MutableLiveData<AppOrderInfo> orderInfoLive = new MutableLiveData<>();

    /**
     * Set by submitRecoOrder with recoType 3 and either the new order id or INVALID_ID.
     */
    public final MutableLiveData<AppOrderInfo> payOrderLive = new MutableLiveData<>();

    public MutableLiveData<AppOrderInfo> getOrderInfoLiveData() {
        return orderInfoLive;
    }

    /**
     * Pay type from fetchAppOrder and fetchOrderPayType, where a server type of 5 stays 5 only for
     * recoType 1 or 4 and becomes 1 otherwise. It is -1 when fetchOrderPayType fails, and 1 after
     * a successful recognition order.
     */
    public final MutableLiveData<Integer> payTypeLive = new MutableLiveData<>();

    public MutableLiveData<Integer> getPayTypeLiveData() {
        return payTypeLive;
    }

    public MutableLiveData<AppOrderInfo> getPayOrderInfoLiveData() {
        return payOrderLive;
    }

    // 特效相关
    public final MutableLiveData<EffectResponse.EffectItem> effectItemLive = new MutableLiveData<>();
    /**
     * Effect lists posted by loadEffectList and loadExtraEffectList; each starts with a
     * placeholder item of id 0 ahead of the server items.
     */
    public final MutableLiveData<List<EffectResponse.EffectItem>> effectListLive = new MutableLiveData<>();
    public final MutableLiveData<List<EffectResponse.EffectItem>> extraEffectListLive = new MutableLiveData<>();
    /**
     * True once an export order was created and its OrderInfo row inserted; false when creating
     * the order reported a message.
     */
    public final MutableLiveData<Boolean> exportFlagLive = new MutableLiveData<>();

    public MutableLiveData<Boolean> getExportFlagLiveData() {
        return exportFlagLive;
    }

    /**
     * 加载字体的回调,全部结束后发布编辑信息
     */
    public final DownloadListener createFontLoadCallback(ClipEditInfo info, AtomicInteger downloadNum) {
        // Success and failure are handled alike: both lower the shared counter, and whichever
        // callback brings it to zero publishes info. The screen therefore gets the edit info even
        // when a font could not be downloaded.
        return new DownloadListener() {
            @Override
            public void onFailure(String errorInfo) {
                if (downloadNum.decrementAndGet() == 0) {
                    editInfoLive.setValue(info);
                }
            }

            @Override
            public void onSuccess(String path) {
                if (downloadNum.decrementAndGet() == 0) {
                    editInfoLive.setValue(info);
                }
            }
        };
    }

    /**
     * 数据上报,点击导出开始
     */
    public void reportClickExport(int captionListSize, boolean withWatermark, int previousAudioTrack, int movedSubtitleCount,
                                  int emojiCount, int giphyEmoji, int giphyGif,int giphySticker) {
        // Builds one clickExport analytics event from the store and the counts passed in by the
        // caller. It requires edit info and at least one video clip, as both are read directly.
        ClipEditInfo editInfo = CaptionEditStore.getInstance().getClipEditInfo();
        Map<String, Object> map = new HashMap<>();
        map.put("userid", UserSessionManager.getInstance().getUserId());

        // 字幕属性相关
        boolean hasCaptions = captionListSize != 0;
        // The same captions flag later turns both change flags into -1 when there are no captions.
        map.put("ifAddCaption", hasCaptions ? 1 : 0);
        CaptionInfo captionInfo = CaptionEditStore.getInstance().getCaptionInfo();
        if (captionInfo != null) {
            if (captionInfo.getLanguageId() > 0) {
                map.put("languageid", captionInfo.getLanguageId());
                map.put("languageName", CountryManager.getInstance().getLanguage(captionInfo.getLanguageId()).getDisplayName());
            }
            if (captionInfo.getTransLanguageId() > 0) {
                map.put("translationId", captionInfo.getTransLanguageId());
                map.put("translationName", CountryManager.getInstance().getLanguage(captionInfo.getTransLanguageId()).getDisplayName());
            }
            // Reported only when a translation language is set: show type 0 is Bilingual, 1 is
            // Translated, and any other value is Original.
            int captionShowType = captionInfo.getCaptionShowType();
            if (captionInfo.getTransLanguageId() > 0) {
                if (captionShowType == 0) {
                    map.put("bilingualType", "Bilingual");
                } else if (captionShowType == 1) {
                    map.put("bilingualType", "Translated");
                } else {
                    map.put("bilingualType", "Original");
                }
            }

            // The basic template id is reported only when no effect is applied and the template id
            // is non-zero.
            if (editInfo.getEffectId() == 0L) {
                if (captionInfo.getTemplateItem() != null && captionInfo.getTemplateItem().getId() != 0) {
                    map.put("basicTemplateId", captionInfo.getTemplateItem().getId());
                }
            }
            if (captionInfo.getTemplateItem() != null) {
                map.put("locationX", captionInfo.getTemplateItem().getLocationX());
                map.put("locationY", captionInfo.getTemplateItem().getLocationY());
            }
        }

        // 特效属性
        List<Long> effectIds = CaptionEditStore.getInstance().getEffectIds();
        // Only the first effect id and its name are reported.
        if (!effectIds.isEmpty()) {
            map.put("effectId", effectIds.get(0));
            EffectConfigItem effectConfigItem = EffectManager.getInstance().getEffectConfig(effectIds.get(0));
            if (effectConfigItem != null) {
                map.put("effectName", effectConfigItem.getName());
            }
        }

        // 导出视频属性
        map.put("ifHasWatermark", withWatermark ? 1 : 0);
        // videoDuration and bpDuration are the store's total divided by 1000 with integer
        // truncation, while bpMsDuration is the raw value. A total of 65400 gives 65, 65 and
        // 65400.
        map.put("videoDuration", CaptionEditStore.getInstance().getTotalDuration() / 1000);
        map.put("bpDuration", CaptionEditStore.getInstance().getTotalDuration() / 1000);
        map.put("bpMsDuration", CaptionEditStore.getInstance().getTotalDuration());
        // audioNum counts ClipInfo tracks that hold items, not the items themselves.
        map.put("audioNum", countClipTracks());

        List<ClipItemInfo> clipItemInfos = CaptionEditStore.getInstance().getVideoClipItems();
        // 1 when the last clip is an ending clip (role 2).
        map.put("ifHasIxteroEnding", clipItemInfos.get(clipItemInfos.size() - 1).getRoleInTheme() == 2 ? 1 : 0);

        int[] videoSize = getVideoSize();
        map.put("videoWidth", videoSize[0]);
        map.put("videoHeight", videoSize[1]);
        map.put("videoOriginWidth", editInfo.getWidth());
        map.put("videoOriginHeight", editInfo.getHeight());

        if (editInfo.getHeight() > 0) {
            // The ratio uses the displayed size from getVideoSize, truncated to two decimals: 1920
            // by 1080 gives 1.777…, then 177, then 1.77.
            map.put("aspectRatio", ((int) (videoSize[0] * 1.0f / videoSize[1] * 100)) / 100.0f);
        }

        // Both font-name keys are put again further down with the point names from the font map,
        // and those later puts replace these values.
        if (getFontNameOf(true) != null) {
            map.put("fontNameOriginal", getFontNameOf(true));
        }
        if (getFontNameOf(false) != null) {
            map.put("fontNameTranslated", getFontNameOf(false));
        }

        if (getCaseTypeName(true) != null) {
            map.put("original_case", getCaseTypeName(true));
        }
        if (getCaseTypeName(false) != null) {
            map.put("translation_case", getCaseTypeName(false));
        }

        // A size of 0 means that side has no template or no language, and the key is left out.
        int originFontSize = getFontSizeOf(true);
        int translationFontSize = getFontSizeOf(false);
        if (originFontSize != 0) {
            map.put("fontSizeOriginal", originFontSize);
        }
        if (translationFontSize != 0) {
            map.put("fontSizeTranslated", translationFontSize);
        }

        map.put("movedSubtitle", movedSubtitleCount);

        map.put("emojiCount", emojiCount);
        map.put("giphyEmojiCount", giphyEmoji);
        map.put("giphyGifsCount", giphyGif);
        map.put("giphyStickersCount", giphySticker);
        map.put("videoNum", countVideoClips(true));
        map.put("videoClipNum", countVideoClips(false));

        // The change flags are read and then cleared, so each report covers only changes made
        // since the previous one. With no captions, both are reported as -1 whatever their value.
        AnalyticsFlags analyticsFlags = AnalyticsFlags.INSTANCE;
        boolean ifChangedFontSize = analyticsFlags.isFontSizeChanged();
        boolean ifChangedHighlightColor = analyticsFlags.isHighlightColorChanged();
        analyticsFlags.setFontSizeChanged(false);
        analyticsFlags.setHighlightColorChanged(false);

        map.put("ifChangedHighlightColor", !hasCaptions ? -1 : ifChangedHighlightColor ? 1 : 0);
        map.put("ifChangedFontSize", !hasCaptions ? -1 : ifChangedFontSize ? 1 : 0);

        // Counts the getBrolls entries, or 0 when that list is null.
        map.put("garrevoCount", editInfo.getBrolls() != null ? editInfo.getBrolls().size() : 0);

        int originFontId = -1;
        int translateFontId = -1;
        // Only the first item of each list from buildFontItemMap is used, and the translated font
        // only when a translation language is set. A missing font or an id of 0 is reported as -1.
        HashMap<String, List<FontItem>> fontItemHashMap = UtilExtensionFunctionsKt.buildFontItemMap(editInfo);
        List<FontItem> originalFontItems = fontItemHashMap.get("OriginalFontItems");
        List<FontItem> translateFontItems = fontItemHashMap.get("TranslateFontItems");
        String originPointName = null;
        String translatePointName = null;
        if (originalFontItems != null && !originalFontItems.isEmpty()) {
            for (FontItem item : originalFontItems) {
                originFontId = (int) item.getId();
                originPointName = item.getPointName();
                break;
            }
        }
        if (captionInfo != null && captionInfo.getTransLanguageId() > 0 && translateFontItems != null && !translateFontItems.isEmpty()) {
            for (FontItem item : translateFontItems) {
                translateFontId = (int) item.getId();
                translatePointName = item.getPointName();
                break;
            }
        }

        map.put("fontIdOriginal", originFontId == 0 ? -1 : originFontId);
        map.put("fontIdTranslated", translateFontId == 0 ? -1 : translateFontId);
        map.put("fontNameOriginal", originPointName);
        map.put("fontNameTranslated", translatePointName);
        if (getBackgroundTypeName() != null) {
            map.put("background_type", getBackgroundTypeName());
        }
        if (editInfo.getBackgroundConfig() != null && editInfo.getBackgroundConfig().getName() != null) {
            map.put("background_preset_image_id", editInfo.getBackgroundConfig().getName());
        }

        // Distinct music names taken from the audio tracks.
        map.put("music_name_list", getMusicOrSoundNames(true));
        Analytics.getInstance().logEventWithParams("clickExport", map);
    }

    /**
     * Reads the case type of the chosen template: getCaseType when no effect is applied,
     * getEffectCaseType otherwise. A missing template, a language id of 0 or less, case type 0, or
     * an unknown value gives null, which keeps the analytics key out.
     */
    public String getCaseTypeName(boolean isOrigin) {
        CaptionInfo captionInfo = CaptionEditStore.getInstance().getCaptionInfo();
        if (captionInfo == null) {
            return null;
        }
        int caseType = 0;
        TemplateItem item = null;
        if (isOrigin && captionInfo.getLanguageId() > 0) {
            if (captionInfo.getTemplateItem() != null) {
                item = captionInfo.getTemplateItem();
            }
        }
        if (!isOrigin && captionInfo.getTransLanguageId() > 0) {
            if (captionInfo.getTransTemplateItem() != null) {
                item = captionInfo.getTransTemplateItem();
            }
        }
        if (item == null) {
            return null;
        }
        ClipEditInfo clipEditInfo = CaptionEditStore.getInstance().getClipEditInfo();
        if (clipEditInfo.getEffectId() == 0) {
            caseType = item.getCaseType();
        } else {
            caseType = item.getEffectCaseType();
        }
        if (caseType == 0) {
            return null;
        } else if (caseType == 1) {
            return "Lowercase";
        } else if (caseType == 2) {
            return "Uppercase";
        } else if (caseType == 3) {
            return "Title case";
        }
        return null;
    }

    /**
     * Returns the chosen side's foreground font size, or 0 when its language id is not positive or
     * the template or foreground is missing.
     */
    public int getFontSizeOf(boolean isOrigin) {
        CaptionInfo captionInfo = CaptionEditStore.getInstance().getCaptionInfo();
        if (captionInfo != null) {
            if (isOrigin && captionInfo.getLanguageId() > 0) {
                if (captionInfo.getTemplateItem() != null && captionInfo.getTemplateItem().getForeground() != null) {
                    return captionInfo.getTemplateItem().getForeground().getFontSize();
                }
            }
            if (!isOrigin && captionInfo.getTransLanguageId() > 0) {
                if (captionInfo.getTransTemplateItem() != null && captionInfo.getTransTemplateItem().getForeground() != null) {
                    return captionInfo.getTransTemplateItem().getForeground().getFontSize();
                }
            }
        }
        return 0;
    }

    /**
     * Looks up the foreground font id in FontManager and returns its name. It returns null when
     * the side has no positive language, no template, or no FontManager item for that id. A
     * present template is expected to have a foreground.
     */
    public String getFontNameOf(boolean isOrigin) {
        CaptionInfo captionInfo = CaptionEditStore.getInstance().getCaptionInfo();
        if (captionInfo == null) {
            return null;
        }
        if (isOrigin && captionInfo.getLanguageId() > 0) {
            if (captionInfo.getTemplateItem() == null) {
                return null;
            }
            FontItem originalFontItem = FontManager.getInstance().getFontItem((int) captionInfo.getTemplateItem().getForeground().getFontId());
            if (originalFontItem != null) {
                return originalFontItem.getName();
            }
        }
        if (!isOrigin && captionInfo.getTransLanguageId() > 0) {
            if (captionInfo.getTransTemplateItem() == null) {
                return null;
            }
            FontItem translateFontItem = FontManager.getInstance().getFontItem((int) captionInfo.getTransTemplateItem().getForeground().getFontId());
            if (translateFontItem != null) {
                return translateFontItem.getName();
            }
        }
        return null;
    }

    /**
     * With no ratio, or the original ratio, the stored size is returned as is. Otherwise value is
     * compared with width over height, and the short side is grown, rounding up, until the frame
     * has that ratio. For example, 1080 by 1920 with value 1.0 gives 1920 by 1920, and 1920 by
     * 1080 with value 0.8 gives 1920 by 2400. Without edit info both entries are 0.
     */
    public int[] getVideoSize() {
        ClipEditInfo clipEditInfo = CaptionEditStore.getInstance().getClipEditInfo();
        int[] videoSize = new int[2];
        if (clipEditInfo == null) {
            return videoSize;
        }
        if (clipEditInfo.getVideoRatio() == null || clipEditInfo.getVideoRatio() == VideoRatio.ORIGINAL) {
            videoSize[0] = clipEditInfo.getWidth();
            videoSize[1] = clipEditInfo.getHeight();
        } else {
            int width = clipEditInfo.getWidth();
            int height = clipEditInfo.getHeight();
            videoSize[0] = width;
            videoSize[1] = height;
            if (width * 1.0f / height < clipEditInfo.getVideoRatio().value) {
                videoSize[0] = (int) Math.ceil(height * clipEditInfo.getVideoRatio().value);
            } else {
                videoSize[1] = (int) Math.ceil(width / clipEditInfo.getVideoRatio().value);
            }
        }
        return videoSize;
    }

    /**
     * Returns -1 when the store has no captions, so callers can tell no captions from no emoji.
     * Otherwise it counts the captions whose emoji is non-empty.
     */
    public int countEmojiCaptions() {
        if (CaptionEditStore.getInstance().isEmptyCaptions()) {
            return -1;
        }
        int emojiCount = 0;
        List<CaptionItemModel> captionItems = CaptionEditStore.getInstance().getCaptionItems();
        for (CaptionItemModel captionItemModel : captionItems) {
            if (!TextUtils.isEmpty(captionItemModel.getEmoji())) {
                emojiCount++;
            }
        }
        return emojiCount;
    }

    /**
     * Ending clips (role 2) are skipped; isDistinct counts unique file paths instead of clips.
     * Clips A, A, B and an ending give 3 without distinct and 2 with it. The first video track
     * must exist.
     */
    public int countVideoClips(boolean isDistinct) {
        ClipEditInfo editInfo = CaptionEditStore.getInstance().getClipEditInfo();
        if (editInfo == null) {
            return 0;
        }
        Set<String> videoClipCollections = new HashSet<>();
        int videoClipCount = 0;
        for (int i = 0; i < editInfo.getVideo().getTracks().get(0).getTracks().size(); i++) {
            ClipItemInfo clipItem = editInfo.getVideo().getTracks().get(0).getTracks().get(i);
            if (clipItem.getRoleInTheme() == 2) {
                continue;
            }
            videoClipCount++;
            videoClipCollections.add(clipItem.getFilePath());
        }
        if (!isDistinct) {
            return videoClipCount;
        } else {
            return videoClipCollections.size();
        }
    }

    /**
     * Only each caption's first sticker is checked, and type -1 matches any sticker type. Returns
     * -1 when there are no captions.
     */
    public int countStickers(int type) {
        if (CaptionEditStore.getInstance().isEmptyCaptions()) {
            return -1;
        }
        int stickerCount = 0;
        List<CaptionItemModel> captionItems = CaptionEditStore.getInstance().getCaptionItems();
        for (CaptionItemModel caption : captionItems) {
            if (caption.getStickers() != null && !caption.getStickers().isEmpty()) {
                CaptionItemModel.Sticker sticker = caption.getStickers().get(0);
                if (type == -1 || type == sticker.getType()) {
                    stickerCount++;
                }
            }
        }
        return stickerCount;
    }

    /**
     * Counts items across all ClipInfo tracks, taking type 2 when isMusic and type 4 otherwise;
     * items of other types are never counted. ClipInfos with a null track list are skipped.
     */
    public final int countAudioTracks(boolean isMusic) {
        int musicCount = 0;
        List<ClipInfo> clipInfos = CaptionEditStore.getInstance().getClipInfos();
        for (ClipInfo clipInfo : clipInfos) {
            List<ClipItemInfo> clipItemInfos = clipInfo.getTracks();
            if (clipItemInfos == null) {
                continue;
            }
            for (ClipItemInfo item : clipItemInfos) {
                if (item.getType() == 2 && isMusic) {
                    musicCount++;
                }
                if (item.getType() == 4 && !isMusic) {
                    musicCount++;
                }
            }
        }
        return musicCount;
    }

    /**
     * Counts ClipInfo entries that hold at least one item: tracks with 3, 0 and 1 items give 2.
     */
    public int countClipTracks() {
        int musicCount = 0;
        List<ClipInfo> clipInfos = CaptionEditStore.getInstance().getClipInfos();
        for (ClipInfo clipInfo : clipInfos) {
            if (clipInfo.getTracks() != null && !clipInfo.getTracks().isEmpty()) {
                musicCount++;
            }
        }
        return musicCount;
    }

    /**
     * Uses the same type filter as countAudioTracks but collects display names without repeats, in
     * first-seen order. Two items of one song give one name here, while countAudioTracks counts 2.
     */
    public final List<String> getMusicOrSoundNames(boolean isMusic) {
        List<String> resultList = new ArrayList<>();
        List<ClipInfo> clipInfos = CaptionEditStore.getInstance().getClipInfos();
        for (ClipInfo clipInfo : clipInfos) {
            List<ClipItemInfo> clipItemInfos = clipInfo.getTracks();
            if (clipItemInfos == null) {
                continue;
            }
            for (ClipItemInfo item : clipItemInfos) {
                if (item.getType() == 2 && isMusic) {
                    if (!resultList.contains(item.getDisplayName())) {
                        resultList.add(item.getDisplayName());
                    }
                }
                if (item.getType() == 4 && !isMusic) {
                    if (!resultList.contains(item.getDisplayName())) {
                        resultList.add(item.getDisplayName());
                    }
                }
            }
        }
        return resultList;
    }

    /**
     * Creates an order for the project. On response code 0 the order goes to orderInfoLive and a
     * pay type goes to payTypeLive. Any type other than 5 passes through, and 5 is kept only for
     * recoType 1 or 4 and turned into 1 otherwise. Other codes and failures post nothing.
     */
    public void fetchAppOrder(long projectId) {
        captionApi.createOrderFromClip(projectId, new ResultCallback<CommResponse<AppOrderInfo>>() {
            @Override
            public void onMessage(String msg) {
                super.onMessage(msg);
            }

            @Override
            public void onSuccess(CommResponse<AppOrderInfo> response) {
                if (response.getCode() == 0) {
                    AppOrderInfo info = response.getData();
                    orderInfoLive.setValue(info);
                    if (response.getData().getPayType() != 5) {
                        payTypeLive.setValue(response.getData().getPayType());
                    } else {
                        if (response.getData().getRecoType() == 1 || response.getData().getRecoType() == 4) {
                            payTypeLive.setValue(5);
                        } else {
                            payTypeLive.setValue(1);
                        }
                    }
                }
            }
        });
    }

    /**
     * Does nothing without caption info or with order id 0. Otherwise it applies the same pay-type
     * mapping as fetchAppOrder to the fetched order, and posts -1 when the request reports a
     * message.
     */
    public void fetchOrderPayType() {
        CaptionInfo captionInfo = CaptionEditStore.getInstance().getCaptionInfo();
        if (captionInfo != null) {
            long orderId = captionInfo.getOrderId();
            if (orderId == 0) {
                return;
            }
            captionApi.getAppOrder(orderId, new ResultCallback<AppOrderResponse>() {
                @Override
                public void onMessage(String msg) {
                    super.onMessage(msg);
                    payTypeLive.setValue(-1);
                }

                @Override
                public void onSuccess(AppOrderResponse data) throws JSONException {
                    if (data.getOrder().getPayType() != 5) {
                        payTypeLive.setValue(data.getOrder().getPayType());
                    } else {
                        if (data.getOrder().getRecoType() == 1 || data.getOrder().getRecoType() == 4) {
                            payTypeLive.setValue(5);
                        } else {
                            payTypeLive.setValue(1);
                        }
                    }
                }
            });
        }
    }

    /**
     * Inserts the chosen videos into the project's JSON file, then posts the project id to
     * taskIdLive and sends event 6. If no JSON path exists or the insert returns false, INVALID_ID
     * is posted and no event is sent.
     */
    public void addVideoClips(int projectId, List<VideoItem> videoItems, int startIndex) {
        String jsonFileName = MediaPathUtils.videoEditJsonPath(projectId);
        if (jsonFileName != null && insertVideoClips(jsonFileName, videoItems, startIndex)) {
            taskIdLive.setValue((long) projectId);
            EventPoster.getInstance().postEvent(6);
        } else {
            taskIdLive.setValue(INVALID_ID);
        }
    }

    /**
     * 插入视频素材到指定位置
     *
     * @param jsonFileName 文件名
     * @param videoItems   视频素材
     * @param startIndex   开始位置
     * @return boolean
     */
    private boolean insertVideoClips(String jsonFileName, List<VideoItem> videoItems, int startIndex) {
        // Works on the file content, not on CaptionEditStore, and writes back through
        // writeIfChanged. New items are placed one after another from startIndex, which must lie
        // between 0 and the current item count or add throws. With items A and B and startIndex 2,
        // A lands at 2 and B at 3.
        String content = FileContentCache.getInstance().readWithCache(jsonFileName);
        ClipEditInfo editInfo = new Gson().fromJson(content, new TypeToken<ClipEditInfo>() {
        }.getType());
        // 更新时长
        long duration = editInfo.getVideo().getTracks().get(0).getDuration();
        List<ClipItemInfo> clipItems = editInfo.getVideo().getTracks().get(0).getTracks();
        for (VideoItem video : videoItems) {
            duration += video.getDuration();
            ClipItemInfo info = new ClipItemInfo();
            info.setFilePath(video.getRealPath());
            info.setDuration(video.getDuration());
            info.setType(video.getType());
            info.setThumbPath(video.getThumbnailCachePath());
            // Each video is used whole: the clip runs from 0 to its full duration, with both
            // offsets at 0.
            info.setClipStartTime(0);
            info.setClipEndTime(video.getDuration());
            info.setClipDuration(video.getDuration());
            info.setBtInClip(0);
            info.setBtInFile(0);
            clipItems.add(startIndex, info);
            startIndex++;
        }
        editInfo.setDuration(duration);
        editInfo.getVideo().getTracks().get(0).setDuration(duration);
        String data = new Gson().toJson(editInfo);
        if (TextUtils.isEmpty(jsonFileName) || data == null) {
            return false;
        }
        FileContentCache.getInstance().writeIfChanged(jsonFileName, data);
        return true;
    }

    public ClipItemInfo createClipFromLocalVideo() {
        // Builds an ending clip (role 2) covering the whole placeholder video. The total duration
        // in CaptionEditStore is raised here, before the clip is inserted anywhere, so the caller
        // must add the clip or the total will not match.
        String path = LanguageResources.getTailVideoPath();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path);
        // MediaMetadataRetriever reports this duration in milliseconds. The tail video must exist
        // and report a duration, or setDataSource or parseInt throws.
        long videoDuration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        long totalDuration = CaptionEditStore.getInstance().getTotalDuration() + videoDuration;
        try {
            retriever.release();
        } catch (Exception e) {
            // 无法关闭流
        }
        ClipItemInfo clipItem = new ClipItemInfo();
        clipItem.setFilePath(path);
        clipItem.setDuration(videoDuration);
        clipItem.setClipStartTime(0);
        clipItem.setClipEndTime(videoDuration);
        clipItem.setClipDuration(videoDuration);
        clipItem.setBtInClip(0);
        clipItem.setBtInFile(0);
        clipItem.setRoleInTheme(2);
        CaptionEditStore.getInstance().setTotalDuration(totalDuration);
        return clipItem;
    }

    /**
     * 删除说话人
     */
    public void removeSpeaker(String speakerId) {
        // Removes only the first speaker whose id equals speakerId, then returns at once, so the
        // loop never goes on over the list it just changed. An empty id or an empty list does
        // nothing.
        List<SpeakerItemModel> speakerItemModels = CaptionEditStore.getInstance().getSpeakers();
        if (speakerItemModels.isEmpty() || TextUtils.isEmpty(speakerId)) {
            return;
        }
        for (SpeakerItemModel item : speakerItemModels) {
            if (speakerId.equals(item.getId())) {
                speakerItemModels.remove(item);
                return;
            }
        }
        if (speakerItemModels.isEmpty() && !SpeakerManager.getInstance().getSpeakerList().isEmpty()) {
            speakerItemModels.add(SpeakerManager.getInstance().getSpeakerList().get(0));
        }
    }

    /**
     * 检查是否允许编辑
     */
    public void checkEditAllowed(ResultCallback<Boolean> callback) {
        // Hands the current edit info to the repository's export check; the answer arrives on
        // callback.
        ClipEditInfo clipEditInfo = CaptionEditStore.getInstance().getClipEditInfo();
        clipEditor.checkCanExport(clipEditInfo, callback);
    }

    /**
     * Checks the verify state first and submits the export order only on 1. States 2 and 3 show
     * their limit messages, and any other value or a failure shows the unknown-error message.
     */
    public void checkBeforeExport(String md5, long fileId, String videoPath, int audioLength, String tiktokLink) {
        captionApi.getVerifyState(new ResultCallback<Integer>() {
            @Override
            public void onMessage(String msg) {
                super.onMessage(msg);
                ToastUtils.getInstance().show(R.string.errorUnknown);
            }

            @Override
            public void onSuccess(Integer data) throws JSONException {
                // 1: 可以下单, 2/3: 达到限制
                if (data == 1) {
                    submitExportOrder(md5, fileId, videoPath, audioLength, tiktokLink);
                } else if (data == 2) {
                    ToastUtils.getInstance().show(R.string.errorOrderLimit);
                } else if (data == 3) {
                    ToastUtils.getInstance().show(R.string.errorFileLimit);
                } else {
                    ToastUtils.getInstance().show(R.string.errorUnknown);
                }
            }
        });
    }

    /**
     * Rebuilds the order request saved in preferences under the clip order id, fills in the
     * exported video's md5, file id and path, then creates and pays the order. Without saved JSON
     * nothing is sent and no flag is posted, and a parse or request error is swallowed the same
     * way. On success, the OrderInfo row linking the clip order, the returned order id and the
     * video path is inserted before exportFlagLive is set.
     */
    public void submitExportOrder(String md5, long fileId, String videoPath, int audioLength, String tiktokLink) {
        final ClipEditInfo clipEditInfo = CaptionEditStore.getInstance().getClipEditInfo();
        if (clipEditInfo == null) {
            return;
        }
        String json = PreferenceStore.getInstance().getString(String.valueOf(clipEditInfo.getClipOrderId()));
        if (!TextUtils.isEmpty(json)) {
            try {
                AppOrderRequest request = new Gson().fromJson(json, AppOrderRequest.class);
                request.setVideoMd5(md5);
                request.setFileId(fileId);
                request.setVideoPathInApp(videoPath);
                captionApi.createAndPayOrder(request, audioLength, tiktokLink, false, new ResultCallback<Long>() {
                    @Override
                    public void onMessage(String msg) {
                        super.onMessage(msg);
                        exportFlagLive.setValue(false);
                    }

                    @Override
                    public void onSuccess(Long data) {
                        // 将各类参数插入数据库
                        OrderInfo asrTask = new OrderInfo();
                        asrTask.clipOrderId = clipEditInfo.getClipOrderId();
                        asrTask.orderId = data;
                        asrTask.videoPath = request.getVideoPathInApp();
                        AppDatabase.getInstance().asrTaskDao().insert(asrTask);
                        exportFlagLive.setValue(true);
                    }
                });
            } catch (Exception e) {
                // do nothing
            }
        }

    }

    /**
     * 初始化字幕信息并应用模板
     *
     * @param langId        原文语言
     * @param transLangId   译文语言, -1 表示没有译文
     * @param templateId    特效模板
     * @param templateStyle 基础模板
     * @return 是否新建了默认模板
     */
    public boolean applyBasicTemplate(Context context, long orderId, String fileName, int langId, int transLangId,
                                      long templateId, int templateStyle, boolean isFromTemplate) {
        // Sets up the caption info at key 1 of the captions map, creating the map and the entry
        // when absent. It then fills the templates either from the stored caption history for this
        // translation language or from defaults. The history is used only when one exists and the
        // call is not from a template, and that path returns false. The default path builds both
        // templates and returns true.
        boolean result = false;
        ClipEditInfo clipEditInfo = CaptionEditStore.getInstance().getClipEditInfo();
        HashMap<Integer, CaptionInfo> captionMap = clipEditInfo.getCaptions();
        if (captionMap == null) {
            captionMap = new HashMap<>();
            clipEditInfo.setCaptions(captionMap);
        }
        CaptionInfo currentCaptionInfo = captionMap.containsKey(1) ? captionMap.get(1) : null;
        if (currentCaptionInfo == null) {
            currentCaptionInfo = new CaptionInfo();
            currentCaptionInfo.setIndex(1);
            captionMap.put(1, currentCaptionInfo);
        }
        if (orderId != 0) {
            currentCaptionInfo.setOrderId(orderId);
        }
        currentCaptionInfo.setFileName(fileName);

        if (orderId != 0) {
            currentCaptionInfo.setOrderId(orderId);
        }
        currentCaptionInfo.setLanguageId(langId);
        currentCaptionInfo.setTransLanguageId(transLangId);

        // With a translation language, the effect config is refreshed with a null argument before
        // the templates are chosen.
        if(transLangId != -1){
            CaptionEffectUtils.updateEffectConfig(context, null);
        }
        // 获取存在的
        StorageCaptionInfo storage = EditManager.findCaptionHistory(transLangId);
        if (storage != null && !isFromTemplate) {
            // Show type is reset to 0 only when there is no translation.
            if(transLangId == -1){
                currentCaptionInfo.setCaptionShowType(0);
            }
            // The speakers and templates come from entry 1 of the stored history, and the
            // templates are retagged with this call's languages.
            currentCaptionInfo.setSpeakers(storage.getCaptions().get(1).getSpeakers());
            currentCaptionInfo.setTemplateItem(storage.getCaptions().get(1).getTemplateItem());
            if (currentCaptionInfo.getTemplateItem() != null) {
                currentCaptionInfo.getTemplateItem().setLanguageId(langId);
            }
            currentCaptionInfo.setTransTemplateItem(storage.getCaptions().get(1).getTransTemplateItem());
            if (currentCaptionInfo.getTransTemplateItem() != null) {
                currentCaptionInfo.getTransTemplateItem().setLanguageId(transLangId);
            }
            // With an effect or style requested, the effect's text alignment and font size are
            // applied to the original template. Otherwise the stored effect config goes onto the
            // edit info, or one is rebuilt from the stored effect id and colour.
            if (templateId != 0 || templateStyle != 0) {
                EffectConfigItem effectConfigItem = EffectManager.getInstance().getEffectConfig(templateId);
                if (effectConfigItem != null) {
                    // For language 14, unless the effect disables it, alignment is mirrored: 1
                    // becomes 2, 2 becomes 1, and any other value becomes 0. Every other language
                    // takes the effect alignment unchanged. The original template and its
                    // foreground must be present here.
                    if (currentCaptionInfo.getLanguageId() == 14 && !effectConfigItem.isDisableMirrorTextAlignmentWhenRTL()) {
                        // 镜像显示
                        if (effectConfigItem.getTextAlignment() == 1) {
                            currentCaptionInfo.getTemplateItem().getForeground().setTextAlignment(2);
                        } else if (effectConfigItem.getTextAlignment() == 2) {
                            currentCaptionInfo.getTemplateItem().getForeground().setTextAlignment(1);
                        } else {
                            currentCaptionInfo.getTemplateItem().getForeground().setTextAlignment(0);
                        }
                    } else {
                        currentCaptionInfo.getTemplateItem().getForeground().setTextAlignment(effectConfigItem.getTextAlignment());
                    }
                    // An effect font size of 0 keeps the template's own size.
                    if (effectConfigItem.getFontSize() != 0) {
                        currentCaptionInfo.getTemplateItem().getForeground().setFontSize(effectConfigItem.getFontSize());
                    }
                }
            } else {
                if (storage.getEffectConfig() != null) {
                    clipEditInfo.setEffectConfig(storage.getEffectConfig());
                } else if (storage.getEffectId() != 0) {
                    ClipEditInfo.EffectConfig effectConfig = new ClipEditInfo.EffectConfig();
                    effectConfig.setId(storage.getEffectId());
                    effectConfig.setEffectColor(storage.getEffectColor());
                    clipEditInfo.setEffectConfig(effectConfig);
                }
            }
        } else {
            TemplateItem templateItem;
            // Both templates start as copies of the first template in package 0, so that package
            // and its list must not be empty.
            SparseArray<TemplatePackage> packages = TemplateManager.getInstance().getTemplatePackages();
            templateItem = packages.get(0).getTemplateList().get(0);
            TemplateItem originTemplate = TemplateItem.copy(templateItem);
            originTemplate.setLanguageId(langId);
            LanguageModel.LanguagesBean languagesBean = CountryManager.getInstance().getLanguage(langId);
            if (languagesBean != null) {
                // With an effect id above 0 and a whole config, the original font is the first
                // font family for the language. If that list is empty, no config is found, or
                // there is no effect, the language default id is used and must parse as a long. An
                // effect font that FontManager knows but has no file for is downloaded. With no
                // language model the copied font is kept.
                if (templateId > 0) {
                    // 设置新效果的默认字体
                    EffectWholeConfig config = EffectManager.getInstance().getEffectWholeConfig(templateId);
                    if (config != null) {
                        List<FontFamilyEntity> fontFamilies = EffectManager.getFontsForLanguage(config, langId);
                        if (!fontFamilies.isEmpty()) {
                            long fontId = fontFamilies.get(0).getId();
                            originTemplate.getForeground().setFontId(fontId);
                            LogUtils.info("basicTemplate", "config:" + fontId + "  " + langId + "  " + templateId);
                            FontItem fontItem = FontManager.getInstance().getFontItem((int) fontId);
                            if (fontItem != null && TextUtils.isEmpty(fontItem.getFontFileLocalPath())) {
                                FontManager.getInstance().downloadFont(fontItem);
                            }
                        } else {
                            String defaultFontID = languagesBean.getDefaultFontID();
                            LogUtils.info("basicTemplate", "getDefaultFontID:" + defaultFontID);
                            originTemplate.getForeground().setFontId(Long.parseLong(defaultFontID));
                        }
                    } else {
                        String defaultFontID = languagesBean.getDefaultFontID();
                        LogUtils.info("basicTemplate", "getDefaultFontID:" + defaultFontID);
                        originTemplate.getForeground().setFontId(Long.parseLong(defaultFontID));
                    }
                } else {
                    String defaultFontID = languagesBean.getDefaultFontID();
                    LogUtils.info("basicTemplate", "getDefaultFontID:" + defaultFontID);
                    originTemplate.getForeground().setFontId(Long.parseLong(defaultFontID));
                }
            }
            // A non-zero style id applies every style whose id matches, in list order.
            if (templateStyle != 0) {
                List<StyleEntity> styleEntities = FontManager.getInstance().getStyles();
                for (StyleEntity styleEntity : styleEntities) {
                    if (styleEntity.getId() == templateStyle) {
                        originTemplate.copyStyleFrom(styleEntity, true);
                    }
                }
            }
            // A font size of 0 is replaced by calcFontSize from the project's target size.
            if (originTemplate.getForeground().getFontSize() == 0) {
                originTemplate.getForeground().setFontSize(calcFontSize(context, clipEditInfo));
            }
            LogUtils.info("basicTemplate", "basicTemplate:" + templateStyle + "  " + originTemplate.getForeground().getFontId());
            currentCaptionInfo.setTemplateItem(originTemplate);

            // The translation template takes only the language default font, with no effect font
            // lookup; when CountryManager returns no language, the copied font is kept.
            TemplateItem transTemplate = TemplateItem.copy(templateItem);
            transTemplate.setLanguageId(transLangId);
            LanguageModel.LanguagesBean transLanguagesBean = CountryManager.getInstance().getLanguage(transLangId);
            if (transLanguagesBean != null) {
                String defaultFontID = transLanguagesBean.getDefaultFontID();
                transTemplate.getForeground().setFontId(Long.parseLong(defaultFontID));
            }
            if (transTemplate.getForeground().getFontSize() == 0) {
                transTemplate.getForeground().setFontSize(calcFontSize(context, clipEditInfo));
            }
            currentCaptionInfo.setTransTemplateItem(transTemplate);
            // Without a translation the original template takes alignment 8; with one, the
            // original takes 2 and the translation takes 8.
            if(transLangId == -1){
                currentCaptionInfo.getTemplateItem().setAlignment(8);
            }else{
                currentCaptionInfo.getTemplateItem().setAlignment(2);
                currentCaptionInfo.getTransTemplateItem().setAlignment(8);
            }

            if (templateId != 0) {
                EffectConfigItem effectConfigItem = EffectManager.getInstance().getEffectConfig(templateId);
                if (effectConfigItem != null) {
                    // Same mirroring rule as in the history branch, applied to the freshly built
                    // original template.
                    if (currentCaptionInfo.getLanguageId() == 14 && !effectConfigItem.isDisableMirrorTextAlignmentWhenRTL()) {
                        // 镜像显示
                        if (effectConfigItem.getTextAlignment() == 1) {
                            currentCaptionInfo.getTemplateItem().getForeground().setTextAlignment(2);
                        } else if (effectConfigItem.getTextAlignment() == 2) {
                            currentCaptionInfo.getTemplateItem().getForeground().setTextAlignment(1);
                        } else {
                            currentCaptionInfo.getTemplateItem().getForeground().setTextAlignment(0);
                        }
                    } else {
                        currentCaptionInfo.getTemplateItem().getForeground().setTextAlignment(effectConfigItem.getTextAlignment());
                    }
                    if (effectConfigItem.getFontSize() != 0) {
                        // originTemplate is the object just set as the original template, so the
                        // effect font size lands there.
                        originTemplate.getForeground().setFontSize(effectConfigItem.getFontSize());
                    }
                }
            }
            result = true;
        }
        List<Long> effectIds = CaptionEditStore.getInstance().getEffectIds();
        if (!effectIds.isEmpty()) {
            for (Long id : effectIds) {
                EffectManager.getInstance().getEffectWholeConfig(id);
            }
        }
        return result;
    }

    /**
     * Landscape or square frames use 7% of the target height, portrait frames 4.375%, truncated to
     * whole dp and then converted to px. A height of 1080 gives 75 dp, and a portrait height of
     * 1920 gives 84 dp.
     */
    public int calcFontSize(Context context, ClipEditInfo clipEditInfo) {
        if (clipEditInfo.getTargetWidth() >= clipEditInfo.getTargetHeight()) {
            return DensityUtils.dpToPx(context, (int) (clipEditInfo.getTargetHeight() * 0.07f));
        } else {
            return DensityUtils.dpToPx(context, (int) (clipEditInfo.getTargetHeight() * 0.04375f));
        }
    }

    /**
     * With applyToAll, every clip gets newSpeed (ending clips included) and selectedIndex is
     * ignored. Otherwise only the clip at selectedIndex changes, and an out-of-range index does
     * nothing.
     */
    public void setClipSpeed(float newSpeed, boolean applyToAll, int selectedIndex) {
        List<ClipItemInfo> clipItemInfos = CaptionEditStore.getInstance().getVideoClipItems();
        if (clipItemInfos == null || clipItemInfos.isEmpty()) {
            return;
        }
        if (applyToAll) {
            for (ClipItemInfo itemInfo : clipItemInfos) {
                itemInfo.setSpeed(newSpeed);
            }
            return;
        }
        if (selectedIndex < 0 || selectedIndex >= clipItemInfos.size()) {
            return;
        }
        ClipItemInfo itemInfo = clipItemInfos.get(selectedIndex);
        itemInfo.setSpeed(newSpeed);
    }

    /**
     * Receives the media response once its audio has been converted, or null when the download,
     * the audio check or the conversion fails.
     */
    public final MutableLiveData<MediaResponse> musicLive = new MutableLiveData<>();

    public MutableLiveData<MediaResponse> getMusicLiveData() {
        return musicLive;
    }

    /**
     * Chains download, rename and conversion. Music and sound items each get a download path built
     * with true and a final path built with false; other response types return at once.
     */
    public void downloadMusicResource(Context context, MediaResponse response) {
        if (response == null) {
            return;
        }
        String downloadUrl = null;
        String filePath = null;
        String wavPath = null;
        long id = 0;
        if (response instanceof MivoViaMusicResponse.Music) {
            MivoViaMusicResponse.Music music = (MivoViaMusicResponse.Music) response;
            id = music.getId();
            downloadUrl = music.getMusicUrl();
            filePath = AssetUtils.getMusicFilePath(music.getId(), true);
            wavPath = AssetUtils.getMusicFilePath(music.getId(), false);
        } else if (response instanceof SoundResponse.SoundBean) {
            SoundResponse.SoundBean soundBean = (SoundResponse.SoundBean) response;
            id = soundBean.getId();
            downloadUrl = soundBean.getRemotePath();
            filePath = AssetUtils.getSoundFilePath(soundBean.getRemotePath(), true);
            wavPath = AssetUtils.getSoundFilePath(soundBean.getRemotePath(), false);
        }
        if (filePath == null) {
            return;
        }
        // Either file counts as present, the one being downloaded or the renamed one, and then
        // nothing is downloaded and musicLive is not set.
        if (!new File(filePath).exists() && !new File(wavPath).exists()) {
            // 可以下载资源
            LogUtils.info("downloadResource", "want download source type id = " + id);
            String finalWavPath = wavPath;
            final MediaResponse finalResponse = response;
            long finalId = id;
            DownloadService.download(downloadUrl, filePath, new DownloadListener() {
                @Override
                public void onDownloadPath(String path) {
                    DownloadListener.super.onDownloadPath(path);
                }

                @Override
                public void onSuccess(String path) {
                    DownloadListener.super.onSuccess(path);
                    File file = new File(path);
                    // The file is moved to the path built with false, which is the path
                    // extractAudioFromMusic reads for the same item.
                    file.renameTo(new File(finalWavPath));
                    extractAudioFromMusic(finalResponse);
                    LogUtils.info("downloadResource", "download success finish id = " + finalId);
                }

                @Override
                public void onFailure(String message) {
                    DownloadListener.super.onFailure(message);
                    musicLive.setValue(null);
                    LogUtils.info("downloadResource", "download failed id = " + finalId);
                }

                @Override
                public void onFinish() {
                    DownloadListener.super.onFinish();
                }
            });
            // The download is registered first, then the service is started.
            DownloadService.startDownloadService(context);
        }
    }

    /**
     * Converts the stored music or sound file to single-channel WAV with no video. Output goes to
     * the wav path built with true. On success it is renamed to the path built with false and the
     * response is posted; on any error status the output is deleted and null is posted.
     */
    public void extractAudioFromMusic(MediaResponse response) {
        String musicPath = null;
        String wavPath = null;
        String wavPathFinal = null;
        long duration = 0;
        if (response instanceof MivoViaMusicResponse.Music) {
            MivoViaMusicResponse.Music music = (MivoViaMusicResponse.Music) response;
            musicPath = AssetUtils.getMusicFilePath(music.getId(), false);
            wavPath = AssetUtils.getMusicWavPath(music.getId(), true);
            wavPathFinal = AssetUtils.getMusicWavPath(music.getId(), false);
            // The converted range runs from 0 to getMsDuration multiplied by 1000: a value of 2500
            // gives an end of 2500000.
            duration = music.getMsDuration() * 1000L;
        } else if (response instanceof SoundResponse.SoundBean) {
            SoundResponse.SoundBean bean = (SoundResponse.SoundBean) response;
            musicPath = AssetUtils.getSoundFilePath(bean.getRemotePath(), false);
            wavPath = AssetUtils.getSoundWavPath(bean.getRemotePath(), true);
            wavPathFinal = AssetUtils.getSoundWavPath(bean.getRemotePath(), false);
            duration = bean.getMsDuration() * 1000L;
        }
        if (musicPath == null) {
            return;
        }
        // 检查音乐资源是否包含音频
        NvsAVFileInfo fileInfo = NvsStreamingContext.getInstance().getAVFileInfo(musicPath);
        // When file info cannot be read, the audio count is taken as 1, so conversion is still
        // attempted. Only a file known to have no audio posts null at once.
        int audioCnt = fileInfo == null ? 1 : fileInfo.getAudioStreamCount();
        if (audioCnt == 0) {
            // 没有音频
            musicLive.setValue(null);
        } else {
            NvsMediaFileConvertor fileConvertor = new NvsMediaFileConvertor();
            String finalMusicFilePath = wavPathFinal;
            final MediaResponse finalResponse = response;
            fileConvertor.setMeidaFileConvertorCallback(new NvsMediaFileConvertor.MeidaFileConvertorCallback() {
                @Override
                public void notifyAudioMuteRage(long taskId, long startTime, long endTime) {
                }

                @Override
                public void onFinish(long taskId, String inputFile, String outputFile, int status) {
                    LogUtils.info(tag, "提取成功:" + status);
                    if (status == NvsMediaFileConvertor.CONVERTOR_ERROR_NO_ERROR) {
                        // 重命名
                        File file = new File(outputFile);
                        file.renameTo(new File(finalMusicFilePath));
                        musicLive.setValue(finalResponse);
                    } else {
                        musicLive.setValue(null);
                        // 删除wave farmat 文件
                        File file = new File(outputFile);
                        file.delete();
                    }
                }

                @Override
                public void onProgress(long taskId, float progress) {
                    LogUtils.info(tag, "提取进度:" + progress);
                }
            }, true);

            Hashtable<String, Object> hashtable = new Hashtable<>();
            // 不输出视频
            hashtable.put("convertor-no-video", true);
            hashtable.put("audio encoder name", "wav");
            hashtable.put("custom-audio-channel", 1);
            fileConvertor.convertMeidaFile(musicPath, wavPath, false, 0, duration, hashtable);
        }
    }

    /**
     * Linear search that returns the first item with the id, or null; the list must not be null.
     */
    public EffectResponse.EffectItem findEffectById(long templateId, List<EffectResponse.EffectItem> list) {
        for (EffectResponse.EffectItem item : list) {
            if (item.getId() == templateId) {
                return item;
            }
        }
        return null;
    }

    /**
     * Pro users never see it; for everyone else, only pay type 5 hides it.
     */
    public boolean shouldShowPaywall(int payType) {
        if (ProUserManager.getInstance().isPro()) {
            return false;
        }
        return payType != 5;
    }

    /**
     * True when any non-ending clip's file reports an audio stream, or when any ClipInfo holds
     * items. Files whose info cannot be read count as silent.
     */
    public boolean hasAudioTrack() {
        List<ClipItemInfo> clipItemInfos = CaptionEditStore.getInstance().getVideoClipItems();
        for (ClipItemInfo item : clipItemInfos) {
            if (item.getRoleInTheme() == 2) {
                continue;
            }
            NvsAVFileInfo videoInfo = NvsStreamingContext.getInstance().getAVFileInfo(item.getFilePath());
            if (videoInfo != null && videoInfo.getAudioStreamCount() > 0) {
                return true;
            }
        }
        List<ClipInfo> infos = CaptionEditStore.getInstance().getClipInfos();
        for (ClipInfo clipInfo : infos) {
            List<ClipItemInfo> selectedInfos = clipInfo.getTracks();
            if (selectedInfos != null && !selectedInfos.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when every check passes: not pro, an effect applied and found in list, that effect
     * pro-only (value 1), caption info present, and a pay type other than 5.
     */
    public boolean isProEffectLocked(List<EffectResponse.EffectItem> list, int payType) {
        ClipEditInfo info = CaptionEditStore.getInstance().getClipEditInfo();
        if (ProUserManager.getInstance().isPro()) {
            return false;
        }
        if (info == null) {
            return false;
        }
        if (info.getEffectId() == 0) {
            return false;
        }
        EffectResponse.EffectItem item = findEffectById(info.getEffectId(), list);
        if (item == null) {
            return false;
        }
        if(item.getProOnly() != 1){
            return false;
        }
        if (CaptionEditStore.getInstance().getCaptionInfo() == null) {
            return false;
        }
        return payType != 5;
    }

    /**
     * Adds a speaker for each id not yet in the store. The index and colour slot come from the
     * id's position i in the input, so skipped ids leave gaps. For ["SPEAKER_00", "SPEAKER_01"]
     * with the first already present, only SPEAKER_01 is added, with index 1 and slot 1.
     */
    public void addSpeakers(List<String> speakers) {
        List<SpeakerItemModel> items = CaptionEditStore.getInstance().getSpeakers();
        if (speakers.isEmpty()) {
            return;
        }
        List<SpeakerItemModel> addItems = new ArrayList<>();
        for (int i = 0; i < speakers.size(); i++) {
            String id = speakers.get(i);
            if (isSpeakerInList(items, id)) {
                continue;
            }
            // 创建新的说话人
            SpeakerItemModel item = new SpeakerItemModel();
            item.setIndex(i);
            item.setId(id);
            String name = id;
            // An id of the form SPEAKER_n gets the name "Speaker n+1", so SPEAKER_00 shows as
            // Speaker 1. A suffix that is not a number keeps the raw id as the name.
            if (id.startsWith("SPEAKER_")) {
                String number = id.replace("SPEAKER_", "");
                try {
                    name = "Speaker " + (Integer.parseInt(number) + 1);
                } catch (Exception e) {
                }
            }
            item.setName(name);
            // 添加默认样式
            TemplateItem originTemplate = CaptionEditStore.getInstance().getTemplateItem(true);
            TemplateItem translateTemplate = CaptionEditStore.getInstance().getTemplateItem(false);
            ClipEditInfo.EffectConfig config = CaptionEditStore.getInstance().getClipEditInfo().getEffectConfig();
            item.setEffectConfig(config);
            SpeakerResItem resItem = SpeakerManager.getInstance().getResItem(i);
            if (originTemplate != null) {
                if (config != null) {
                    originTemplate.getForeground().setTextColor(resItem.getEffectColor());
                    originTemplate.getForeground().setTextHighlightColor(resItem.getEffectColor());
                    originTemplate.getForeground().setTextHighlightColor2(resItem.getEffectColor());
                    originTemplate.getForeground().setTextHighlightColor3(resItem.getEffectColor());
                    originTemplate.getForeground().setTextHighlightColor4(resItem.getEffectColor());
                } else {
                    originTemplate.getForeground().setTextColor(resItem.getNormalColor());
                    originTemplate.getForeground().setTextHighlightColor(resItem.getNormalColor());
                    originTemplate.getForeground().setTextHighlightColor2(resItem.getNormalColor());
                    originTemplate.getForeground().setTextHighlightColor3(resItem.getNormalColor());
                    originTemplate.getForeground().setTextHighlightColor4(resItem.getNormalColor());
                }
                item.setTemplate(originTemplate.deepCopy());
            }
            if (translateTemplate != null) {
                if (config != null) {
                    translateTemplate.getForeground().setTextColor(resItem.getEffectColor());
                } else {
                    translateTemplate.getForeground().setTextColor(resItem.getNormalColor());
                }
                item.setTransTemplate(translateTemplate.deepCopy());
            }
            item.setEffectConfig(CaptionEditStore.getInstance().getClipEditInfo().getEffectConfig());
            addItems.add(item);
        }
        items.addAll(addItems);
        CaptionEditStore.getInstance().setSpeakers(items);
    }

    /**
     * A null or empty list gives false, and speakers with a null id never match.
     */
    public final boolean isSpeakerInList(List<SpeakerItemModel> items, String id) {
        if (items == null || items.isEmpty()) {
            return false;
        }
        for (SpeakerItemModel speakerItemModel : items) {
            if (speakerItemModel.getId() != null && speakerItemModel.getId().equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares ids with equals on speakerId, so speakerId must not be null.
     */
    public boolean hasSpeaker(String speakerId) {
        List<SpeakerItemModel> speakerItemModels = CaptionEditStore.getInstance().getSpeakers();
        if (speakerItemModels.isEmpty()) {
            return false;
        }
        for (SpeakerItemModel item : speakerItemModels) {
            if (speakerId.equals(item.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports the export with the story's scene count. The count is -1 when the order file is
     * missing and -2 when reading it fails; otherwise it is the size of the scene list in the
     * JSON.
     */
    public void loadZenreLioStory(boolean isFinish, boolean isSuccess) {
        ClipEditInfo editInfo = CaptionEditStore.getInstance().getClipEditInfo();
        if (editInfo == null) {
            return;
        }
        // 读取json文件
        File file = AssetUtils.getMivoViaOrderFile(editInfo.getMivoViaOrderId());
        if (!file.exists()) {
            reportZenreLioExport(isFinish, isSuccess, -1);
            return;
        }

        FileContentCache.getInstance().readFileAsync(file.getAbsoluteFile(), new FileContentCache.FileReadCallback() {
            @Override
            public void onError(String msg) {
                reportZenreLioExport(isFinish, isSuccess, -2);
            }

            @Override
            public void onSuccess(String json) {
                ZenreLioStoryJson storyJson = new Gson().fromJson(json, ZenreLioStoryJson.class);
                reportZenreLioExport(isFinish, isSuccess, storyJson.getSceneList().size());
            }
        });
    }

    /**
     * Rounds each speed to one decimal: 1.25 becomes 12.5, then 13, then 1.3.
     */
    public final List<Float> getClipSpeeds() {
        List<Float> result = new ArrayList<>();
        List<ClipItemInfo> items = CaptionEditStore.getInstance().getVideoClipItems();
        for (ClipItemInfo item : items) {
            result.add((float) Math.round(item.getSpeed() * 10) / 10);
        }
        return result;
    }

    /**
     * @param finish 是否为点击导出或者导出完成
     */
    public final void reportZenreLioExport(boolean finish, boolean processSuccess, int totalScenes) {
        // Sends ai_film_step5_exported with a success or fail result when finish is set, and
        // ai_film_step5_click_export otherwise; both carry the same fields. Ratios other than the
        // two named ones, null included, are reported as 16:9.
        ClipEditInfo editInfo = CaptionEditStore.getInstance().getClipEditInfo();
        if (editInfo == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", editInfo.getMivoViaOrderId());
        map.put("use_credits_total", editInfo.getCredit());
        // Uses the store's video duration divided by 1000, not the total duration that clickExport
        // reports.
        map.put("ixtero_video_duration", CaptionEditStore.getInstance().getVideoDuration() / 1000);
        map.put("video_clips_amount", CaptionEditStore.getInstance().getVideoClipItems().size());
        map.put("video_clips_speed_value", getClipSpeeds());
        if (editInfo.getVideoRatio() == VideoRatio.RATIO_9_16_tiktok) {
            map.put("video_ratio", "9:16");
        } else if (editInfo.getVideoRatio() == VideoRatio.RATIO_1_1_instagram) {
            map.put("video_ratio", "1:1");
        } else {
            map.put("video_ratio", "16:9");
        }
        map.put("video_export_resolution", editInfo.getWidth() + "*" + editInfo.getHeight());
        map.put("music_names", getMusicOrSoundNames(true));
        map.put("music_amount", countAudioTracks(true));
        map.put("sound_names", getMusicOrSoundNames(false));
        map.put("sound_effect_amount", countAudioTracks(false));
        map.put("total_scenes", totalScenes);
        if (finish) {
            map.put("result", processSuccess ? "success" : "fail");
            Analytics.getInstance().logEventWithParams("ai_film_step5_exported", map);
        } else {
            Analytics.getInstance().logEventWithParams("ai_film_step5_click_export", map);
        }
    }

    /**
     * Starts from the map saved as JSON under orderId + "_map", then sets the three duration keys,
     * overwriting any saved values: videoDuration 30 gives 30, 30 and 30000. With no saved map or
     * a parse failure only the duration keys are returned.
     */
    public Map<String, Object> getHistoryRecoParams(long orderId, int videoDuration) {
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> tmp = null;
        String historyMap = PreferenceStore.getInstance().getString(orderId + "_map");
        try {
            tmp = new Gson().fromJson(historyMap, new TypeToken<HashMap<String, Object>>() {
            }.getType());
        } catch (Exception e) {
            LogUtils.error("EditViewModel", "getHistoryRecoParams: fromJson failed: " + e);
            map.put("videoDuration", videoDuration);
            map.put("bpDuration", videoDuration);
            map.put("bpMsDuration", videoDuration * 1000);
            return map;
        }
        if (tmp != null) {
            map.putAll(tmp);
        }
        map.put("videoDuration", videoDuration);
        map.put("bpDuration", videoDuration);
        map.put("bpMsDuration", videoDuration * 1000);
        return map;
    }

    /**
     * ids.toString() sends the id in list form, such as "[42]". Only the first returned item is
     * posted; an empty result or a failure posts nothing.
     */
    public void loadEffectItem(long templateId) {
        List<Long> ids = new ArrayList<>();
        ids.add(templateId);
        captionApi.getEffectsByIds(ids.toString(), new ResultCallback<List<EffectResponse.EffectItem>>() {
            @Override
            public void onMessage(String msg) {
                super.onMessage(msg);
            }

            @Override
            public void onSuccess(List<EffectResponse.EffectItem> list) {
                if (list != null && !list.isEmpty()) {
                    effectItemLive.setValue(list.get(0));
                }
            }
        });
    }

    public MutableLiveData<EffectResponse.EffectItem> getEffectItemLiveData() {
        return effectItemLive;
    }

    public MutableLiveData<List<EffectResponse.EffectItem>> getEffectListLiveData() {
        return effectListLive;
    }

    public MutableLiveData<List<EffectResponse.EffectItem>> getExtraEffectListLiveData() {
        return extraEffectListLive;
    }

    /**
     * Scales both duration limits by 1000 before storing them; an empty audio format keeps the
     * current one. The config params must already be loaded.
     */
    public void applyConfigParams() {
        ConfigParamsResponse response = ConfigParamsManager.getInstance().getConfigParams();
        ProUserManager.getInstance().setMaxFreeDuration(response.getMaxFreeDuration() * 1000);
        ProUserManager.getInstance().setMaxAdsRecoDuration(response.getMaxAdsRecoDuration() * 1000);
        if (!TextUtils.isEmpty(response.getAudioConvertFormat())) {
            ProUserManager.getInstance().setAudioConvertFormat(response.getAudioConvertFormat());
        }
    }

    /**
     * Returns the ending clip's duration times 1000 when the last of two or more clips is an
     * ending clip (role 2). A lone clip, or a last clip that is a regular one, gives 0.
     */
    public long getLastClipDurationMs() {
        List<ClipItemInfo> clipItemInfos = CaptionEditStore.getInstance().getVideoClipItems();
        if (clipItemInfos == null || clipItemInfos.size() <= 1) {
            return 0;
        }
        if (clipItemInfos.get(clipItemInfos.size() - 1).getRoleInTheme() == 2) {
            return clipItemInfos.get(clipItemInfos.size() - 1).getDuration() * 1000L;
        } else {
            return 0;
        }
    }

    /**
     * The placeholder with id 0 stays first, followed by the server list. A success with no data
     * posts only the placeholder, and a failure posts nothing.
     */
    public void loadEffectList() {
        List<EffectResponse.EffectItem> templates = new ArrayList<>();
        EffectResponse.EffectItem none = new EffectResponse.EffectItem();
        none.setId(0);
        templates.add(none);
        captionApi.getEffectList(new ResultCallback<List<EffectResponse.EffectItem>>() {
            @Override
            public void onMessage(String msg) {
                super.onMessage(msg);
            }

            @Override
            public void onSuccess(List<EffectResponse.EffectItem> data) {
                if (data != null && data.size() > 0) {
                    templates.addAll(data);
                }
                effectListLive.setValue(templates);
            }
        });
    }

    /**
     * Same shape as loadEffectList, for the featured effects: a placeholder first, nothing posted
     * on failure.
     */
    public void loadExtraEffectList() {
        List<EffectResponse.EffectItem> extraTemplates = new ArrayList<>();
        EffectResponse.EffectItem extraNone = new EffectResponse.EffectItem();
        extraNone.setId(0);
        extraTemplates.add(extraNone);
        captionApi.getFeaturedEffects(new ResultCallback<List<EffectResponse.EffectItem>>() {
            @Override
            public void onMessage(String msg) {
                super.onMessage(msg);
            }

            @Override
            public void onSuccess(List<EffectResponse.EffectItem> data) {
                if (data != null && data.size() > 0) {
                    extraTemplates.addAll(data);
                }
                extraEffectListLive.setValue(extraTemplates);
            }
        });
    }

    /**
     * Type 0 is named blur with the radius appended, so radius 20 gives "blur20". Types 1 to 4
     * have fixed names, and any other type gives null, which keeps the key out of the report.
     */
    public String getBackgroundTypeName() {
        ClipEditInfo.ClipEditBackgroundConfig backgroundConfig = CaptionEditStore.getInstance().getBackgroundConfig();
        if (backgroundConfig == null) {
            return null;
        }
        int backgroundType = backgroundConfig.getBackgroundType();
        if (backgroundType == 0) {
            return "blur" + backgroundConfig.getBlurRadius();
        }
        if (backgroundType == 1) {
            return "color_solid";
        }
        if (backgroundType == 2) {
            return "color_gradient";
        }
        if (backgroundType == 3) {
            return "preset_image";
        }
        if (backgroundType == 4) {
            return "import_image";
        }
        return null;
    }

    /**
     * Both outcomes post an AppOrderInfo with recoType 3 to payOrderLive: the new order id on
     * success, INVALID_ID on failure. Only success also sets payTypeLive to 1.
     */
    public void submitRecoOrder(long orderId,long originOrderId, String path, String md5) {
        captionApi.createRecognitionOrder(orderId, originOrderId,path, md5, new ResultCallback<Long>() {
            @Override
            public void onMessage(String msg) {
                super.onMessage(msg);
                AppOrderInfo info = new AppOrderInfo();
                info.setRecoType(3);
                info.setOrderId(INVALID_ID);
                payOrderLive.setValue(info);
            }

            @Override
            public void onSuccess(Long data) {
                AppOrderInfo info = new AppOrderInfo();
                info.setRecoType(3);
                info.setOrderId(data);
                payOrderLive.setValue(info);
                payTypeLive.setValue(1);

            }
        });
    }
}
