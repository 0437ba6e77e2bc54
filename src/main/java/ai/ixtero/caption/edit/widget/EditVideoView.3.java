package ai.ixtero.caption.edit.widget;

import annotations.ReturnsNonNull;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.effect.AssEvent;
import ai.ixtero.caption.comm.manager.CaptionManager;
import ai.ixtero.caption.comm.manager.EffectManager;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.CaptionTimeModel;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.ClipItemInfo;
import ai.ixtero.caption.comm.model.EffectWholeConfig;
import ai.ixtero.caption.comm.model.font.FontItem;
import ai.ixtero.caption.comm.ms.BlueLiveWindow;
import ai.ixtero.caption.comm.utils.AssetUtils;
import ai.ixtero.caption.comm.utils.FileUtils3;
import ai.ixtero.caption.comm.widget.DrawRect;
import ai.ixtero.caption.edit.EglConstants;
import ai.ixtero.caption.edit.caption.CaptionView;
import ai.ixtero.caption.edit.caption.WordCardView;
import ai.ixtero.caption.edit.redoundo.EditHistory;
import ai.ixtero.caption.edit.redoundo.OperationName;
import app.analytics.AnalyticsTracker;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import bus.EventDispatcher;
import com.meicam.sdk.NvsAnimatedSticker;
import com.meicam.sdk.NvsSize;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineAnimatedSticker;
import com.meicam.sdk.NvsTimelineVideoFx;
import com.meicam.sdk.NvsVideoTrack;
import media.MediaStoreHelper;
import prefs.PrefsManager;
import scroll.ScrollListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditVideoView extends ConstraintLayout implements ScrollListener {
    public static final int EVENT_CODE = 4946;
    public static final int DEFAULT_TRACK = 1;

    public final BlueLiveWindow liveWindow;

    public View bottomView;
    public View topView;
    public CaptionView captionView;
    public WordCardView wordCardView;
    public Group captionGroup;
    public DrawRect drawRect;

    public NvsTimeline timeline;
    public NvsStreamingContext streamingContext;

    public NvsTimelineAnimatedSticker captionSticker;
    public NvsTimelineAnimatedSticker emojiSticker;
    public CaptionItemModel captionItem;

    public final List<NvsTimelineAnimatedSticker> stickerList = new ArrayList<>();

    public NvsSize timelineSize;
    public float videoScale;
    public int imageWidth;
    public int viewHeight;
    public int displayWidth;

    public boolean autoFit = true;

    public List<CaptionTimeModel> captionTimes;

    public boolean cancelCompiling = false;

    public String exportPath; //导出视频的完整路径
    public long compileStartTime = 0; //导出开始时间

    public String assetPackageUuid;

    public boolean directExport;

    public int alignedWidth;
    public int alignedHeight;

    public int captionShowType = EglConstants.DEFAULT_VALUE;

    public final ArrayList<String> horizontalTags = new ArrayList<>();

    public final ArrayList<String> outAnimations = new ArrayList<>();
    public final ArrayList<String> combinationAnimations = new ArrayList<>();

    public List<AssEvent.CaptionEffectItem> effectItems = new ArrayList<>();

    public int playState = 0;

    public boolean isLoaded = false;

    public boolean firstLoad = true;

    public NvsTimelineVideoFx videoFx;

    public boolean featureAreaVisible = true;

    public final String tag = EditVideoView.class.getSimpleName();

    public float baseScale = 1.0f;

    public final Object lock = new Object();

    public int emojiCount;

    public EditCallback editCallback;

    public float startX = 0.0f;
    public float startY = 0.0f;

    @ReturnsNonNull
    private static List<CaptionItemModel.WordItem> getUnitWordsForTemplateText() {
        List<CaptionItemModel.WordItem> unitWordItems = new ArrayList<>();
        char[] words = "ixtero".toCharArray();
        for (int i = 0; i < words.length; i++) {
            CaptionItemModel.WordItem unitWord = new CaptionItemModel.WordItem();
            String word = String.valueOf(words[i]);
            unitWord.setS(word);
            // Only indices 1 and 2 are highlighted, so the sample text shows the second and third
            // letters marked.
            unitWord.setHighlight(i >= 1 && i <= 2);
            unitWordItems.add(unitWord);
        }
        return unitWordItems;
    }

    public interface ConfirmCallback {
        void onConfirm();
    }

    private void setupVibratorListeners() {
        captionView.setVibratorListener(new ConfirmCallback() {
            @Override
            public void onConfirm() {
                vibrate();
            }
        });
        wordCardView.setVibratorListener(new ConfirmCallback() {
            @Override
            public void onConfirm() {
                vibrate();
            }
        });
    }

    private float getVideoSrcRenderScale() {
        // This is a float division, so a viewHeight of 0 yields Infinity or NaN instead of
        // throwing.
        return displayWidth * 1f / viewHeight;
    }

    public interface BitmapCallback {
        void onBitmapReady(Bitmap bitmap);
    }

    private String getEmptyGarrevoImage() {
        String emptyImage = AssetUtils.getEmptyGarrevoImagePath();
        File file = new File(emptyImage);
        if (file.exists()) {
            return emptyImage;
        }
        // When the file is missing, a 1x1 fully transparent PNG is written once and then reused.
        // The path is returned even if writing fails.
        Bitmap empty =  Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        empty.eraseColor(Color.TRANSPARENT);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(emptyImage);
            empty.compress(Bitmap.CompressFormat.PNG, 100, out);
            return emptyImage;
        } catch (IOException ignored) {
        } finally {
            try {
                if(out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
        }
        return emptyImage;
    }

    private int getOriginalFontSize() {
        // Falls back to 18 when any link in the chain is null, and also when the stored size is 0
        // or negative.
        if (CaptionManager.getInstance().getCaptionInfo() == null ||
                CaptionManager.getInstance().getCaptionInfo().getTemplateItem() == null ||
                CaptionManager.getInstance().getCaptionInfo().getTemplateItem().getForeground() == null){
            return 18;
        }
        int originalFontSize = CaptionManager.getInstance().getCaptionInfo().getTemplateItem().getForeground().getFontSize();
        if (originalFontSize<=0){
            originalFontSize = 18;
        }

        return originalFontSize;
    }

    private int getTransFontSize() {
        // Falls back to 18 when any link in the chain is null, and also when the stored size is 0
        // or negative.
        if (CaptionManager.getInstance().getCaptionInfo() == null ||
                CaptionManager.getInstance().getCaptionInfo().getTransTemplateItem() == null ||
                CaptionManager.getInstance().getCaptionInfo().getTransTemplateItem().getForeground() == null){
            return 18;
        }
        int transFontSize = CaptionManager.getInstance().getCaptionInfo().getTransTemplateItem().getForeground().getFontSize();
        if (transFontSize<=0){
            transFontSize = 18;
        }

        return transFontSize;
    }

    private float getScale() {
        float scale;
        if (imageWidth > viewHeight) {
            // A landscape source wider than the screen's aspect ratio is fitted by width,
            // otherwise by height. For example, 1920x1080 on a 1080x2340 screen gives 1.78 > 0.46,
            // so the scale is 1920/1080 ≈ 1.78.
            if (imageWidth * 1f / viewHeight > DensityUtils.getScreenWidth(getContext()) * 1f / DensityUtils.getScreenHeight(getContext())) {
                //宽高上长宽比大于屏幕的长宽比，那么横向撑满屏幕
                scale = (imageWidth * 1f) / (DensityUtils.getScreenWidth(getContext()));
            } else {
                //纵向撑满屏幕
                scale = (viewHeight * 1f) / DensityUtils.getScreenHeight(getContext());
            }
        } else {
            // Portrait and square sources divide the image width by the screen height.
            scale = (imageWidth * 1f) / DensityUtils.getScreenHeight(getContext());
        }
        return scale;
    }

    private Point getSize() {
        int[] timelineVideoSize = getSourceVideoSize();
        int width = timelineVideoSize[0];
        int height = timelineVideoSize[1];

        // Width is rounded up to a multiple of 4 and height to a multiple of 2. For example,
        // 1081x1919 becomes 1084x1920. The aligned values are kept in fields because setPingBack
        // reports them.
        if (width % 4 != 0) {
            width += 4 - width % 4;
        }

        if (height % 2 != 0) {
            height += 2 - height % 2;
        }

        alignedWidth = width;
        alignedHeight = height;

        return new Point(width, height);
    }

    private long getTailVideoDuration() {
        List<ClipItemInfo> itemInfoList = CaptionManager.getInstance().getClipItems();
        // Only the last clip is checked. An empty clip list makes get(-1) throw
        // IndexOutOfBoundsException. The result is the stored duration multiplied by 1000.
        if (itemInfoList.get(itemInfoList.size() - 1).getRoleInTheme() == 2) {
            return itemInfoList.get(itemInfoList.size() - 1).getDuration() * 1000L;
        } else {
            return 0;
        }
    }

    public static boolean isHardwareEncode(EditVideoView view) {
        return view.directExport;
    }

    public static float getLineSpacing(AssEvent assEvent) {
        if (assEvent != null && assEvent.getStyle() != null) {
            return assEvent.getStyle().getLineSpacing();
        }
        // 1.75 is used when the event or its style is null.
        return 1.75F;
    }

    public static ArrayList getHorizontalTags(EditVideoView view) {
        return view.horizontalTags;
    }

    /**
     * Each static setter returns the value it assigned.
     */
    public static int setPlayState(EditVideoView view, int playState) {
        view.playState = playState;
        return playState;
    }

    public static ArrayList getCombinationAnimations(EditVideoView view) {
        return view.combinationAnimations;
    }

    public static float getBaseScale(EditVideoView view) {
        return view.baseScale;
    }

    public static BlueLiveWindow getLiveWindow(EditVideoView view) {
        return view.liveWindow;
    }

    public static void accessRefreshPreviewFrame(EditVideoView view) {
        view.refreshPreviewFrame();
    }

    public static void accessUpdateCaptionRect(EditVideoView view, int left, int top, int right, int bottom,
            CaptionItemModel model, long btMs, long etMs, boolean showRect, boolean removed) {
        view.updateCaptionRect(left, top, right, bottom, model, btMs, etMs, showRect, removed);
    }

    public static boolean setAutoFit(EditVideoView view, boolean autoFit) {
        view.autoFit = autoFit;
        return autoFit;
    }

    public static NvsTimelineAnimatedSticker getCaptionSticker(EditVideoView view) {
        return view.captionSticker;
    }

    public static float[] accessGetStickerBounds(EditVideoView view, NvsAnimatedSticker sticker) {
        return view.getStickerBounds(sticker);
    }

    public static View getBottomView(EditVideoView view) {
        return view.bottomView;
    }

    public static boolean isFirstLoad(EditVideoView view) {
        return view.firstLoad;
    }

    public static boolean setFirstLoad(EditVideoView view, boolean firstLoad) {
        view.firstLoad = firstLoad;
        return firstLoad;
    }

    public static boolean setLoaded(EditVideoView view, boolean loaded) {
        view.isLoaded = loaded;
        return loaded;
    }

    public static View getTopView(EditVideoView view) {
        return view.topView;
    }

    public static boolean isFeatureAreaVisible(EditVideoView view) {
        return view.featureAreaVisible;
    }

    public static boolean setFeatureAreaVisible(EditVideoView view, boolean visible) {
        view.featureAreaVisible = visible;
        return visible;
    }

    public static void accessRefreshViews(EditVideoView view) {
        view.refreshViews();
    }

    public static DrawRect getDrawRect(EditVideoView view) {
        return view.drawRect;
    }

    public boolean isLandscape() {
        // A square timeline counts as landscape. timelineSize must be set before this is called.
        return timelineSize.width >= timelineSize.height;
    }

    /**
     * 判断当前的 caption 是否为时间线条上的占位符
     * @param caption 当前的条目 caption
     * @return true 占位符 false 不是占位符
     */
    public final boolean isPlaceholderSticker(CaptionItemModel caption) {
        if (caption == null) return false;
        if (caption.getStickers() == null || caption.getStickers().isEmpty()) return false;
        CaptionItemModel.Sticker sticker = caption.getStickers().get(0);
        // These are exact float comparisons, so only a first sticker with both translations equal
        // to Float.MAX_VALUE and a scale of exactly 0 counts as a placeholder.
        return (sticker.getTranslationX() == Float.MAX_VALUE && sticker.getTranslationY() == Float.MAX_VALUE && sticker.getScale() == 0);
    }

    public boolean isCaptionEditMode() {
        return playState == 3;
    }

    public void showGroup() {
        captionGroup.setVisibility(View.VISIBLE);
    }

    public final boolean isSameStickers(List<AssEvent.CaptionEffectItem> effectItems) {
        // The comparison is order-sensitive and uses element equals. A null argument throws
        // NullPointerException.
        if (this.effectItems.size() != effectItems.size()) {
            return false;
        } else {
            for (int i = 0; i < this.effectItems.size(); i++) {
                if (!this.effectItems.get(i).equals(effectItems.get(i))) {
                    return false;
                }
            }
            return true;
        }
    }

    public void setDrawRectVisible(boolean isShow) {
        // The rectangle is shown only when a caption sticker exists. Otherwise it is hidden even
        // if isShow is true.
        if (isShow && captionSticker != null) {
            List<PointF> pointFList = offsetVerticesToView(captionSticker.getBoundingRectangleVertices());
            drawRect.setDrawRect(pointFList);
            drawRect.setVisibility(View.VISIBLE);
        } else {
            drawRect.setVisibility(View.GONE);
        }
    }

    public final void showDrawRect(boolean show) {
        setDrawRectVisible(show);
        // The event carries the requested flag even when no caption sticker exists and the
        // rectangle stayed hidden.
        BaseEvent drawRect = new BaseEvent(24);
        drawRect.setBooleanData(show);
        EventDispatcher.getInstance().post(drawRect);
    }

    public void applySpeedChange() {
        NvsVideoTrack videoTrack = timeline.getVideoTrackByIndex(0);
        List<ClipItemInfo> itemInfoList = CaptionManager.getInstance().getClipItems();
        // Using the smaller of the two counts keeps the index valid for both the track and the
        // clip list. Clips beyond the shorter list keep their current speed.
        int clipCount = Math.min(videoTrack.getClipCount(), itemInfoList.size());
        for (int i = 0; i < clipCount; i++) {
            videoTrack.getClipByIndex(i).changeSpeed(itemInfoList.get(i).getSpeed());
        }

        // The preview is refreshed before the change is recorded in the edit history.
        refreshPreviewFrame();

        ClipEditInfo info = CaptionManager.getInstance().getClipEditInfo();
        EditHistory.record(OperationName.OPERATION_SPEED, info);
    }

    public final void captureFrame(BitmapCallback callback) {
        try {
            long stickerTime = 0L;
            // When a sticker starts at time 0, the frame is grabbed 1000 units after its out
            // point. The emoji sticker takes precedence over the caption sticker. The time is
            // clamped to the timeline duration so it never falls past the end.
            if (emojiSticker != null && emojiSticker.getInPoint() == 0) {
                stickerTime = emojiSticker.getOutPoint() + 1000L;
            } else if (captionSticker != null && captionSticker.getInPoint() == 0) {
                stickerTime = captionSticker.getOutPoint() + 1000L;
            }
            if (stickerTime > timeline.getDuration()) {
                stickerTime = timeline.getDuration();
            }
            Bitmap bitmap = streamingContext.grabImageFromTimeline(timeline, stickerTime, null);
            // The bitmap is handed over through post, so the callback runs on the view's UI
            // thread.
            post(() -> notifyBitmap(callback, bitmap));
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                // On failure, an empty bitmap is delivered only when a callback was given.
                post(() -> emitEmptyBitmap(callback));
            }
        }
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width == 0 || height == 0 || newWidth == 0 || newHeight == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postScale((float) newWidth / width, (float) newHeight / height);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    private void seekTimeline(NvsTimeline timeline, long currentTimestamp) {
        streamingContext.seekTimeline(timeline, currentTimestamp, 1, 256);
    }

    private void setPingBack(boolean isSuccess) {
        boolean isExport = PrefsManager.getInstance().getBoolean("key_is_export_ads_dialog");

        Map<String, Object> params = new HashMap<>();
        params.put("videoWidth", alignedWidth);
        params.put("videoHeight", alignedHeight);

        params.put("watchAdExport", isExport ? "1" : "0");

        if (alignedHeight > 0) {
            //保留2位小数
            float ratio = (int) ((alignedWidth * 1f / alignedHeight) * 100) / 100f;
            params.put("aspectRatio", ratio);
        }

        if (getCaptionFontName(true) != null) {
            params.put("fontNameOriginal", getCaptionFontName(true));
        }

        if (getCaptionFontName(false) != null) {
            params.put("fontNameTranslated", getCaptionFontName(false));
        }

        //视频时长（秒）
        params.put("videoDuration", getDuration() / 1000 / 1000);

        params.put("bpDuration", getDuration() / 1000 / 1000);

        params.put("bpMsDuration", getDuration() / 1000);

        if (hasEffectConfig()) {
            params.put("effectId", CaptionManager.getInstance().getClipEditInfo().getEffectId());
            EffectWholeConfig config = EffectManager.getInstance().getWholeConfig();
            if (config != null) {
                params.put("effectName", config.getEffectConfigItem().getName());
            }
        }

        boolean hasWatermark = isCaptionReady();
        params.put("ifHasWatermark", hasWatermark ? 1 : 0);

        // bp 上报贴纸数量
        params.put("emojiCount", emojiCount);

        // Nothing is reported unless compileStartTime is non-zero. Resetting it to 0 after each
        // report keeps one export from being reported twice when both a failure and a success path
        // run for it.
        if (!isSuccess && compileStartTime != 0) {
            if (isExport) {
                params.put("errorMsg", "看广告自动导出失败");
            } else {
                params.put("errorMsg", null);
            }
            AnalyticsTracker.getInstance().logEventWithParams("failExport", params);
            compileStartTime = 0;
        } else {
            // The cast to int applies to the millisecond difference before dividing, so the result
            // is whole seconds, truncated. For example, 12,999 ms gives 12.
            params.put("exportDuration", (int) (System.currentTimeMillis() - compileStartTime) / 1000);
            File file = new File(exportPath);
            // A success is reported only when the exported file exists, is non-empty and a start
            // time is set. Otherwise this branch sends no event at all.
            if (file.exists() && file.length() > 0 && compileStartTime != 0) {
                // The file length is reported in kilobytes.
                params.put("videoSize", file.length() / 1024);

                HashMap<String, List<FontItem>> fontItemMap = FileUtils3.getFontItemMap(CaptionManager.getInstance().getClipEditInfo());
                List<FontItem> original = fontItemMap.get("OriginalFontItems");
                List<FontItem> translate = fontItemMap.get("TranslateFontItems");
                String originalFontName = null;
                // Only the first font item is used; the loop breaks after one pass.
                if (original != null && !original.isEmpty()) {
                    for (FontItem fontItem : original) {
                        originalFontName = fontItem.getPointName();
                        break;
                    }
                }

                String translateFontName = null;
                if (CaptionManager.getInstance().getCaptionInfo().getTransLanguageId() > 0) {
                    if (translate != null && !translate.isEmpty()) {
                        for (FontItem fontItem : translate) {
                            translateFontName = fontItem.getPointName();
                            break;
                        }
                    }
                }

                // These two puts overwrite the font names added earlier from getCaptionFontName.
                // The values may be null, and the translated name stays null unless the
                // translation language id is above 0.
                params.put("fontNameOriginal", originalFontName);
                params.put("fontNameTranslated", translateFontName);

                AnalyticsTracker.getInstance().logEventWithParams("successExport", params);
                compileStartTime = 0;
            }
        }

        // The ad-export flag is cleared after every report, whatever the outcome, so the next
        // export starts without it.
        if (isExport) {
            PrefsManager.getInstance().putBoolean("key_is_export_ads_dialog", false);
        }
    }

    private void setupCompileCallbacks() {
        streamingContext.setCompileCallback(new NvsStreamingContext.CompileCallback() {
            @Override
            public void onCompileProgress(NvsTimeline timeline, int progress) {
                LogUtils.d(getLogTag(EditVideoView.this), "时间线生成：" + progress);
                if (getListener(EditVideoView.this) != null) {
                    getListener(EditVideoView.this).onTimelineProgress(timeline, progress, getStateIndex(EditVideoView.this));
                }
            }

            @Override
            public void onCompileFinished(NvsTimeline timeline) {
                // In state 2, the video size is not restored and no seek happens after finishing.
                // In the other states, compile configurations are cleared before seeking back to
                // the current play position.
                if (getStateIndex(EditVideoView.this) != 2) {
                    setVideoSize(EditVideoView.this, getSrcSize(EditVideoView.this).width, getSrcSize(EditVideoView.this).height);

                    getStreamingContext(EditVideoView.this).setCompileConfigurations(null);
                    onTimelineSeek(EditVideoView.this, getTimeline(EditVideoView.this), getCurPlayPos());
                }

                if (getStateIndex(EditVideoView.this) == 0) {
                    ((MediaStoreHelper) null).scanFile(getExportPath(EditVideoView.this), "video/mp4");
                }

                if (getListener(EditVideoView.this) != null) {
                    getListener(EditVideoView.this).onCompileFinish(timeline, getStateIndex(EditVideoView.this));
                }

                // Clip edit type 2 posts flag 169 instead of reporting analytics, so setPingBack
                // never runs for that type.
                if (CaptionManager.getInstance().getClipEditInfo().getType() == 2) {
                    EventDispatcher.getInstance().postFlag(169, true);
                } else {
                    triggerPingBack(EditVideoView.this, true);
                }
            }

            @Override
            public void onCompileFailed(NvsTimeline timeline) {
                // Unlike a finished compile, a failure restores the video size in every state.
                setVideoSize(EditVideoView.this, getSrcSize(EditVideoView.this).width, getSrcSize(EditVideoView.this).height);
                if (getListener(EditVideoView.this) != null) {
                    getListener(EditVideoView.this).onCompileFailed(timeline, getStateIndex(EditVideoView.this));
                }

                if (CaptionManager.getInstance().getClipEditInfo().getType() == 2) {
                    EventDispatcher.getInstance().postFlag(169, false);
                } else {
                    triggerPingBack(EditVideoView.this, false);
                }
            }
        });
        streamingContext.setCompileCallback2(new NvsStreamingContext.CompileCallback2() {
            @Override
            public void onCompileCompleted(NvsTimeline timeline, boolean isCancelled) {
                // A cancelled compile skips clearing the configurations and removing the stickers,
                // but the listener is still notified.
                if (!isCancelled) {
                    getStreamingContext(EditVideoView.this).setCompileConfigurations(null);
                    if (getStateIndex(EditVideoView.this) == 0) {
                        LogUtils.d(getLogTag(EditVideoView.this), "导出视频完成:" + System.currentTimeMillis());
                        ((MediaStoreHelper) null).scanFile(getExportPath(EditVideoView.this), "video/mp4");

                        // In state 0, the stickers returned by getAddedStickers are removed from
                        // the timeline after export.
                        for (NvsTimelineAnimatedSticker animatedSticker : (List<NvsTimelineAnimatedSticker>) getAddedStickers(EditVideoView.this)) {
                            getTimeline(EditVideoView.this).removeAnimatedSticker(animatedSticker);
                        }
                    } else if (getStateIndex(EditVideoView.this) == 1) {
                        forwardMute(EditVideoView.this, false);
                        forwardSetMute(EditVideoView.this, false);
                    }
                }

                if (getListener(EditVideoView.this) != null) {
                    getListener(EditVideoView.this).onCompileCompleted(timeline, isCancelled, getExportPath(EditVideoView.this), getStateIndex(EditVideoView.this), isHardwareEncode(EditVideoView.this));
                }
            }
        });
        streamingContext.setCompileCallback3(new NvsStreamingContext.CompileCallback3() {
            @Override
            public void onCompileCompleted(NvsTimeline timeline, boolean isHardwareEncoder, int errorType, String errorMessage, int timelineFlags) {
                // Only error types other than 0 and 1 are logged and sent to analytics.
                if (errorType == 0 || errorType == 1) {
                    return;
                }

                LogUtils.d(getLogTag(EditVideoView.this), "Compile Error isHardwareEncoder = " + isHardwareEncoder
                        + " errorType = " + errorType
                        + " errorMessage = " + errorMessage
                        + " flags = " + timelineFlags);

                Map<String, Object> params = new HashMap<>();
                params.put("isHardwareEncoder", isHardwareEncoder);
                params.put("errCode", errorType);
                params.put("errMessage", errorMessage);
                params.put("errFlag", timelineFlags);
                params.put("compileType", getStateIndex(EditVideoView.this));
                params.put("functionType", "AI Caption");
                AnalyticsTracker.getInstance().logEventWithParams("dev_meishe_compile_error", params);
            }
        });
    }
}
