package ai.ixtero.caption.edit.widget;

import config.AppConfig;

import Z0.N_2;
import Z0.P_2;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.base.utils.TimeFormatUtils;
import ai.ixtero.caption.comm.effect.CaptionHandler;
import ai.ixtero.caption.comm.effect.EffectManager;
import ai.ixtero.caption.comm.effect.SubtitleEvent;
import ai.ixtero.caption.comm.manager.CaptionManager;
import ai.ixtero.caption.comm.manager.EffectConfigManager;
import ai.ixtero.caption.comm.model.GarrevoItemInfo;
import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.CaptionTimeModel;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.EffectConfigItem;
import ai.ixtero.caption.comm.model.EmojiPosition;
import ai.ixtero.caption.comm.model.VideoRatio;
import ai.ixtero.caption.comm.model.WordCardTrackInfo;
import ai.ixtero.caption.comm.ms.BlueLiveWindow;
import ai.ixtero.caption.comm.utils.TimeUtils;
import ai.ixtero.caption.comm.utils.TimelineReleaseUtils;
import ai.ixtero.caption.comm.utils.TimelineUtils;
import ai.ixtero.caption.edit.caption.CaptionElementView;
import ai.ixtero.caption.edit.caption.CaptionView;
import ai.ixtero.caption.edit.caption.WordCardView;
import ai.ixtero.caption.edit.model.BitmapModel;
import ai.ixtero.caption.edit.redoundo.ClipEditInfoSnapShot;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import app.analytics.AnalyticsTracker;
import com.meicam.sdk.NvsSize;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineAnimatedSticker;
import com.meicam.sdk.NvsTimelineVideoFx;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import listener.ScrollListener;
import subtitle.AssLayoutHelper;
import task.StickerLoadTask;

public class EditVideoView extends ConstraintLayout implements ScrollListener {
    public final String tag = EditVideoView.class.getSimpleName();
    public final BlueLiveWindow liveWindow;
    public ConstraintLayout captionContainer;
    public TextView currentTimeText, countView;
    public int captionTimeScaleMode = 0;
    public NvsTimeline timeline;
    public NvsStreamingContext streamingContext;
    public TimelineListener timelineListener;
    public View adjustButton;
    public List<CaptionTimeModel> captionTimes;
    public CaptionView captionView;
    public WordCardView wordCardView;
    public int renderWidth, imageWidth;
    public int viewHeight;
    public int renderHeight;
    public NvsSize timelineSize;
    public float videoScale;
    public final List<NvsTimelineAnimatedSticker> stickerList = new ArrayList<>();
    public String exportPath;
    public String clipId;
    public io.reactivex.disposables.a_2 disposable;
    public int captionTrackIndex;
    public CaptionItemModel captionItem;

    public final ArrayList<String> combinationAnimations = new ArrayList<>();
    public int playState = 0;
    public boolean editMode = false;
    public boolean isLoaded = false;
    public boolean isAnimating = false;
    public boolean autoFit = true;
    public boolean refreshEnabled = true;

    public float baseScale2 = 1.0f;
    public Map<GarrevoItemInfo, NvsTimelineAnimatedSticker> garrevoStickerMap = new HashMap<>();

    public VideoRatio videoRatio = VideoRatio.ORIGINAL;

    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public String currentEmoji;

    public boolean refreshPending = false;

    public boolean sizeChanged = false;

    public float offsetX = 0;
    public float offsetY = 0;

    public NvsTimelineVideoFx videoFx;

    public interface TimelineListener {

        void onTimelinePrepared(NvsTimeline timeline, int captionMode);

        void onCompileSuccess(NvsTimeline timeline, boolean isSuccess, String errorMsg, int waterMark, boolean forceWatermarkForTimeline);

        void onCompileFinish(NvsTimeline timeline, int captionMode);

        void onTimelineProgress(NvsTimeline timeline, int stamp, int captionMode);

        void onCaptionTypeChanged(int captionMode);
    }

    public static void updateEmojiStickerFor(EditVideoView editVideoView, int left, int top, int right, int bottom, CaptionItemModel captionItemModel, long btMs, long etMs,
            EmojiPosition emojiPosition, int distance, float emojiSizeBasic) {
        editVideoView.updateEmojiSticker(left, top, right, bottom, captionItemModel, btMs, etMs, emojiPosition, distance, emojiSizeBasic);
    }

