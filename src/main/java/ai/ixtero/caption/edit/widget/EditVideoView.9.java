package ai.ixtero.caption.edit.widget;

import config.AppConfig;

import bus.EventBus;

import callback.ScrollListener;

import app.analytics.AnalyticsTracker;

import rangebar.RangeChangeListener;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.manager.CaptionManager;
import ai.ixtero.caption.comm.manager.GiphyManager;
import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.CaptionTimeModel;
import ai.ixtero.caption.comm.model.VideoRatio;
import ai.ixtero.caption.comm.ms.BlueLiveWindow;
import ai.ixtero.caption.comm.widget.DrawRect;
import ai.ixtero.caption.edit.EditConstants;
import ai.ixtero.caption.edit.R;
import ai.ixtero.caption.edit.caption.CaptionView;
import ai.ixtero.caption.edit.caption.WordCardView;
import ai.ixtero.caption.edit.redoundo.EditHistory;
import ai.ixtero.caption.edit.redoundo.OperationName;
import android.graphics.PointF;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.giphy.sdk.core.models.enums.MediaType;
import com.jaygoo.widget.RangeSeekBar;
import com.meicam.sdk.NvsSize;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineAnimatedSticker;
import com.meicam.sdk.NvsTimelineVideoFx;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Editing preview container that hosts the live window, caption layer and sticker bounding rect,
 * and reports seeks, playback and compile events to the registered listeners.
 */
public class EditVideoView extends ConstraintLayout implements ScrollListener {

    public static final int ELEMENT_REQUEST_CODE = 4947;

    public CaptionView captionView;
    public int captionTrackIndex;

    public NvsTimelineAnimatedSticker emojiSticker;
    public final List<NvsTimelineAnimatedSticker> stickerList = new ArrayList<>();
    public String assetPackageUuid;

    public DrawRect drawRect;
    public static final int DEFAULT_STICKER_LIMIT = 18;
    public int viewHeight;
    public int viewWidth;
    public int alignedHeight;
    public NvsSize timelineSize;
    public final BlueLiveWindow liveWindow;
    public NvsStreamingContext streamingContext;

    public final PointF emojiTranslation = new PointF();
    public NvsTimelineAnimatedSticker captionSticker;

    public NvsTimelineVideoFx videoFx;
    public WordCardView wordCardView;

    public final String tag = EditVideoView.class.getSimpleName();
    public NvsTimeline timeline;
    public List<CaptionTimeModel> captionTimes;

    public PlaybackListener listener;
    public int playState = 0;
    public long compileStartTime = 0L;

    public HideCallback hideCallback;

    public RangeSeekBar progressSeekBar;

    public View adjustButton;
    public TextView currentTimeText;
    public TextView countView;

    public CaptionItemModel currentCaptionItem;
    public CaptionItemModel selectedCaptionItem;
    public String label;

    public interface PlaybackListener {
        void onRangeChanged(long duration, long position);

        void onPlay();

        void onSeek(long mills);

        void onPause();

        void onStop();
    }

    public interface TimelineListener {
        void onTimelinePrepared(NvsTimeline timeline, int value);

        void onCompileFinish(NvsTimeline timeline, int value);

        void onTimelineProgress(NvsTimeline timeline, int progress, int max);

        void onCompileSuccess(NvsTimeline timeline, boolean succeeded, String path, int code, boolean flag);

        void onCaptionTypeChanged(int oldType);
    }

    public interface HideCallback {
        void hide();
    }

    public TimelineListener timelineListener;

    public final ArrayList<String> horizontalTags = new ArrayList<>();
    public final ArrayList<String> outAnimations = new ArrayList<>();
    public final ArrayList<String> combinationAnimations = new ArrayList<>();
    public int captionShowType = EditConstants.DEFAULT_TIME_INTERVAL;

    public VideoRatio videoRatio = VideoRatio.ORIGINAL;

    public ConstraintLayout captionContainer;

