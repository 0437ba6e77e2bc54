package ai.ixtero.caption.edit.widget;

import annotation.Nullable;
import config.AppConfig;
import database.AppDatabase;
import event.EventBus;
import listener.ScrollListener;
import render.EffectRenderer;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.db.UserTemplate;
import ai.ixtero.caption.comm.effect.EffectLoader;
import ai.ixtero.caption.comm.effect.SubtitleEvent;
import ai.ixtero.caption.comm.manager.CaptionManager;
import ai.ixtero.caption.comm.manager.EffectManager;
import ai.ixtero.caption.comm.manager.GiphyManager;
import ai.ixtero.caption.comm.manager.ThumbnailManager;
import ai.ixtero.caption.comm.model.GarrevoItemInfo;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.ClipItemInfo;
import ai.ixtero.caption.comm.model.EmojiPosition;
import ai.ixtero.caption.comm.model.VideoRatio;
import ai.ixtero.caption.comm.model.caption.TemplateItem;
import ai.ixtero.caption.comm.ms.BlueLiveWindow;
import ai.ixtero.caption.comm.utils.TimeUtils;
import ai.ixtero.caption.edit.EglConstants;
import ai.ixtero.caption.edit.caption.CaptionElementView;
import ai.ixtero.caption.edit.caption.CaptionView;
import ai.ixtero.caption.edit.caption.WordCardView;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import com.google.gson.Gson;
import com.jaygoo.widget.RangeSeekBar;
import com.meicam.sdk.NvsSize;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineAnimatedSticker;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoTrack;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class EditVideoView extends ConstraintLayout implements ScrollListener {
    public static final int ELEMENT_REQUEST_CODE = 4947;
    public static final int DEFAULT_TRACK = 1;
    public final String tag = EditVideoView.class.getSimpleName();
    public final List<NvsTimelineAnimatedSticker> stickerList = new ArrayList<>();
    public int captionTimeScaleMode = 0;
    public int captionShowType = EglConstants.DEFAULT_TIME_SCALE;
    public int viewWidth;
    public int viewHeight;
    public final PointF emojiTranslation = new PointF();
    public NvsTimelineAnimatedSticker emojiSticker;
    public NvsTimelineAnimatedSticker transEmojiSticker;
    public List<NvsTimelineAnimatedSticker> addedStickers = new ArrayList<>();
    public NvsSize timelineSize;
    public String assetPackageUuid;
    public List<SubtitleEvent.CaptionEffectItem> effectItems = new ArrayList<>();
    public boolean isLocked = false;
    public boolean isLoaded = false;
    public boolean firstLoad = true;
    public float fontScale = 1f;
    public final Map<String, Double> captionTextCache = new HashMap<>();
    public float baseScale = 1f;
    public float baseScale2 = 1f;
    public Map<GarrevoItemInfo, NvsTimelineAnimatedSticker> garrevoStickerMap = new HashMap<>();
    public VideoRatio videoRatio = VideoRatio.ORIGINAL;
    public io.reactivex.disposables.a_2 disposable;
    public final Object lock = new Object();
    public boolean isTouching = false;
    public float offsetX = 0.0F;
    public float offsetY = 0.0F;
    public float touchScale;
    public CaptionItemModel currentCaptionItem;
    public CaptionItemModel captionItem;
    public String currentStickerId;
    public RangeSeekBar rangeSeekBar;
    public TextView timeTextView;
    public NvsTimeline timeline;
    public PlaybackListener listener;
    public TimelineListener timelineListener;
    public Group controlGroup;
    public ConstraintLayout container;
    public View topView;
    public View bottomView;
    public CaptionView captionView;
    public WordCardView wordCardView;
    public final BlueLiveWindow liveWindow;
    public NvsStreamingContext streamingContext;
    public int streamingState;
    public PreviewListener previewListener;

    public interface PlaybackListener {
        void onRangeChanged(long max, long move);
        void onPlay();
        void onSeek(long time);
        void onPause();
        void onStop();
    }

    public void reloadGarrevoTrack() {
        if (timeline == null) return;
        List<GarrevoItemInfo> garrevoItems = CaptionManager.getInstance().getGarrevoItems();
        // 初始化添加B-roll轨道
        if (garrevoItems != null && !garrevoItems.isEmpty()) {
            ensureSecondVideoTrack();
        }
        // Index 1 is the second video track. When there are no B-roll items and that track was
        // never created, the method returns here without refreshing the preview.
        NvsVideoTrack videoTrack = timeline.getVideoTrackByIndex(1);
        if (videoTrack == null) {
            LogUtils.info(tag, "第二个 视频轨道为空");
            return;
        }
        int containsClipCount = videoTrack.getClipCount();
        LogUtils.info(tag, "videoTrack长度=" + containsClipCount);
        // The track is rebuilt from scratch on every call, so repeated reloads never stack clips.
        // With no B-roll items, the existing track is only emptied.
        videoTrack.removeAllClips();
        if (garrevoItems != null && !garrevoItems.isEmpty()) {
            long lastTime = 0;
            String emptyImgPath = getEmptyGarrevoImage();
            // Items are expected in start order without overlap, because each clip's position
            // comes only from the clips appended before it.
            for (GarrevoItemInfo garrevoItem : garrevoItems) {
                long startTime = garrevoItem.getBtms();
                // 空白垫图
                NvsVideoClip videoClip = videoTrack.appendClip(emptyImgPath);
                if (videoClip != null) {
                    videoClip.setImageMotionAnimationEnabled(false);
                    videoClip.setImageMotionMode(0);
                    videoClip.setRefImageFillMode(2);
                    videoClip.changeTrimInPoint(0, true);
                    // Each B-roll clip is preceded by a blank filler clip covering the gap since
                    // the previous clip ended, so clips land at their own start times on a track
                    // that only appends. Times are milliseconds and the trim takes microseconds.
                    // Example: a previous clip ending at 2000 ms and this one starting at 3500 ms
                    // gives a filler of 1,500,000.
                    videoClip.changeTrimOutPoint(1000 * (startTime - lastTime), true);
                }

                //broll素材
                videoClip = videoTrack.appendClip(garrevoItem.getMp4Path());
                if (videoClip != null) {
                    videoClip.setImageMotionAnimationEnabled(false);
                    videoClip.setImageMotionMode(0);
                    videoClip.setRefImageFillMode(2);
                    videoClip.changeTrimInPoint(0, true);
                    videoClip.changeTrimOutPoint(1000 * (garrevoItem.getEtms() - garrevoItem.getBtms()), true);
                    // Boll缩放旋转平移
                    applyGarrevoScale(videoClip, garrevoItem);
                }
                // The next filler is measured from this clip's end, not its start.
                lastTime = garrevoItem.getEtms();
            }
            clearTransitions(videoTrack);
        }
        // 刷新画面
        refreshPreviewFrame();
    }

    @Nullable
    public final NvsTimelineAnimatedSticker addEmojiSticker2(CaptionItemModel currentCaptionItem, long start, long end) {
        if (currentCaptionItem == null || currentCaptionItem.getStickers() == null || currentCaptionItem.getStickers().isEmpty()) {
            return null;
        }
        // Only the first sticker of the caption is used.
        CaptionItemModel.Sticker sticker = currentCaptionItem.getStickers().get(0);
        String stickID = sticker.getId();
        String stickerPath = GiphyManager.getInstance().getFilePath(stickID, GiphyManager.FileType.TYPE_CAF);
        // Start and length are converted from milliseconds. Example: 1000 to 2500 ms gives a start
        // of 1,000,000 and a duration of 1,500,000.
        NvsTimelineAnimatedSticker nvsTimelineAnimatedSticker = timeline.addCustomAnimatedSticker(start * 1000L, (end - start) * 1000L, assetPackageUuid, stickerPath);
        if (nvsTimelineAnimatedSticker != null) {
            LogUtils.info("Emoji", "add emoji sticker and apply animation, at " + start);
        }
        return nvsTimelineAnimatedSticker;
    }

    public final void playTimelineRange(long start, long end) {
        // Playback calls on the streaming context go through lock, the same lock used by
        // stopPlayback.
        synchronized (lock) {
            if (streamingContext == null || timeline == null) {
                // A missing context or timeline also marks the view as not loaded.
                isLoaded = false;
                return;
            }
            streamingContext.playbackTimeline(timeline, start, end, 1, true, 0);
        }
    }

    public void pauseCaptionView() {
        captionView.pause();
    }

    public void selectCaption(int columnIndex, int captionRowIndex, int cardColumnIndex) {
        // Both the row and the card index must be non-negative to save a word-card template.
        // Otherwise the column index selects a custom template.
        if(captionRowIndex >= 0  && cardColumnIndex >= 0){
            saveWordCardAsTemplate(captionRowIndex, cardColumnIndex);
        }else{
            saveCustomTemplate(columnIndex);
        }
    }

    public final void stopPlayback() {
        synchronized (lock) {
            if (streamingContext != null) {
                streamingContext.stop(5);
            }
        }
        // The flags are reset outside the lock, after the stop call has returned.
        isLocked = false;
        isLoaded = false;
    }

    public void refreshCaptionState() {
        //先刷新贴图，然后再加载字幕
        refreshPreviewFrame();
        if (!CaptionManager.getInstance().isCaptionEmpty()) {
            captionView.bindCaption("", "", CaptionManager.getInstance().getCaptionItem(0));
        }
    }

    /**
     * The timeline argument is ignored and the field is used instead.
     */
    public final void onTimelineSeek(NvsTimeline timeline, long time) {
        // snap to the end when within 50 ms of it
        if (this.timeline.getDuration() / 1000L - time / 1000L < 50L) {
            time = this.timeline.getDuration();
        }
        if (listener != null) {
            // The range callback gets the raw timeline units, while onSeek gets milliseconds.
            listener.onRangeChanged(this.timeline.getDuration(), time);
            listener.onSeek(time / 1000L);
        }
        updateProgress(time);
    }

    public final void applyClipInfo(NvsVideoClip appendClip, ClipItemInfo info) {
        if (appendClip == null) {
            return;
        }
        appendClip.changeSpeed(info.getSpeed());
        // Clip times are in milliseconds, and the trim takes microseconds. Speed is changed before
        // trimming.
        appendClip.changeTrimInPoint(info.getClipStartTime() * 1000L, true);
        appendClip.changeTrimOutPoint(info.getClipEndTime() * 1000L, true);
        // Only clips whose theme role is 2 get the caption scale.
        if (info.getRoleInTheme() == 2) {
            applyCaptionScale(appendClip);
        }
    }

    public void updateCurrentCaption() {
        captionView.pause();
        // The streaming position is converted to milliseconds to match the caption times.
        long time = streamingContext.getTimelineCurrentPosition(timeline) / 1000L;
        currentCaptionItem = null;
        for (CaptionItemModel captionItemModel : CaptionManager.getInstance().getCaptionItems()) {
            long bt = TimeUtils.parseTimeMillis(captionItemModel.getBt());
            long et = TimeUtils.parseTimeMillis(captionItemModel.getEt());
            // Both ends are inclusive, and the first matching item in list order wins where two
            // captions share a boundary. With no match, the caption view is bound to empty text
            // and a null item.
            if (bt <= time && time <= et) {
                currentCaptionItem = captionItemModel;
                break;
            }
        }

        //这里拿到当前字幕模型的信息，然后赋值给自定义字幕组件
        String text = "";
        String ts = "";
        if (currentCaptionItem != null) {
            text = currentCaptionItem.getS();
            ts = currentCaptionItem.getTs();
        }
        captionView.bindCaption(text, ts, currentCaptionItem);
        captionView.seek(time);
    }

    public void setCaptionShowType(int type) {
        if (captionView != null){
            captionView.setShowType(type);
        }
    }

    public final void saveWordCardAsTemplate(int captionRowIndex, int cardColumnIndex) {
        CaptionElementView tempCaptionView = wordCardView.getTempTextView();
        boolean splitByCharacter = tempCaptionView.getSplitByCharacter();
        Drawable background = tempCaptionView.getBackground();
        // The background and split mode are changed only for the snapshot and restored right after
        // it is taken.
        tempCaptionView.setBackground(null);
        tempCaptionView.setSplitByCharacter(true);
        tempCaptionView.setText("ixtero", false);
        tempCaptionView.setWords(getUnitWordsForTemplateText());
        tempCaptionView.setTemplateItem(CaptionManager.getInstance().getWordCardTracks().get(captionRowIndex).getClips().get(cardColumnIndex).getCaptionInfo().getTemplateItem());
        int width = tempCaptionView.getTextViewWidth();
        int height = tempCaptionView.getTextViewHeight();
        int padding = AppConfig.captionPadding;
        // Height comes before width here. Each side gets padding on both edges. Example: 200 x 60
        // text with padding 10 gives 80 high by 220 wide.
        Bitmap tempCaptionBitmap = createCaptionBitmap(tempCaptionView.getTextView(), height + padding * 2, width + padding * 2);
        tempCaptionView.setBackground(background);
        tempCaptionView.setSplitByCharacter(splitByCharacter);
        String iconPath = ThumbnailManager.getInstance().saveTemplateImage(tempCaptionBitmap);
        TemplateItem item = CaptionManager.getInstance().getWordCardTracks().get(captionRowIndex).getClips().get(cardColumnIndex).getCaptionInfo().getTemplateItem();
        item.setUser(true);
        UserTemplate template = new UserTemplate();
        template.templateId = item.getId();
        template.iconPath = iconPath;
        template.useCount = 1;
        template.content = new Gson().toJson(item);
        template.createTime = System.currentTimeMillis();
        AppDatabase.getInstance().getUserTemplateDao().insert(template);
        EventBus.getInstance().post(31);
        EventBus.getInstance().post(26);
    }

    public final void translateEmojiStickers(int dx, int dy) {
        boolean needRefresh = false;
        if (emojiSticker != null) {
            float scale = getVideoSrcRenderScale();
            // dy is negated because the sticker's y axis runs the other way from the view's. The
            // shared emojiTranslation is reused for the main sticker.
            emojiTranslation.set(dx * scale, -dy * scale);
            emojiSticker.translateAnimatedSticker(emojiTranslation);
            needRefresh = true;
        }

        if (!addedStickers.isEmpty()) {
            float scale = getVideoSrcRenderScale();
            for (int i = 0; i < addedStickers.size(); ++i) {
                // Each added sticker gets its own point, shifted by the same scaled offset.
                PointF pointF = new PointF(dx * scale, -dy * scale);
                addedStickers.get(i).translateAnimatedSticker(pointF);
            }
            needRefresh = true;
        }

        // The preview is redrawn once, after all stickers have moved.
        if (needRefresh) {
            refreshPreviewFrame();
        }
    }

    public final void bindCaptionLayoutListener() {
        LogUtils.info("Emoji", "bindCaptionLayoutListener: ");
        captionView.setCaptionTextViewLayoutListener(new CaptionView.CaptionLayoutListener() {
            @Override
            public void onTransLayoutChange(int width, int height) {
                int showType = getShowType(EditVideoView.this);
                LogUtils.info("Emoji",
                        String.format(Locale.ENGLISH, "onLayoutChange: trans [%d,%d], captionShowType=%d",
                                width, height, showType));

                // The translation-line callback ignores show types 0 and 2, and the main-line
                // callback ignores type 1, so each line reacts only to the show types that display
                // it.
                if (showType == 2 || showType == 0) {
                    return;
                }
                LogUtils.info("Emoji",
                        String.format(Locale.ENGLISH, "onLayoutChange: main [%d,%d], captionShowType=%d",
                                width, height, showType));
                // With both lines shown, the caption is laid out again while the two lines' tops
                // (emoji at top) or bottoms (emoji at bottom) differ. The preview is resized only
                // once they line up. Under type 3, any other emoji position does nothing.
                if (showType == 3) {
                    if (emojiPositionOf(EditVideoView.this) == EmojiPosition.Top) {
                        if (getCaptionView(EditVideoView.this).getTransCaptionTextView().getTop()
                                > getCaptionView(EditVideoView.this).getMainCaptionTextView().getTop()) {
                            updateCaption(EditVideoView.this, getCaptionItem(EditVideoView.this));
                        } else if (getCaptionView(EditVideoView.this).getTransCaptionTextView().getTop()
                                < getCaptionView(EditVideoView.this).getMainCaptionTextView().getTop()) {
                            updateCaption(EditVideoView.this, getCaptionItem(EditVideoView.this));
                        } else {
                            resizePreview(EditVideoView.this, width, height);
                        }
                    } else if (emojiPositionOf(EditVideoView.this) == EmojiPosition.Bottom) {
                        if (getCaptionView(EditVideoView.this).getTransCaptionTextView().getBottom()
                                < getCaptionView(EditVideoView.this).getMainCaptionTextView().getBottom()) {
                            updateCaption(EditVideoView.this, getCaptionItem(EditVideoView.this));
                        } else if (getCaptionView(EditVideoView.this).getTransCaptionTextView().getBottom()
                                > getCaptionView(EditVideoView.this).getMainCaptionTextView().getBottom()) {
                            updateCaption(EditVideoView.this, getCaptionItem(EditVideoView.this));
                        } else {
                            resizePreview(EditVideoView.this, width, height);
                        }
                    }
                } else {
                    resizePreview(EditVideoView.this, width, height);
                }
            }

            @Override
            public void onMainLayoutChange(int width, int height) {
                int showType = getShowType(EditVideoView.this);
                if (showType == 1) {
                    return;
                }
                LogUtils.info("Emoji",
                        String.format(Locale.ENGLISH, "onLayoutChange: main [%d,%d], captionShowType=%d",
                                width, height, showType));
                if (showType == 3) {
                    if (emojiPositionOf(EditVideoView.this) == EmojiPosition.Top) {
                        if (getCaptionView(EditVideoView.this).getTransCaptionTextView().getTop()
                                > getCaptionView(EditVideoView.this).getMainCaptionTextView().getTop()) {
                            updateCaption(EditVideoView.this, getCaptionItem(EditVideoView.this));
                        } else if (getCaptionView(EditVideoView.this).getTransCaptionTextView().getTop()
                                < getCaptionView(EditVideoView.this).getMainCaptionTextView().getTop()) {
                            updateCaption(EditVideoView.this, getCaptionItem(EditVideoView.this));
                        } else {
                            resizePreview(EditVideoView.this, width, height);
                        }
                    } else if (emojiPositionOf(EditVideoView.this) == EmojiPosition.Bottom) {
                        if (getCaptionView(EditVideoView.this).getTransCaptionTextView().getBottom()
                                < getCaptionView(EditVideoView.this).getMainCaptionTextView().getBottom()) {
                            updateCaption(EditVideoView.this, getCaptionItem(EditVideoView.this));
                        } else if (getCaptionView(EditVideoView.this).getTransCaptionTextView().getBottom()
                                > getCaptionView(EditVideoView.this).getMainCaptionTextView().getBottom()) {
                            updateCaption(EditVideoView.this, getCaptionItem(EditVideoView.this));
                        } else {
                            resizePreview(EditVideoView.this, width, height);
                        }
                    }
                } else {
                    resizePreview(EditVideoView.this, width, height);
                }
            }
        });
    }

    public void refreshCaption() {
        showEmojiAt(currentCaptionItem);
    }

    public void setupTimeline() {
        ClipEditInfo info = CaptionManager.getInstance().getClipEditInfo();
        if (info == null) return;
        // A stored time scale of 0 falls back to the default.
        captionShowType = info.getTimeScale() != 0 ? info.getTimeScale() : EglConstants.DEFAULT_TIME_SCALE;
        VideoRatio videoRatio2 = info.getVideoRatio();
        if (videoRatio2 != null) videoRatio = videoRatio2;
        setupTimeline2();
        if (timeline == null) return;
        // 新增第二轨道添加B-roll东西
        reloadGarrevoTrack();
        // 初始化添加背景设置
        applyBackgroundConfig();
        updateSourceSize();
        // 更新直播窗大小
        updateLiveSize();
        info.setFontSizeScale(1.0F);
        info.setScale(getScale());
        wordCardView.refresh();
        captionView.pause();
        liveWindow.setFillMode(1);
        NvsSize size = timelineSize;
        applyVideoSize2(size.width, size.height);
        // Ratio of the timeline's pixel height to the view height. Example: 1920 / 960 gives 2.0.
        // A viewHeight of 0 yields infinity, not an exception, because this is float division.
        baseScale2 = baseScale = timeline.getVideoRes().imageHeight * 1.0F / viewHeight;

        // connect timeline with liveWindow
        streamingContext.connectTimelineWithLiveWindow(timeline, liveWindow);
        liveWindow.invalidate();
        // Set callback
        streamingContext.setStreamingEngineCallback(new NvsStreamingContext.StreamingEngineCallback() {
            @Override
            public void onStreamingEngineStateChanged(int i) {
                setTextMode(EditVideoView.this, i);
                // State 3 is reported as a stop. Every other state is reported as a pause.
                if (i == 3) {
                    setRenderOnly(EditVideoView.this, false);
                    if (getPlaybackListener(EditVideoView.this) != null) {
                        getPlaybackListener(EditVideoView.this).onStop();
                    }
                } else {
                    setPaused(EditVideoView.this, false);
                    if (getPlaybackListener(EditVideoView.this) != null) {
                        getPlaybackListener(EditVideoView.this).onPause();
                    }
                    if (isBusyOf(EditVideoView.this)) {
                        getOverlayView(EditVideoView.this).setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFirstVideoFramePresented(NvsTimeline nvsTimeline) {
            }
        });
        streamingContext.setPlaybackCallback2(this::onTimelineSeek);
        if (listener != null) {
            listener.onRangeChanged(timeline.getDuration(), 0);
        }
        liveWindow.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Deferred by 200 ms instead of being set at once.
                setTrimRange(EditVideoView.this, 0, 1000);
            }
        }, 200L);
        if(hasEffectConfig() && !TextUtils.isEmpty(EffectLoader.getInstance().getEffectPath())){
            EffectRenderer.apply(info.getTargetWidth(), info.getTargetHeight(), EffectLoader.getInstance().getEffectPath(), 0,
                    EffectManager.getInstance().getEffectItem(getCurEffectId()));
        }
        bindCaptionLayoutListener();
    }

    public void updateCaptionPosition(boolean showBg, boolean scale){
        boolean effectConfig = hasEffectConfig();
        long defaultDelay = 50L;
        if (!effectConfig && currentCaptionItem != null) {
            int showType = getCaptionShowType();
            CaptionElementView mainView = captionView.getMainCaptionTextView();
            CaptionElementView transView = captionView.getTransCaptionTextView();
            if(mainView != null){
                // Bounds are read when the delayed task runs, not now, so they reflect the layout
                // at that moment.
                mainView.postDelayed(() -> {
                    int x = mainView.getLeft();
                    int x2 = mainView.getRight();
                    int y = mainView.getTop();
                    int y2 = mainView.getBottom();
                    // Show type 3 covers both lines: left and right come from the translation
                    // line, and top and bottom span whichever line reaches further. Type 1 uses
                    // the translation line only. Any other type uses the main line.
                    if(showType == 3){
                        x = transView.getLeft();
                        x2 = transView.getRight();
                        y = Math.min(mainView.getTop(), transView.getTop());
                        y2 = Math.max(mainView.getBottom(), transView.getBottom());
                    } else if(showType == 1){
                        x = transView.getLeft();
                        x2 = transView.getRight();
                        y = transView.getTop();
                        y2 = transView.getBottom();
                    }
                    // The caption item is read again at run time because it may have changed or
                    // become null during the delay.
                    if (getCaptionItem(EditVideoView.this) !=null) {
                        drawCaption(EditVideoView.this, x, y, x2, y2, getCaptionItem(EditVideoView.this), TimeUtils.parseTimeMillis(getCaptionItem(EditVideoView.this).getBt()), TimeUtils.parseTimeMillis(getCaptionItem(EditVideoView.this).getEt()), showBg, scale);
                    }

                }, 50L);
            }
        } else if (hasEffectConfig() && currentCaptionItem != null) {
            View captionTv = captionView.getMainCaptionTextView();
            if (captionTv != null){
                captionTv.postDelayed(() -> {
                    setPreviewEnabled(EditVideoView.this, false);
                    if (getBoundsRect(EditVideoView.this) != null && getCaptionItem(EditVideoView.this) != null) {
                        drawCaption(EditVideoView.this, getBoundsRect(EditVideoView.this).left, getBoundsRect(EditVideoView.this).top, getBoundsRect(EditVideoView.this).right, getBoundsRect(EditVideoView.this).bottom, getCaptionItem(EditVideoView.this), TimeUtils.parseTimeMillis(getCaptionItem(EditVideoView.this).getBt()), TimeUtils.parseTimeMillis(getCaptionItem(EditVideoView.this).getEt()), showBg, scale);
                    }
                }, firstLoad ? 500L : defaultDelay);
            }
        } else if (currentCaptionItem == null && removeStickerByType(2)) {
            currentStickerId = null;
            setDrawRectVisible(false);
            refreshPreviewFrame();
        }
    }

    public final void setPreviewLayoutParams(ViewGroup.LayoutParams params) {
        ViewGroup.LayoutParams bottomParams = bottomView.getLayoutParams();
        // The bottom view takes only the width and the top view only the height from the given
        // params.
        bottomParams.width = params.width;
        bottomView.setLayoutParams(bottomParams);
        ViewGroup.LayoutParams topParams = topView.getLayoutParams();
        topParams.height = params.height;
        topView.setLayoutParams(topParams);
    }
}