    /**
     * Tracked stickers go first; the loop then clears any sticker still on the timeline. It takes
     * each return value of removeAnimatedSticker as the next sticker to remove and ends at null.
     * The counter only numbers the log lines.
     */
    private void removeAllStickers() {
        if (timeline != null) {
            for (NvsTimelineAnimatedSticker nvsTimelineAnimatedSticker : stickerList) {
                timeline.removeAnimatedSticker(nvsTimelineAnimatedSticker);
            }

            NvsTimelineAnimatedSticker nvsTimelineAnimatedSticker = timeline.getFirstAnimatedSticker();
            int i = 0;
            while (nvsTimelineAnimatedSticker != null) {
                nvsTimelineAnimatedSticker = timeline.removeAnimatedSticker(nvsTimelineAnimatedSticker);
                LogUtils.w(tag, "remove remain sticker " + (++i));
            }
        }

    }

    private void addWordCardStickers() {
        List<BitmapModel> bitmapModels = new ArrayList<>();
        List<WordCardTrackInfo.WordCardItemInfo> wordCardItemInfos = new ArrayList<>();
        List<WordCardTrackInfo> wordCardTrackInfos = CaptionManager.getInstance().getWordCardTracks();
        for (int i = 0; i < wordCardTrackInfos.size(); i++) {
            List<WordCardTrackInfo.WordCardItemInfo> clips = wordCardTrackInfos.get(i).getClips();
            wordCardItemInfos.addAll(clips);
        }
        // With no word cards the same 4946 message as the load callback is sent, so the follow-up
        // step runs whether or not anything was loaded.
        if (wordCardItemInfos.isEmpty()) {
            handler.sendEmptyMessage(4946);
            return;
        }
        // The temporary text view is shown only while each card is measured and drawn, and is
        // hidden again before the async load starts.
        wordCardView.setTempTextVisible(true);
        for (int i = 0; i < wordCardItemInfos.size(); i++) {
            WordCardTrackInfo.WordCardItemInfo wordCardItemInfo = wordCardItemInfos.get(i);
            wordCardView.setTempTextView(wordCardItemInfo);
            CaptionElementView tempTextView = wordCardView.getTempTextView();
            int captionElementWidth = tempTextView.getTextViewWidth();
            int captionElementHeight = tempTextView.getTextViewHeight();
            // Padding is added on both sides. createCaptionBitmap subtracts it again, so the drawn
            // content keeps the text view's own size.
            captionElementHeight += AppConfig.captionPadding * 2;

            // Vertical centre of the card in view pixels, mapped to render pixels relative to the
            // frame centre. Multiplying before dividing keeps integer precision. Example: bottom
            // 700, height 100, viewHeight 800, renderHeight 1920 gives centre 650, then (650 -
            // 400) * 1920 / 800 = 600.
            int wordCardViewHeight = wordCardView.getTempViewBottom() - (captionElementHeight / 2);
            int i1 = (wordCardViewHeight - viewHeight / 2) * renderHeight / viewHeight;

            captionElementWidth += AppConfig.captionPadding * 2;
            Bitmap captionBitmap = createCaptionBitmap(wordCardView.getTempTextView().getTextView(), captionElementHeight, captionElementWidth);
            bitmapModels.add(new BitmapModel(captionBitmap, i1, wordCardItemInfo.getCaptionItemModel().getBt(), wordCardItemInfo.getCaptionItemModel().getEt()));
        }
        wordCardView.setTempTextVisible(false);
        StickerLoadTask.Callback callback = new StickerLoadTask.Callback() {
            @Override
            public void onStickersLoaded(List<NvsTimelineAnimatedSticker> results) {
                // Loaded stickers join stickerList so removeAllStickers can take them off the
                // timeline later.
                getStickers2(EditVideoView.this).addAll(results);
                getHandler(EditVideoView.this).sendEmptyMessage(4946);
                LogUtils.d("添加", "字卡添加完成");
            }
        };
        new StickerLoadTask(renderWidth, imageWidth, bitmapModels, wordCardItemInfos, timeline, callback).execute();
    }