    public void setElementImagePath(String imagePath) {
        captionView.setElementImagePath(imagePath);
    }

    public void setOnCompileListener(TimelineListener compileListener) {
        timelineListener = compileListener;
    }

    public void setOnVideoListener(PlaybackListener listener) {
        this.listener = listener;
    }

    public void setPlayPos(long playPos) {
        captionView.setPlayPos(playPos);
    }

    public void setSocialMediaCoverPreviewHideObserver(HideCallback observer) {
        hideCallback = observer;
    }

    public void setStation(int pos) {
        CaptionInfo captionInfo = CaptionManager.getInstance().getCaptionInfo();
        // A locationY of -1 means the template has not been placed yet. Only then are defaults
        // applied and event 26 posted.
        if (captionInfo != null && captionInfo.getTemplateItem() != null && captionInfo.getTemplateItem().getLocationY() == -1) {
            int[] effectDefaultPos = getEffectDefaultLocation();

            // (-1, -1) from the effect lookup means it has no default, so x stays -1 and only the
            // default Y is used.
            if (effectDefaultPos[0] == -1 && effectDefaultPos[1] == -1) {
                captionInfo.getTemplateItem().setLocationX(-1);
                captionInfo.getTemplateItem().setLocationY(getDefaultLocationY());
            } else {
                captionInfo.getTemplateItem().setLocationX(effectDefaultPos[0]);
                captionInfo.getTemplateItem().setLocationY(effectDefaultPos[1]);
            }
            // The translation template is always reset to the default Y whenever the main template
            // was unplaced.
            captionInfo.getTransTemplateItem().setLocationX(-1);
            captionInfo.getTransTemplateItem().setLocationY(getDefaultLocationY());
            EventBus.getDefault().postCode(26);
        }
        captionView.P();
    }

    public void setTimeInterval(int timeInterval) {
        captionShowType = timeInterval;
    }

    public void setWordCardData(String data) {
        wordCardView.setShowTextIndex(data);
    }

    public void clearCaptionView() {
        captionView.w();
    }

    public final void refreshPreviewFrame() {
        // Redraws the current frame by re-seeking, except while playState is 3.
        if (playState != 3) {
            seekTimeline(timeline, getCurPlayPos());
        }
    }