    /**
     * Matches caption items by exact bt string. Only the first matching item that has stickers is
     * changed, and only its first sticker. The list is written back even when nothing matched.
     */
    public static void updateStickerTransform(CaptionItemModel captionItemModel, float scale, float translationX, float translationY, ClipEditInfoSnapShot clipEditInfoSnapShot) {
        List<CaptionItemModel> captionItemModelList = clipEditInfoSnapShot.getCaptionItems();
        if (captionItemModelList == null) return;

        for (CaptionItemModel item : captionItemModelList) {
            if (!TextUtils.equals(item.getBt(), captionItemModel.getBt())) {
                continue;
            }
            List<CaptionItemModel.Sticker> stickers = item.getStickers();
            if (stickers == null || stickers.isEmpty()) {
                continue;
            }
            CaptionItemModel.Sticker sticker = stickers.get(0);
            sticker.setScale(scale);
            sticker.setTranslationX(translationX);
            sticker.setTranslationY(translationY);
            break;
        }
        clipEditInfoSnapShot.setCaptionData(null, captionItemModelList);
    }

    public static void applyStickers(EditVideoView editVideoView, List list) {
        editVideoView.refreshStickers(list);
    }

    public static void clearEmojiStickersFor(EditVideoView editVideoView) {
        editVideoView.clearEmojiStickers();
    }

    public static List getStickers2(EditVideoView editVideoView) {
        return editVideoView.stickerList;
    }

    public static Handler getHandler(EditVideoView editVideoView) {
        return editVideoView.handler;
    }

    /**
     * Like computeLimitSize, but reads the size from the current ClipEditInfo; with no
     * ClipEditInfo both values are 0.
     */
    private int[] getSourceVideoSize() {
        ClipEditInfo clipEditInfo = CaptionManager.getInstance().getClipEditInfo();
        int originVideoWidth = 0;
        int originVideoHeight = 0;
        if (clipEditInfo != null) {
            originVideoWidth = clipEditInfo.getWidth();
            originVideoHeight = clipEditInfo.getHeight();
        }
        int[] vidoeSize = new int[2];

        LogUtils.d(tag, "originVideoWidth = " + originVideoWidth + " originVideoHeight = " + originVideoHeight);

        int maxWidth = 2160;
        int maxHeight = 3840;
        // Portrait (width < height) is capped at 2160x3840; square and landscape are capped at
        // 3840x2160.
        if (originVideoWidth < originVideoHeight) {
            maxWidth = 2160;
            maxHeight = 3840;
        } else {
            maxWidth = 3840;
            maxHeight = 2160;
        }

        if (originVideoWidth > maxWidth) {
            float scale = maxWidth * 1f / originVideoWidth;
            // The compound assignment converts the float product back to int, truncating. Example:
            // 4000x3000 becomes 3840x2880 here, then the height cap turns it into 2880x2160.
            originVideoHeight *= scale;
            originVideoWidth = maxWidth;
        }

        if (originVideoHeight > maxHeight) {
            float scale = maxHeight * 1f / originVideoHeight;
            originVideoWidth *= scale;
            originVideoHeight = maxHeight;
        }

        // Width is rounded down to a multiple of 4 and height to a multiple of 2, e.g. 1081x1921
        // becomes 1080x1920.
        vidoeSize[0] = originVideoWidth / 4 * 4;
        vidoeSize[1] = originVideoHeight / 2 * 2;

        LogUtils.d(tag, "videoWidth = " + vidoeSize[0] + " videoHeight = " + vidoeSize[1]);

        return vidoeSize;
    }

    /**
     * Same capping and rounding as getSourceVideoSize, applied to the given size.
     */
    private int[] computeLimitSize(int videoWidth, int videoHeight) {
        int originVideoWidth = videoWidth;
        int originVideoHeight = videoHeight;

        LogUtils.d(tag, "originVideoWidth = " + originVideoWidth + " originVideoHeight = " + originVideoHeight);

        int maxWidth = 2160;
        int maxHeight = 3840;
        if (originVideoWidth < originVideoHeight) {
            maxWidth = 2160;
            maxHeight = 3840;
        } else {
            maxWidth = 3840;
            maxHeight = 2160;
        }

        if (originVideoWidth > maxWidth) {
            float scale = maxWidth * 1f / originVideoWidth;
            originVideoHeight *= scale;
            originVideoWidth = maxWidth;
        }

        if (originVideoHeight > maxHeight) {
            float scale = maxHeight * 1f / originVideoHeight;
            originVideoWidth *= scale;
            originVideoHeight = maxHeight;
        }

        int[] videoSize = new int[2];
        videoSize[0] = originVideoWidth / 4 * 4;
        videoSize[1] = originVideoHeight / 2 * 2;
        LogUtils.d(tag, "videoWidth = " + videoSize[0] + " videoHeight = " + videoSize[1]);
        return videoSize;
    }

    /**
     * isLoaded is set before the task is queued, so later calls return at once and playback is
     * queued only once. A playState of 3 also blocks it.
     */
    private void startPlayback(final long start, final long end) {
        if (isLoaded) {
            return;
        }
        LogUtils.d(tag, "StreamingContext video playVideo");
        if (playState == 3) {
            return;
        }
        isLoaded = true;
        LogUtils.d(tag, "video StreamingContext real playVideo");
        AnalyticsTracker.getInstance().logEvent("dev_video_play");
        // The single-thread executor runs playback off the calling thread, and queued tasks run
        // one at a time in order.
        executor.execute(() -> playTimelineRange(start, end));
    }

    /**
     * Fits the timeline size into this view for the chosen ratio. The result becomes the
     * ClipEditInfo target size, which AssLayoutHelper.calculate and getEffectDefaultLocation read.
     */
    private void updateLiveSize() {
        int parentWidth = getWidth();
        int parentHeight = getHeight();
        NvsSize newSize = TimelineUtils.fitSize(
                timelineSize,
                new NvsSize(parentWidth, parentHeight),
                false,
                videoRatio
        );
        ViewGroup.LayoutParams lp = liveWindow.getLayoutParams();
        lp.width = newSize.width;
        lp.height = newSize.height;
        liveWindow.setLayoutParams(lp);
        setPreviewLayoutParams(lp);
        imageWidth = newSize.width;
        viewHeight = newSize.height;
        CaptionManager.getInstance().getClipEditInfo().setTargetWidth(newSize.width);
        CaptionManager.getInstance().getClipEditInfo().setTargetHeight(newSize.height);

        LogUtils.d("AspectRatio", String.format(Locale.ENGLISH, "updateLiveSize: w=%d, h=%d, pw=%d, ph=%d, ratio=" + videoRatio, imageWidth, viewHeight, parentWidth, parentHeight));
    }



    private void applyVideoSize2(int originVideoWidth, int originVideoHeight) {
        if (timeline != null) {
            int[] sourceSize = computeLimitSize(originVideoWidth, originVideoHeight);
            LogUtils.d("changeVideoSize", "width = " + originVideoWidth + " height = " + originVideoHeight);

            // The displayed frame is cleared before the timeline changes size.
            liveWindow.clearVideoFrame();
            boolean isChange = timeline.changeVideoSize(sourceSize[0], sourceSize[1]);
            LogUtils.d("changeVideoSize", "limitWidth = " + sourceSize[0] + " limitHeight = " + sourceSize[1] + "isChange = " + isChange);
        }
    }

    /**
     * If either source dimension is 0, the size comes from the timeline and the current view size
     * instead. renderWidth and renderHeight always follow timelineSize.
     */
    private void updateSourceSize() {
        int[] sourceSize = getSourceVideoSize();
        if (sourceSize[0] == 0 || sourceSize[1] == 0) {
            timelineSize = TimelineUtils.getTimelineSize(timeline, imageWidth, viewHeight);
        } else {
            int videoWidth = sourceSize[0];
            int videoHeight = sourceSize[1];

            LogUtils.d("AspectRatio", String.format(Locale.ENGLISH, "updateSrcSize: src w=%d, h=%d, ratio=" + videoRatio, videoWidth, videoHeight));

            if (videoRatio != VideoRatio.ORIGINAL) {
                // The ratio only ever enlarges one side, never shrinks the other. Example:
                // 1080x1920 with value 1.0 has 0.5625 < 1, so it becomes 1920x1920.
                if (1f * videoWidth / videoHeight < videoRatio.value) {
                    videoWidth = (int) Math.ceil(videoHeight * videoRatio.value);
                } else {
                    videoHeight = (int) Math.ceil(videoWidth / videoRatio.value);
                }

                LogUtils.d("AspectRatio", String.format(Locale.ENGLISH, "updateSrcSize: after apply ratio w=%d, h=%d, ratio=" + videoRatio, videoWidth, videoHeight));
            }

            // Capping runs after the ratio is applied, because enlarging a side can push the size
            // past the 3840/2160 caps.
            int[] videoSize = computeLimitSize(videoWidth, videoHeight);
            timelineSize = new NvsSize(videoSize[0], videoSize[1]);
        }
        renderWidth = timelineSize.width;
        renderHeight = timelineSize.height;
    }