    public final void initViews() {
        adjustButton = findViewById(R.id.adjust_button);
        adjustButton.setOnClickListener(this::onHideControlsClick);
        captionContainer.setOnClickListener(this::onShowControlsClick);

        progressSeekBar = findViewById(R.id.progress_seek_bar);
        progressSeekBar.post(this::updateLayoutDirection);
        progressSeekBar.setOnRangeChangedListener(new RangeChangeListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float newMin, float newMax, boolean isFromUser) {
                if (isFromUser && getTimeline(EditVideoView.this) != null) {
                    // newMin is a 0–100 percentage of the duration. For example, 25 on an
                    // 8,000,000 µs timeline gives 2,000,000.
                    float playPosition = (newMin / 100) * getTimeline(EditVideoView.this).getDuration();
                    onTimelineSeek(EditVideoView.this, getTimeline(EditVideoView.this), (long) playPosition);
                    refreshCaptions(EditVideoView.this);
                    if (getPlaybackListener(EditVideoView.this) != null) {
                        getPlaybackListener(EditVideoView.this)
                                .onRangeChanged(getTimeline(EditVideoView.this).getDuration(), getCurPlayPos());
                        // Listeners get the range position in microseconds but seeks in
                        // milliseconds.
                        getPlaybackListener(EditVideoView.this).onSeek(getCurPlayPos() / 1000);
                    }
                }
            }

            @Override
            public void onTouchStart(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onTouchEnd(RangeSeekBar view, boolean isLeft) {
                // Releasing the seek bar always stops playback.
                stopVideo();
            }

        });
        currentTimeText = findViewById(R.id.current_time_text);
        countView = findViewById(R.id.count_text);
        findViewById(R.id.play_button).setOnClickListener(v -> {
            notifyListenerPlay(v);
        });
    }

    public void seekTo(long timeUs) {
        NvsTimeline timeline = this.timeline;
        // With no timeline this is a no-op and listeners are not notified.
        if (timeline == null) {
            return;
        }
        seekTimeline(timeline, timeUs);
        if (listener != null) {
            listener.onRangeChanged(this.timeline.getDuration(), timeUs);
            listener.onSeek(timeUs / 1000);
        }
    }

    public void setCaptionElementType(int renderType) {
        captionView.D(renderType);
    }

    public void setCaptionDisplay(boolean isVisible, String mainText, String translatedText, CaptionItemModel captionItemModel, boolean scrollNoChange) {
        currentCaptionItem = captionItemModel;
        if (isVisible) {
            captionView.K(mainText, translatedText, captionItemModel);
            captionView.C(getCurPlayPos() / 1000);
            showEmojiAt(captionItemModel);
            // scrollNoChange only suppresses repositioning while the caption is visible. Hiding
            // always repositions.
            if (!scrollNoChange) {
                updateCaptionPosition(false, false);
            }
        } else {
            // Hiding clears the text but keeps the item, and refreshes the frame only if a sticker
            // was actually removed.
            captionView.K("", "", captionItemModel);
            updateCaptionPosition(false, false);
            if (removeStickerByType(1)) {
                refreshPreviewFrame();
            }
        }
    }

    public boolean stickerScaled = false;
    public boolean stickerTransformed = false;

    // Accumulated drag offsets while the sticker snaps to the center lines
    public float offsetX = 0.0F;
    public float offsetY = 0.0F;

    public final void initStickerTouch() {
        drawRect.setOnTouchListener(new DrawRect.TouchListener() {
            @Override
            public void onTouchDown(PointF curPoint) {
                stickerScaled = false;
            }

            @Override
            public void onTransform(float scaleFactor, PointF anchor, float rotation) {
                stickerScaled = true;
                stickerTransformed = true;
                PointF p = new PointF();
                // Moves the anchor from this view's coordinates into the live window's, assuming
                // the window is centered. For example, 1080 measured and 900 wide subtracts 90.
                p.x = anchor.x - (getMeasuredWidth() - getLiveWindow(EditVideoView.this).getWidth()) * 1.0f / 2;
                p.y = anchor.y - (getMeasuredHeight() - getLiveWindow(EditVideoView.this).getHeight()) * 1.0f / 2;
                PointF point = getLiveWindow(EditVideoView.this).mapViewToCanonical(p);
                LogUtils.log("change sticker", "assetAnchor = " + point + " scaleFactor = " + scaleFactor);
                if (getCaptionSticker(EditVideoView.this) != null) {

                    getCaptionSticker(EditVideoView.this).scaleAnimatedSticker(scaleFactor, point);
                    updateStickerRect(getCaptionSticker(EditVideoView.this));
                    onTimelineSeek(EditVideoView.this, getTimeline(EditVideoView.this), getCurPlayPos());

                    if (getCaptionItem(EditVideoView.this) != null && getCaptionItem(EditVideoView.this).getStickers() != null && !getCaptionItem(EditVideoView.this).getStickers().isEmpty()) {
                        // scaleFactor is multiplied into the stored scale, so the model keeps the
                        // cumulative scale across transform events.
                        float scale = scaleFactor * getCaptionItem(EditVideoView.this).getStickers().get(0).getScale();
                        getCaptionItem(EditVideoView.this).getStickers().get(0).setScale(scale);
                    }
                }
            }

            @Override
            public void onTouchUp(PointF pointF) {
                offsetX = 0.0F;
                offsetY = 0.0F;
                // stickerScaled is reset only on touch down, so it covers the whole gesture.
                if (stickerScaled && getCaptionItem(EditVideoView.this) != null && getCaptionItem(EditVideoView.this).getStickers() != null && !getCaptionItem(EditVideoView.this).getStickers().isEmpty()) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("elementName", readStickerLabel(EditVideoView.this, getCaptionItem(EditVideoView.this).getStickers().get(0)));
                    AnalyticsTracker.getInstance().logEventWithParams("clickBoundingAdjustSizeBtn", params);
                }
                if (stickerTransformed) {
                    if (getCaptionItem(EditVideoView.this) != null && getCaptionItem(EditVideoView.this).getStickers() != null && !getCaptionItem(EditVideoView.this).getStickers().isEmpty()) {
                        float[] stickerRect = getStickerRect(EditVideoView.this, getCaptionSticker(EditVideoView.this));
                        if (stickerRect != null) {
                            // Translation is stored divided by the font scale so it stays
                            // independent of the current scale.
                            getCaptionItem(EditVideoView.this).getStickers().get(0).setTranslationX(stickerRect[0] / getFontScale(EditVideoView.this));
                            getCaptionItem(EditVideoView.this).getStickers().get(0).setTranslationY(stickerRect[1] / getFontScale(EditVideoView.this));
                        }
                    }
                    getTopView(EditVideoView.this).setVisibility(View.GONE);
                    getBottomView(EditVideoView.this).setVisibility(View.GONE);
                    // One history entry per gesture. A scaled gesture also sets
                    // stickerTransformed, so it skips the position entry and records only
                    // ADJUST_SIZE below.
                    if (!stickerScaled) {
                        EditHistory.record(OperationName.OPERATION_ADJUST_POSITION, CaptionManager
                                .getInstance()
                                .getCurrentInfo());
                    }
                    EventBus.getDefault().postCode(76);
                    stickerTransformed = false;
                }
                if (stickerScaled) {
                    EditHistory.record(OperationName.OPERATION_ADJUST_SIZE, CaptionManager
                            .getInstance()
                            .getCurrentInfo());
                }
            }

            @Override
            public void onEdit() {
                if (getCaptionItem(EditVideoView.this) != null && getCaptionItem(EditVideoView.this).getStickers() != null && !getCaptionItem(EditVideoView.this).getStickers().isEmpty()) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("elementName", readStickerLabel(EditVideoView.this, getCaptionItem(EditVideoView.this).getStickers().get(0)));
                    AnalyticsTracker.getInstance().logEventWithParams("clickBoundingEditBtn", params);
                }
                BaseEvent event = new BaseEvent(90);
                event.setBooleanData(true);
                EventBus.getDefault().postEvent(event);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onDrag(PointF prePointF, PointF nowPointF) {
                LogUtils.log("change sticker", "prePointF = " + prePointF + " nowPointF = " + nowPointF);
                stickerTransformed = true;
                PointF preP = getLiveWindow(EditVideoView.this).mapViewToCanonical(prePointF);
                PointF nowP = getLiveWindow(EditVideoView.this).mapViewToCanonical(nowPointF);
                float x = nowP.x - preP.x;
                float y = nowP.y - preP.y;
                float[] stickerRect = getStickerRect(EditVideoView.this, getCaptionSticker(EditVideoView.this));
                // Snap zone. Within 20 canonical units of the center line, drag deltas are
                // collected in offsetX instead of moving the sticker, and x is reduced by
                // stickerRect[0]. For example, rect 5 and delta 3 gives offsetX 3 and x = -2,
                // leaving the sticker at 3.
                if (stickerRect != null && Math.abs(stickerRect[0]) < 20 && Math.abs(offsetX) < 20) {
                    offsetX += x;
                    x = x - stickerRect[0];
                    getTopView(EditVideoView.this).setVisibility(View.VISIBLE);
                    // This flag is cleared after vibrating and set again only on leaving the zone,
                    // so each entry into the zone vibrates once.
                    if (isAutoRefresh(EditVideoView.this)) {
                        vibrate();
                        setAutoRefresh(EditVideoView.this, false);
                    }

                } else {
                    // Leaving the zone releases the held offset in one step, so the sticker
                    // catches up with the finger.
                    x = x + offsetX;
                    offsetX = 0.0F;
                    getTopView(EditVideoView.this).setVisibility(View.GONE);
                    setAutoRefresh(EditVideoView.this, true);
                }
                // Same snapping for the vertical line, using the bottom guide view and its own
                // once-per-entry flag.
                if (stickerRect != null && Math.abs(stickerRect[1]) < 20 && Math.abs(offsetY) < 20) {
                    offsetY += y;
                    y = y - stickerRect[1];
                    getBottomView(EditVideoView.this).setVisibility(View.VISIBLE);
                    if (isTrackVisible(EditVideoView.this)) {
                        vibrate();
                        setTrackVisible(EditVideoView.this, false);
                    }
                } else {
                    y = y + offsetY;
                    offsetY = 0.0F;
                    getBottomView(EditVideoView.this).setVisibility(View.GONE);
                    setTrackVisible(EditVideoView.this, true);
                }
                PointF movePointF = new PointF(x, y);
                getCaptionSticker(EditVideoView.this).translateAnimatedSticker(movePointF);
                updateStickerRect(getCaptionSticker(EditVideoView.this));
                onTimelineSeek(EditVideoView.this, getTimeline(EditVideoView.this), getCurPlayPos());
            }

            @Override
            public void onStretch(float xScaleFactor, float yScaleFactor, PointF anchor) {

            }

            @Override
            public void onDelete() {
                getDrawRect(EditVideoView.this).setVisibility(View.GONE);
                // The rect is hidden at once, and removal runs on a later message-queue pass after
                // this touch callback returns.
                getDrawRect(EditVideoView.this).post(this::deleteSticker);

            }

            public final void deleteSticker() {
                if (removeStickerByType(2)) {
                    onTimelineSeek(EditVideoView.this, getTimeline(EditVideoView.this), getCurPlayPos());
                    if (getCaptionItem(EditVideoView.this) != null && getCaptionItem(EditVideoView.this).getStickers() != null && !getCaptionItem(EditVideoView.this).getStickers().isEmpty()) {
                        Map<String, Object> params = new HashMap<>();
                        // The label is read before the stickers list is cleared below.
                        params.put("elementName", readStickerLabel(EditVideoView.this, getCaptionItem(EditVideoView.this).getStickers().get(0)));
                        AnalyticsTracker.getInstance().logEventWithParams("clickBoundingDeleteBtn", params);
                        // History and the event are only produced when the item still had a
                        // sticker. Removing the timeline sticker alone records nothing.
                        getCaptionItem(EditVideoView.this).getStickers().clear();
                        EditHistory.record(OperationName.OPERATION_DELETE, CaptionManager.getInstance().getCurrentInfo());
                        BaseEvent event = new BaseEvent(76);
                        event.setBooleanData(true);
                        EventBus.getDefault().postEvent(event);
                    }
                }
            }
        });
    }

    /**
     * Computes a default scale and position for the item's first sticker
     * when its translation or scale has not been set yet.
     *
     * @param l       left edge of the reference bounds
     * @param t       top edge of the reference bounds
     * @param r       right edge of the reference bounds
     * @param b       bottom edge of the reference bounds
     * @param sticker caption item whose first sticker is positioned
     */
    public final void fitStickerToBounds(int l, int t, int r, int b, final CaptionItemModel sticker) {
        // Nothing is positioned when the item has no stickers; only the first sticker is ever
        // used.
        if (sticker == null || sticker.getStickers() == null || sticker.getStickers().isEmpty())
            return;
        CaptionItemModel.Sticker model = sticker.getStickers().get(0);
        // Float.MAX_VALUE translations and a zero scale mark an unset sticker. If all three are
        // already set, the stored layout is kept and the timeline is untouched.
        if (model.getTranslationX() != Float.MAX_VALUE &&
                model.getTranslationY() != Float.MAX_VALUE &&
                model.getScale() != 0)
            return;
        String packId = model.getId();

        String mainStickerPath = GiphyManager.getInstance().getFilePath(packId, GiphyManager.FileType.TYPE_CAF);

        // A temporary sticker is added only to read its original bounding rect, and it is removed
        // again at the end. A null result leaves the model unchanged.
        NvsTimelineAnimatedSticker timelineAnimatedSticker = timeline.addCustomAnimatedSticker(0L, 1000L, assetPackageUuid, mainStickerPath);
        if (timelineAnimatedSticker == null) return;
        int type = model.getType();
        int width = model.getWidth();
        int height = model.getHeight();
        // Converts timeline pixels to view pixels. For example, a 1920-high timeline in a 960-high
        // view gives a ratio of 2. A viewHeight of 0 makes the ratio infinite.
        float ratio = 1.0f * this.timeline.getVideoRes().imageHeight / viewHeight;

        int windowWidth = liveWindow.getWidth();
        int windowHeight = liveWindow.getHeight();

        // This is top minus bottom of the original rect, so it is the vertical extent even though
        // the name says width.
        float timelineAnimatedStickerWidth = timelineAnimatedSticker.getOriginalBoundingRect().top - timelineAnimatedSticker.getOriginalBoundingRect().bottom;
        float scaleWidth;
        float scaleHeight;
        float translationX;
        float translationY;

        // Space between the bottom of the reference bounds and the bottom of the live window, used
        // to choose between placing the sticker below or above the bounds.
        int cha = windowHeight - b;
        // Horizontal offset of the bounds' center from the window center. For example, l=100,
        // r=500 in a 1080-wide window gives 300 - 540 = -240.
        translationX = (r + l) * 1.0f / 2 - windowWidth * 1.0f / 2;

        int offsetPx;
        // Only the sticker media type gets an extra 8dp gap from the bounds. Other types sit flush
        // against them.
        if (type == MediaType.sticker.ordinal()) {
            offsetPx = DensityUtils.dpToPx(8);
        } else {
            offsetPx = 0;
        }

        // A landscape view always uses the wide size, whatever the asset's proportions.
        if (viewWidth > viewHeight) {
            int subtrahend = AppConfig.WIDE_STICKER_SIZE;
            // The target size divided by the sticker's extent in view pixels. For example, an
            // extent of 400 with a ratio of 2 is 200 view px, so a target S gives a scale of
            // S/200.
            scaleWidth = scaleHeight = subtrahend * 1.0f / (timelineAnimatedStickerWidth / ratio);
            if (cha > subtrahend) {
                // Sticker center placed S/2 below b, as an upward-positive offset from the window
                // center. For example, height 1000, b=700, S=100 gives 500 - 750 = -250.
                translationY = windowHeight * 1.0f / 2 - (b + subtrahend * 1.0f / 2) - offsetPx;
            } else {
                // Not enough room below, so the sticker center is placed S/2 above t instead and
                // the gap is added rather than subtracted.
                translationY = windowHeight * 1.0f / 2 - (t - subtrahend * 1.0f / 2) + offsetPx;
            }
        } else {
            int subtrahend;
            // Tall windows, above this height-to-width threshold, show landscape assets at the
            // wide size.
            if (windowHeight * 1.0f / windowWidth >= 1.67777777f && width > height) {
                subtrahend = AppConfig.WIDE_STICKER_SIZE;
            } else {
                subtrahend = AppConfig.DEFAULT_STICKER_SIZE;
            }
            scaleHeight = subtrahend * 1.0f / (timelineAnimatedStickerWidth / ratio);
            if (cha > subtrahend) {
                translationY = windowHeight * 1.0f / 2 - (b + subtrahend * 1.0f / 2) - offsetPx;
            } else {
                translationY = windowHeight * 1.0f / 2 - (t - subtrahend * 1.0f / 2) + offsetPx;
            }
            scaleWidth = scaleHeight;
        }
        model.setScale(scaleWidth);
        model.setTranslationX(translationX);
        model.setTranslationY(translationY);
        timeline.removeAnimatedSticker(timelineAnimatedSticker);
    }
}