    public static TimelineListener getListener(EditVideoView editVideoView) {
        return editVideoView.timelineListener;
    }

    public static int getCaptionTimeScaleMode(EditVideoView editVideoView) {
        return editVideoView.captionTimeScaleMode;
    }

    private void updateDynamicCaption(long position) {
        if (EffectManager.getInstance().getAssTrack() == null) {
            captionView.updateCaptionLayout(null, null, position);
            LogUtils.d(tag, "无 动态字幕 time = " + position);
        } else {
            ClipEditInfo clipEditInfo = CaptionManager.getInstance().getClipEditInfo();
            if (clipEditInfo == null) return;
            // The layout is computed only when an effect config exists and position falls inside
            // one of captionTimes. Otherwise the caption layout is reset with nulls.
            if (hasEffectConfig() && CaptionHandler.findIndex(position, captionTimes) != -1) {
                int[] currentGlyphPosition = AssLayoutHelper.calculate(
                        clipEditInfo.getTargetWidth(),
                        clipEditInfo.getTargetHeight(),
                        EffectManager.getInstance().getAssTrack(),
                        (int) position,
                        EffectConfigManager.getInstance().getEffectParams(getCurEffectId())
                );
                if (currentGlyphPosition != null) {
                    final Rect rect = new Rect();
                    rect.set(
                            AssLayoutHelper.left(),
                            AssLayoutHelper.top(),
                            AssLayoutHelper.right(),
                            AssLayoutHelper.bottom()
                    );
                    LogUtils.d(tag, "有动态字幕 time = " + position);
                    captionView.updateCaptionLayout(currentGlyphPosition, rect, position);

                    // Runs 100 ms later on the caption view's handler and reads the event again
                    // for the same position.
                    captionView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SubtitleEvent assEvent = EffectManager.getInstance().getAssEvent(position);
                            if (assEvent != null){
                                // The union rect is preferred over the text rect. If neither
                                // exists, the caption view fills the bounds rect instead.
                                Rect newRect = assEvent.getUnionRect() != null ? assEvent.getUnionRect() : assEvent.getTextRect();
                                if (newRect != null) {
                                    getBoundsRect(EditVideoView.this).set(newRect);
                                }else{
                                    getCaptionView(EditVideoView.this).fillCaptionRect(getBoundsRect(EditVideoView.this));
                                }
                                // 显示emoji
                                EmojiPosition emojiPosition = emojiPositionOf(EditVideoView.this);
                                int offset = getEmojiAnchor(assEvent, emojiPosition);
                                float defaultSize = getEventHeight(assEvent);
                                if (getCaptionItem(EditVideoView.this) != null) {
                                    long startTime = TimeUtils.parseTimeMillis(getCaptionItem(EditVideoView.this).getBt());
                                    long endTime = TimeUtils.parseTimeMillis(getCaptionItem(EditVideoView.this).getEt());
                                    updateEmojiStickerFor(EditVideoView.this, getBoundsRect(EditVideoView.this).left,getBoundsRect(EditVideoView.this).top,getBoundsRect(EditVideoView.this).right,getBoundsRect(EditVideoView.this).bottom, getCaptionItem(EditVideoView.this), startTime, endTime, emojiPosition, offset, defaultSize);
                                }

                                // Without stickers on this event the emoji stickers are cleared,
                                // so none from an earlier event stay visible.
                                if (assEvent.getStickers() != null && !assEvent.getStickers().isEmpty()){
                                    List<SubtitleEvent.CaptionEffectItem> emojiList  = assEvent.getStickers();
                                    applyStickers(EditVideoView.this, emojiList);
                                }else{
                                    clearEmojiStickersFor(EditVideoView.this);
                                }
                            }

                        }
                    } ,100);

                } else {
                    LogUtils.d(tag, "有动态字幕，但libass拿到为null time = " + position);
                    captionView.updateCaptionLayout(null, null, position);
                }
            } else {
                LogUtils.d(tag, "无动态字幕或者时间不在范围内 time = " + position);
                captionView.updateCaptionLayout(null, null, position);
            }
        }
    }

    private void updateTimeLabels() {
        // Durations here are divided by 1000 twice to get seconds. Within 100000 of the end, both
        // labels show the duration rounded up. Example: duration 12340000 at position 12250000
        // shows 13 in both. Elsewhere the position is truncated, so 5900000 shows 5.
        if (timeline.getDuration() - getCurPlayPos() < 100000) {
            currentTimeText.setText(TimeFormatUtils.formatSrtTime((long) Math.ceil(timeline.getDuration() * 1f / 1000 / 1000)));
            countView.setText(TimeFormatUtils.formatSrtTime((long) Math.ceil(timeline.getDuration() * 1f / 1000 / 1000)));
        } else {
            currentTimeText.setText(TimeFormatUtils.formatSrtTime(getCurPlayPos() / 1000 / 1000));
            countView.setText(TimeFormatUtils.formatSrtTime((long) Math.ceil(timeline.getDuration() * 1f / 1000 / 1000)));
        }
    }

    public static NvsSize getSrcSize(EditVideoView editVideoView) {
        return editVideoView.timelineSize;
    }

    public static void setVideoSize(EditVideoView editVideoView, int width, int height) {
        editVideoView.applyVideoSize2(width, height);
    }

    public static String getTag(EditVideoView editVideoView) {
        return editVideoView.tag;
    }

    public static void refresh(EditVideoView editVideoView) {
        editVideoView.addEmojiForEffects();
    }

    public static NvsTimelineVideoFx getVideoFx(EditVideoView editVideoView) {
        return editVideoView.videoFx;
    }

    public static NvsTimelineVideoFx setVideoFx(EditVideoView editVideoView, NvsTimelineVideoFx nvsTimelineVideoFx) {
        editVideoView.videoFx = nvsTimelineVideoFx;
        return nvsTimelineVideoFx;
    }

    public static NvsStreamingContext getStreamingContext(EditVideoView editVideoView) {
        return editVideoView.streamingContext;
    }

    public static String getClipId(EditVideoView editVideoView) {
        return editVideoView.clipId;
    }

    public static void triggerPingBack(EditVideoView editVideoView, boolean isSuccess) {
        editVideoView.setPingBack(isSuccess);
    }

    public static void forwardMute(EditVideoView editVideoView, boolean z) {
        editVideoView.setVideoTrackMuted(z);
    }

    /**
     * timeline is set to null after release, so the null checks in the other methods skip it.
     */
    private void releaseTimeline() {
        TimelineReleaseUtils.release(timeline);
        timeline = null;
    }

    public static void forwardSetMute(EditVideoView editVideoView, boolean z) {
        editVideoView.setAudioMuted(z);
    }

    /**
     * Returns 0 when the event or its emoji margin is null. Otherwise it returns the margin on the
     * side given by position.
     */
    public static int getEmojiPositionOffset(SubtitleEvent assEvent, EmojiPosition position) {
        int offset = 0;
        if (assEvent != null && assEvent.getEmojiMargin() != null)
            switch (position) {
                case Top:
                    offset = assEvent.getEmojiMargin().getTop();
                    break;
                case Bottom:
                    offset = assEvent.getEmojiMargin().getBottom();
                    break;
                case Left:
                    offset = assEvent.getEmojiMargin().getLeft();
                    break;
                case Right:
                    offset = assEvent.getEmojiMargin().getRight();
                    break;
            }
        return offset;
    }

    @P_2
    private Bitmap createCaptionBitmap(View view, int captionElementHeight, int captionElementWidth) {
        int horizontalPadding = AppConfig.captionPadding;
        // Returns null when the padding takes up the whole width or height. The same padding value
        // is used on all four sides.
        if (captionElementWidth - horizontalPadding * 2 <= 0) {
            return null;
        }
        if (captionElementHeight - horizontalPadding * 2 <= 0) {
            return null;
        }

        // 先将视图绘制到位图中，再在四周留出边距
        Bitmap contentBitmap = Bitmap.createBitmap(captionElementWidth - horizontalPadding * 2,
                captionElementHeight - horizontalPadding * 2,
                Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(contentBitmap);
        view.draw(canvas);

        Bitmap borderBitmap = Bitmap.createBitmap(captionElementWidth, captionElementHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas1 = new Canvas(borderBitmap);
        canvas1.drawBitmap(contentBitmap, horizontalPadding, horizontalPadding, null);
        return borderBitmap;
    }


    /**
     * No caption info or a translation language id of -1 gives 0. A show type of 0 while a
     * translation is set gives 3. Any other show type is returned as is.
     */
    private int getCaptionShowType() {
        CaptionInfo captionInfo = CaptionManager.getInstance().getCaptionInfo();
        if (captionInfo != null) {
            if (captionInfo.getTransLanguageId() == -1) {
                return 0;
            } else if (captionInfo.getCaptionShowType() == 0) {
                return 3;
            } else {
                return captionInfo.getCaptionShowType();
            }
        }
        return 0;
    }

    /**
     * Returns 0 when the current caption item has no effect config.
     */
    private long getCurEffectId() {
        ClipEditInfo.EffectConfig effectConfig = CaptionManager.getInstance().getEffectConfig(captionItem);
        if (effectConfig == null) {
            return 0;
        }
        return effectConfig.getId();
    }

    /**
     * {-1, -1} means there is no default location. Reset modes 1 and 2 apply only when the capped
     * source is portrait, and mode 3 applies to any shape. Example: target 1080x1920 with left 0.1
     * and top 0.7 gives {108, 1344}.
     */
    private int[] getEffectDefaultLocation() {
        int[] location = new int[]{-1, -1};
        ClipEditInfo clipEditInfo = CaptionManager.getInstance().getClipEditInfo();
        if (clipEditInfo == null) {
            return location;
        }
        long effectId = clipEditInfo.getEffectId();

        EffectConfigItem effectConfigItem = EffectConfigManager.getInstance().getEffectConfigItem(effectId);
        if (effectConfigItem == null) {
            return location;
        }
        EffectConfigItem.Location currentLocationConfig = effectConfigItem.getLocation();
        if (currentLocationConfig == null) {
            return location;
        }
        if (effectConfigItem.getResetLocation() == 1) {
            int[] sourceSize = getSourceVideoSize();
            if (sourceSize[0] < sourceSize[1]) {
                location[0] = (int) (clipEditInfo.getTargetWidth() * currentLocationConfig.getLeft());
                location[1] = (int) (clipEditInfo.getTargetHeight() * currentLocationConfig.getTop());
            }
            return location;
        }
        //2 3位置
        if (effectConfigItem.getResetLocation() == 2) {
            int[] sourceSize = getSourceVideoSize();
            if (sourceSize[0] < sourceSize[1]) {
                location[0] = (int) (clipEditInfo.getTargetWidth() * currentLocationConfig.getLeft());
                location[1] = (int) (clipEditInfo.getTargetHeight() * currentLocationConfig.getTop());
            }
            return location;
        }
        if (effectConfigItem.getResetLocation() == 3) {
            location[0] = (int) (clipEditInfo.getTargetWidth() * currentLocationConfig.getLeft());
            location[1] = (int) (clipEditInfo.getTargetHeight() * currentLocationConfig.getTop());
        }
        return location;
    }

    /**
     * Returns -1 when emoji are unavailable. Otherwise it counts the caption items whose emoji
     * path is non-empty.
     */
    private int getEmojiCount() {
        int emojiCount = 0;
        if (!CaptionManager.getInstance().isEmojiUnavailable()) {
            for (CaptionItemModel model : CaptionManager.getInstance().getCaptionItems()) {
                String emojiPath = model.getEmoji();
                if (!TextUtils.isEmpty(emojiPath)) {
                    emojiCount++;
                }
            }
        } else {
            emojiCount = -1;
        }
        return emojiCount;
    }

    @N_2
    private EmojiPosition getEmojiPosition() {
        // Top is used when there is no caption info or its stored position is -1.
        EmojiPosition emojiPosition = EmojiPosition.Top;
        CaptionInfo info = CaptionManager.getInstance().getCaptionInfo();
        if (info != null) {
            if (info.getEmojiPosition() != -1) {
                emojiPosition = EmojiPosition.from(info.getEmojiPosition());
            }
        }
        return emojiPosition;
    }

}
