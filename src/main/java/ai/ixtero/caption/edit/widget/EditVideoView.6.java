package ai.ixtero.caption.edit.widget;

import common.AppConfig;
import common.AppResources;
import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.base.utils.ToastUtils;
import ai.ixtero.caption.comm.effect.CaptionHandler;
import ai.ixtero.caption.comm.manager.CaptionManager;
import ai.ixtero.caption.comm.model.GarrevoItemInfo;
import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.CaptionTimeModel;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.ClipInfo;
import ai.ixtero.caption.comm.model.ClipItemInfo;
import ai.ixtero.caption.comm.model.EmojiPosition;
import ai.ixtero.caption.comm.model.VideoRatio;
import ai.ixtero.caption.comm.ms.BlueLiveWindow;
import ai.ixtero.caption.comm.utils.ExportUtils;
import ai.ixtero.caption.comm.utils.TimelineUtils;
import ai.ixtero.caption.comm.widget.DrawRect;
import ai.ixtero.caption.edit.caption.CaptionElementView;
import ai.ixtero.caption.edit.caption.CaptionView;
import ai.ixtero.caption.edit.caption.WordCardView;
import ai.ixtero.caption.edit.redoundo.ClipEditInfoSnapShot;
import ai.ixtero.caption.edit.redoundo.EditHistory;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import app.analytics.AnalyticsTracker;

import bus.EventBus;

import layout.LayoutRefresher;

import com.giphy.sdk.core.models.enums.MediaType;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsClip;
import com.meicam.sdk.NvsSize;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineAnimatedSticker;
import com.meicam.sdk.NvsTrack;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoTrack;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditVideoView extends ConstraintLayout implements scroll.ScrollListener {
    public final String tag = EditVideoView.class.getSimpleName();
    public static final int DEFAULT_TRACK = 1;
    public static final int EVENT_CODE_B = 4945;

    public final BlueLiveWindow liveWindow;
    public DrawRect drawRect;
    public CaptionView captionView;
    public WordCardView wordCardView;
    public ConstraintLayout captionContainer;
    public Group captionGroup;
    public NvsStreamingContext streamingContext;
    public NvsTimeline timeline;
    public NvsSize timelineSize;
    public List<CaptionTimeModel> captionTimes;
    public PlaybackListener listener;
    public String exportPath;
    public int viewHeight;
    public int imageWidth;
    public int captionTimeScaleMode = 0;
    public NvsTimelineAnimatedSticker emojiSticker;
    public NvsTimelineAnimatedSticker captionSticker;
    public CaptionItemModel currentCaptionItem;
    // Reused for emoji position calculations
    public final PointF emojiTranslation = new PointF();
    public boolean editMode = false;
    public boolean isLoaded = false;
    public boolean isAnimating = false;
    public float fontScale = 1.0f;
    public float baseScale = 1.0f;
    public boolean directExport;
    public float baseScale2 = 1.0f;
    public Map<GarrevoItemInfo, NvsTimelineAnimatedSticker> garrevoStickerMap = new HashMap<>();
    public VideoRatio videoRatio = VideoRatio.ORIGINAL;
    public String savedPath;
    public String savedName;
    public String savedKey;
    public int savedIndex;
    public boolean savedFlag = false;
    public float savedOffset = 0.0f;

    /**
     * Leaves export mode and rebuilds the preview. Compiling is paused, stickers, B-roll and video
     * effects are reset, and the frame at the current position is redrawn. The partial export file
     * is deleted last.
     */
    public void pauseEditing() {
        LogUtils.log(tag, "pauseCompiling");
        if (streamingContext != null) {
            streamingContext.pauseCompiling();
            stopVideo();
        }
        // timelineSize is computed lazily from the current view size the first time it is needed.
        if (timelineSize == null) {
            int viewWidth = getWidth();
            int viewHeight = getHeight();
            timelineSize = TimelineUtils.getTimelineSize(timeline, viewWidth, viewHeight);
        }
        applyVideoSize2(timelineSize.width, timelineSize.height);
        removeAllStickers();
        reloadGarrevoTrack();
        resetVideoFx();
        seekTimeline(timeline, getCurPlayPos());
        // A failed delete is only logged and never propagates.
        try {
            if (!TextUtils.isEmpty(exportPath)) {
                File file = new File(exportPath);
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            LogUtils.log(tag, "删除文件出错");
        }
    }

    @SuppressLint("DefaultLocale")
    public final void updateEmojiSticker(int left, int top, int right, int bottom, EmojiPosition emojiPosition, int distance, NvsTimelineAnimatedSticker sticker, float emojiSizeBasic) {
        // Timeline pixels per view pixel. A 1920 px video shown 960 px tall gives 2.0.
        float preViewScale = this.timeline.getVideoRes().imageHeight * 1.0f / viewHeight;
        // Show type 1 sizes the emoji from the translation font size, and every other type uses
        // the original font size.
        int defaultFontSize = (getCaptionShowType() == 1) ? getTransFontSize() : getOriginalFontSize();
        // Logical pixels → pixels
        float emojiFontSize = DensityUtils.dpToPx(defaultFontSize * emojiSizeBasic);
        // Compute the scale needed to map the emoji sticker's natural size into the target font size (scaled for the current video resolution)
        float emojiScale = emojiFontSize * preViewScale / (sticker.getOriginalBoundingRect().right - sticker.getOriginalBoundingRect().left);
        sticker.setScale(emojiScale);
        sticker.setZValue(20);
        // Convert emojiFontSize into the liveWindow's coordinate space
        float viewScale = liveWindow.getHeight() * 1.0f / viewHeight;
        emojiPosition.calcEmojiCenter(emojiTranslation, left, top, right, bottom, true, distance, emojiFontSize * viewScale);
        sticker.setTranslation(this.liveWindow.mapViewToCanonical(emojiTranslation));
        LogUtils.log("Emoji", String.format("updateEmojiSticker: scaleFactor=%.2f, fontSize=%d, stickerScale=%.2f, viewVector=%s, viewScale=%.2f, distance=%d", preViewScale, defaultFontSize, emojiScale, emojiTranslation.toString(), viewScale, distance));
    }

    public void refreshCaptions() {
        captionView.refresh();
    }

    public void playSegment(long startMs, long endMs) {
        if (timeline == null) return;
        stopVideo();

        // While animating with a non-unit fontScale, segment times are divided by it. 2000 ms at
        // 2.0 becomes 1000 ms.
        if (isAnimating && Math.abs(fontScale - 1.0f) > 0.0001f) {
            startMs = (long) (startMs / fontScale);
            endMs = (long) (endMs / fontScale);
        }

        // Milliseconds to the microseconds the streaming context uses. 1000 ms becomes 1,000,000.
        long startTime = startMs * 1000;
        long endTime = endMs * 1000;
        LogUtils.log("BatchSegment", "onPlaySegment----: startMs=" + startTime + ", endMs=" + endTime + ", duration=" + (endTime - startTime) + ", previewSpeedFactor=" + fontScale);
        isLoaded = true;
        streamingContext.playbackTimeline(timeline, startTime, endTime, 1, true, 0);

    }

    public final void updateStickerLayout(int left, int top, int right, int bottom, CaptionItemModel captionItemModel, NvsTimelineAnimatedSticker sticker) {

        if (sticker == null)
            return;

        if (captionItemModel == null || captionItemModel.getStickers() == null || captionItemModel.getStickers().isEmpty())
            return;

        CaptionItemModel.Sticker stickerInfo = captionItemModel.getStickers().get(0);

        int type = stickerInfo.getType();
        int stickerWidth = stickerInfo.getWidth();
        int stickerHeight = stickerInfo.getHeight();

        // Scale ratio between the view and the timeline resolution
        float preViewScale = this.timeline.getVideoRes().imageHeight * 1.0f / viewHeight;

        // Restore path: non-first-show or drag exists, apply directly
        if (stickerInfo.getTranslationX() != Float.MAX_VALUE && stickerInfo.getTranslationY() != Float.MAX_VALUE && stickerInfo.getScale() != 0.0f) {

            // Stored translations are in view pixels, so they are scaled by preViewScale into
            // timeline units here. The stored scale is applied unchanged.
            sticker.setTranslation(new PointF(preViewScale * stickerInfo.getTranslationX(), preViewScale * stickerInfo.getTranslationY()));
            sticker.setScale(stickerInfo.getScale());
            sticker.setZValue(20);

            return;
        }

        int leftSpace = liveWindow.getWidth();
        int topSpace = liveWindow.getHeight();

        // This local shadows the viewHeight field and holds the sticker's natural height in
        // timeline units (top minus bottom). The field is still reached as this.viewHeight.
        float viewHeight = sticker.getOriginalBoundingRect().top - sticker.getOriginalBoundingRect().bottom;

        // Space in the live window below the caption's bottom edge. It decides whether the sticker
        // goes below or above the caption.
        int rightSpace = topSpace - bottom;

        // Horizontal offset of the caption centre from the live window centre, in view pixels. For
        // a 1080 px window and a caption spanning 300..700 this is 500 - 540 = -40.
        float translationX = (left + right) * 1.0f / 2 - (leftSpace * 1.0f / 2);
        float translationY;

        float scale;
        float addBottomPadding = 0;


        if (type == MediaType.sticker.ordinal()) {
            addBottomPadding = DensityUtils.dpToPxInt(8);
        }


        // Dividing the natural height by preViewScale gives view pixels, so the scale makes the
        // sticker's on-screen height equal the configured size. A 400-unit sticker at preViewScale
        // 2 is 200 px, and a size of 100 gives a scale of 0.5.
        if (imageWidth > this.viewHeight) {
            scale = AppConfig.STICKER_SIZE_WIDE * 1.0f / (viewHeight / preViewScale);
            // With room below, the sticker centre sits half a size below the caption bottom,
            // shifted further down by the padding. Otherwise it sits half a size above the caption
            // top, shifted further up. The sign is flipped from view Y because the result is
            // measured upward from the window centre.
            if (rightSpace > AppConfig.STICKER_SIZE_WIDE) {
                translationY = (topSpace * 1.0f / 2 - (bottom + AppConfig.STICKER_SIZE_WIDE * 1.0f / 2)) - addBottomPadding;
            } else {
                translationY = (topSpace * 1.0f / 2 - (top - AppConfig.STICKER_SIZE_WIDE * 1.0f / 2)) + addBottomPadding;
            }
        }
        else {
            float f = topSpace * 1.0f / leftSpace;

            // Tall windows with a wider-than-high sticker use the wide size, the same as the
            // imageWidth > this.viewHeight case.
            if (f >= 1.6777778f && stickerWidth > stickerHeight) {
                scale = AppConfig.STICKER_SIZE_WIDE * 1.0f / (viewHeight / preViewScale);

                if (rightSpace > AppConfig.STICKER_SIZE_WIDE) {
                    translationY = (topSpace * 1.0f / 2 - (bottom + AppConfig.STICKER_SIZE_WIDE * 1.0f / 2)) - addBottomPadding;
                } else {
                    translationY = (topSpace * 1.0f / 2 - (top - AppConfig.STICKER_SIZE_WIDE * 1.0f / 2)) + addBottomPadding;
                }

            } else {
                scale = AppConfig.STICKER_SIZE_NORMAL * 1.0f / (viewHeight / preViewScale);
                if (rightSpace > AppConfig.STICKER_SIZE_NORMAL) {
                    translationY = (topSpace * 1.0f / 2 - (bottom + AppConfig.STICKER_SIZE_NORMAL * 1.0f / 2)) - addBottomPadding;
                } else {
                    translationY = (topSpace * 1.0f / 2 - (top - AppConfig.STICKER_SIZE_NORMAL * 1.0f / 2)) + addBottomPadding;
                }
            }
        }

        sticker.setTranslation(new PointF(translationX * preViewScale, translationY * preViewScale));
        sticker.setScale(scale);
        sticker.setZValue(20);


        // persist positioning data so restore path knows this is not first-show
        stickerInfo.setScale(scale);
        stickerInfo.setTranslationX(translationX);
        stickerInfo.setTranslationY(translationY);

        // Sticker placement is recorded as an undoable step only when a history instance exists.
        if (EditHistory.getInstance() != null)
            EditHistory.getInstance().record(shot -> updateStickerTransform(captionItemModel, scale, translationX, translationY, shot));
    }

    public final void setAudioMuted(boolean muted) {
        if (timeline == null)
            return;
        int audioTrackCount = timeline.audioTrackCount();

        for (int i = 0; i < audioTrackCount; i++) {

            NvsAudioTrack track = timeline.getAudioTrackByIndex(i);

            for (int j = 0; j < track.getClipCount(); j++) {

                NvsClip clip = track.getClipByIndex(j);

                if (muted) {
                    // Mute all
                    clip.setVolumeGain(0f, 0f);
                } else {
                    // Restore original volume
                    ClipItemInfo clipItemInfo = CaptionManager.getInstance().getAudioClipInfos().get(i).getTracks().get(j);
                    clip.setVolumeGain(clipItemInfo.getVolume() * 1.0f / 100, clipItemInfo.getVolume() * 1.0f / 100);
                }
            }
        }
    }

    /**
     * Switches to the non-editing preview. It resizes the live window to fit the view, resets the
     * caption scale, and reseeks once layout completes.
     */
    public void adjustPreviewLayout() {

        if (timeline == null)
            return;

        // Transparent background
        this.setBackgroundColor(Color.TRANSPARENT);
        // Hide the caption group
        captionGroup.setVisibility(GONE);
        // Hide the caption container
        captionContainer.setVisibility(GONE);
        editMode = false;
        int viewWidth = getWidth();
        int viewHeight = getHeight();

        if (timelineSize == null)
            timelineSize = TimelineUtils.getTimelineSize(timeline, viewWidth, viewHeight);

        // Compute a size fitting the timeline into the view
        NvsSize targetSize = TimelineUtils.fitSize(timelineSize, new NvsSize(viewWidth, viewHeight), false, videoRatio);

        applyVideoSize2(timelineSize.width, timelineSize.height);

        ViewGroup.LayoutParams liveWindowLP = liveWindow.getLayoutParams();

        if (targetSize != null) {
            liveWindowLP.width = targetSize.width;
            liveWindowLP.height = targetSize.height;
        }

        ViewTreeObserver observer = liveWindow.getViewTreeObserver();

        // Registered before setLayoutParams so the layout pass that change triggers is observed.
        // The listener removes itself, so it runs once per call.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                onTimelineSeek(EditVideoView.this, getTimeline(EditVideoView.this), getCurPlayPos());
                refreshCaptionEffects();
                observer.removeOnGlobalLayoutListener(this);
            }
        });

        liveWindow.setLayoutParams(liveWindowLP);

        // Reset baseScale
        baseScale = this.timeline.getVideoRes().imageHeight * 1.0f / this.viewHeight;

        ClipEditInfo clipEditInfo = CaptionManager.getInstance().getClipEditInfo();

        if (clipEditInfo == null)
            return;

        // The preview uses the unscaled font size, and the fitted size becomes the caption target
        // size.
        clipEditInfo.setFontSizeScale(1.0f);

        clipEditInfo.setTargetWidth(targetSize.width);
        clipEditInfo.setTargetHeight(targetSize.height);

        LayoutRefresher.refresh();
        EventBus.getInstance().postEventWithArg(69, 0);

        captionView.setLayoutSize(liveWindowLP.width, liveWindowLP.height, liveWindowLP.width, liveWindowLP.height);
        wordCardView.setLayoutSize(liveWindowLP.width, liveWindowLP.height, liveWindowLP.width, liveWindowLP.height);
        seekTimeline(timeline, getCurPlayPos());
    }

    /**
     * Does nothing when the ratio is unchanged or no edit info exists. The source size is updated
     * before the video size and live window are resized, and the scale is read from the result.
     */
    public void setVideoRatio(VideoRatio newRatio) {
        if (timeline == null)
            return;
        ClipEditInfo clipEditInfo = CaptionManager.getInstance().getClipEditInfo();
        if (videoRatio == newRatio || clipEditInfo == null)
            return;
        videoRatio = newRatio;

        clipEditInfo.setVideoRatio(newRatio);
        updateSourceSize();

        applyVideoSize2(timelineSize.width, timelineSize.height);

        // Update liveWindow size to match the new timeline dimensions
        updateLiveSize();

        clipEditInfo.setScale(getScale());

        clearCaptionSelect();

        // Both base scales are reset to timeline height over view height for the new resolution.
        baseScale2 = baseScale = this.timeline.getVideoRes().imageHeight * 1.0f / this.viewHeight;

        // Posted so the seek runs after the live window has taken its new size.
        liveWindow.post(new Runnable() {
            @Override
            public void run() {
                onTimelineSeek(EditVideoView.this, getTimeline(EditVideoView.this), getCurPlayPos());
            }
        });

        CaptionInfo currentCaptionItem = CaptionManager.getInstance().getCaptionInfo();

        if (currentCaptionItem == null) {
            return;
        }

        int[] defaultLocation = getEffectDefaultLocation();

        // A default location of (-1, -1) means the effect gives none. In that case X is reset to
        // -1 and Y to the default.
        if (defaultLocation[0] == -1 && defaultLocation[1] == -1) {

            if (currentCaptionItem.getTemplateItem() != null) {
                currentCaptionItem.getTemplateItem().setLocationX(-1);
                currentCaptionItem.getTemplateItem().setLocationY(getDefaultLocationY());
            }
        } else {
            if (currentCaptionItem.getTemplateItem() != null) {
                currentCaptionItem.getTemplateItem().setLocationX(defaultLocation[0]);
                currentCaptionItem.getTemplateItem().setLocationY(defaultLocation[1]);
            }
        }
        // Reset translation position when ratio changes
        if (currentCaptionItem.getTransTemplateItem() != null) {
            currentCaptionItem.getTransTemplateItem().setLocationX(-1);
            currentCaptionItem.getTransTemplateItem().setLocationY(getDefaultLocationY());
        }

        EventBus.getInstance().postEvent(26);

        LayoutRefresher.refresh();

        EventBus.getInstance().postEventWithArg(69, 0);

        refreshCaptionEffects();

        showEmojiAt(captionView.selectedItem);

        updateCaptionPosition(false, true);

    }

    public void toggleMute() {
        if (timeline != null) {
            NvsVideoTrack videoTrack = timeline.getVideoTrackByIndex(0);

            if (videoTrack == null) {
                LogUtils.log(tag, "视频为空的");
                return;
            }

            ClipInfo clipInfo = CaptionManager.getInstance().getVideoClipInfo();

            if (clipInfo == null)
                return;

            if (clipInfo.getVoice() == 0) {
                AnalyticsTracker.getInstance().logEvent("clickMuteBtn");
            }

            ToastUtils.getInstance().show((clipInfo.getVoice() == 0) ? getContext().getString(AppResources.StringRes.voice_muted) : getContext().getString(AppResources.StringRes.voice_unmuted));

            // The voice value is used directly as the track gain, so 0 mutes the track. Per-clip
            // gains come from percent volumes, and clip i is assumed to match tracks entry i.
            videoTrack.setVolumeGain(clipInfo.getVoice(), clipInfo.getVoice());

            for (int i = 0; i < clipInfo.getTracks().size(); i++) {

                ClipItemInfo clipItemInfo = clipInfo.getTracks().get(i);

                NvsVideoClip nvsClip = videoTrack.getClipByIndex(i);

                nvsClip.setVolumeGain(clipItemInfo.getVolume() * 1.0f / 100, clipItemInfo.getVolume() * 1.0f / 100);
            }
        }
    }

    /**
     * Each non-empty snapshot part is reapplied on its own. The ratio is restored after the
     * captions are reloaded, and B-roll is restored last.
     */
    public void restoreFromSnapshot(ClipEditInfoSnapShot snapShot) {
        ClipEditInfo clipEditInfo = CaptionManager.getInstance().getClipEditInfo();

        if (snapShot == null)
            return;

        if (!TextUtils.isEmpty(snapShot.getVideoSnapshot())) {
            clipEditInfo.getVideo().refreshFromSnapshot(snapShot.getVideoSnapshot());
            rebuildVideoTrack();
            seekTimeline(timeline, getCurPlayPos());
        }

        if (!TextUtils.isEmpty(snapShot.getWordCardSnapshot())) {
            wordCardView.resetCards();
            wordCardView.refreshCards();
        }

        if (!TextUtils.isEmpty(snapShot.getBackgroundSnapshot())) {
            // The literal string "null" records that no background config existed, so the config
            // is cleared.
            if (snapShot.getBackgroundSnapshot().equals("null")) {
                clipEditInfo.setBackgroundConfig(null);
            } else {
                if (clipEditInfo.getBackgroundConfig() == null)
                    clipEditInfo.setBackgroundConfig(new ClipEditInfo.ClipEditBackgroundConfig());
                clipEditInfo.getBackgroundConfig().refreshFromSnapshot(snapShot.getBackgroundSnapshot());
            }
            applyBackgroundConfig();
        }

        if (snapShot.getEffectSnapshot() != null) {

            if (captionSticker == null || emojiSticker == null) {
                if (drawRect.getVisibility() == VISIBLE) {
                    drawRect.setVisibility(GONE);
                }
            }

            refreshCaptionEffects();

            rebuildVideoTrack();

            seekTimeline(timeline, getCurPlayPos());
        }

        if (snapShot.getCaptionSnapshot() != null || (snapShot.getStyleSnapshot() != null && !"null".equals(snapShot.getStyleJson()))) {
            captionView.reload();
            captionView.requestLayout();
            if (currentCaptionItem != null) {
                showEmojiAt(currentCaptionItem);
            }
        }

        // Check or restore ratio state
        if (snapShot.getVideoRatio() != null && !captionView.getVideoRatio().equals(snapShot.getVideoRatio())) {
            EditVideoView.this.setVideoRatio(snapShot.getVideoRatio());
        }
        List<GarrevoItemInfo> garrevo = snapShot.getGarrevoItems();
        if (garrevo != null) {
            List<GarrevoItemInfo> oldGarrevo = new ArrayList<>();
            for (Map.Entry<GarrevoItemInfo, NvsTimelineAnimatedSticker> entry : garrevoStickerMap.entrySet()) {
                boolean isExists = false;
                for (GarrevoItemInfo garrevoItemInfo1 : garrevo) {
                    if (entry.getKey().getBt().equals(garrevoItemInfo1.getBt())) {
                        isExists = true;
                        break;
                    }
                }
                if (!isExists)
                    oldGarrevo.add(entry.getKey());
            }
            // The snapshot's B-roll list replaces the manager's list, then the track and preview
            // frame are rebuilt from it.
            CaptionManager.getInstance().setGarrevoItems(garrevo);
            reloadGarrevoTrack();
            refreshPreviewFrame();
        }
    }

    public final void setVideoTrackMuted(boolean muted) {
        if (timeline != null) {
            NvsTrack videoTrack = timeline.getVideoTrackByIndex(0);

            if (videoTrack == null) {
                LogUtils.log(tag, "视频为空的");
            } else {
                if (muted) {
                    videoTrack.setVolumeGain(0f, 0f);
                } else {
                    // As in toggleMute, the stored voice value is used as the gain.
                    videoTrack.setVolumeGain(CaptionManager.getInstance().getVideoClipInfo().getVoice(), CaptionManager.getInstance().getVideoClipInfo().getVoice());
                }
            }
        }
    }

    public void refreshCaptionEffects() {
        // Ensure caption info exists
        if (CaptionManager.getInstance().getCaptionInfo() == null) {
            return;
        }
        // Timeline positions are in microseconds and are divided by 1000 for the millisecond
        // caption APIs. Without an effect config, emoji stickers are cleared.
        if (hasEffectConfig()) {
            captionTimes = CaptionHandler.toCaptionTimes(CaptionManager.getInstance().getCaptionData());

            // Set CaptionView to effect mode
            captionView.setIsEffect(true);
            updateDynamicCaption(streamingContext.getTimelineCurrentPosition(timeline) / 1000);
        } else {
            captionView.setIsEffect(false);

            if (currentCaptionItem != null)
                updateCaptionView(currentCaptionItem);

            captionView.updateAtTime(streamingContext.getTimelineCurrentPosition(timeline) / 1000);
            captionView.requestLayout();

            clearEmojiStickers();
        }
    }

    public void applyDefaultStickerLocation(CaptionElementView mainTextView, CaptionElementView tranTextView, CaptionItemModel itemModel) {

        if (itemModel == null || itemModel.getStickers() == null || itemModel.getStickers().isEmpty())
            return;

        CaptionItemModel.Sticker stickerInfo = itemModel.getStickers().get(0);

        // Stickers that already have a stored layout keep it.
        if (stickerInfo.getTranslationX() != Float.MAX_VALUE && stickerInfo.getTranslationY() != Float.MAX_VALUE && stickerInfo.getScale() != 0.0f) {
            return;
        }

        int contentType = getCaptionShowType();

        int left, right, top, bottom;

        // Type 3 spans both texts vertically but takes its horizontal bounds from the translation
        // view. Type 1 uses only the translation view, and any other type uses the main text view.
        if (contentType == 3) {
            left = tranTextView.getLeft();
            right = tranTextView.getRight();
            top = Math.min(mainTextView.getTop(), tranTextView.getTop());
            bottom = Math.max(mainTextView.getBottom(), tranTextView.getBottom());
        } else if (contentType == 1) {
            left = tranTextView.getLeft();
            right = tranTextView.getRight();
            top = tranTextView.getTop();
            bottom = tranTextView.getBottom();
        } else {
            left = mainTextView.getLeft();
            right = mainTextView.getRight();
            top = mainTextView.getTop();
            bottom = mainTextView.getBottom();
        }

        fitStickerToBounds(left, top, right, bottom, itemModel);

    }

    public final void ensureSecondVideoTrack() {
        // Check timeline validity
        if (timeline == null)
            return;

        // Add a second video track if not already present
        if (timeline.videoTrackCount() < 2) {
            timeline.appendVideoTrack();
        }
    }

    /**
     * Type 0 exports audio only. A muted video track (voice 0) is restored to full gain and the
     * separate audio tracks are muted. Type 1 mutes the video track. Other types change no
     * volumes.
     */
    public void startExport(int exportType, boolean isDirect) {
        this.directExport = isDirect;
        if (exportType == 0) {
            LogUtils.log(tag, "开始导出提取:" + System.currentTimeMillis());
            // Restore the video track's volume if it is muted
            if (CaptionManager.getInstance().getVideoClipInfo().getVoice() == 0) {
                NvsVideoTrack videoTrack = timeline.getVideoTrackByIndex(0);
                if (videoTrack == null) {
                    LogUtils.log(tag, "视频为空的");
                    // Returning here skips compilation, while directExport has already been set.
                    return;
                } else {
                    videoTrack.setVolumeGain(1.0f, 1.0f);
                }
            }
            setAudioMuted(true);
        } else if (exportType == 1) {
            setVideoTrackMuted(true);
        }
        captionTimeScaleMode = 1;
        stopVideo();
        // Callbacks are set before compiling starts so no compile event is missed.
        setupCompileCallbacks();
        exportPath = ExportUtils.createExportPath();
        LogUtils.log(tag, "开始导出提取准备:" + System.currentTimeMillis());
        // Compile the timeline to the export path
        ExportUtils.compileTimeline(streamingContext, timeline, exportPath);
    }

    public void clearTransitions(NvsVideoTrack videoTrack) {
        // Passing null as the transition at each clip index removes the transition that follows
        // that clip.
        for (int i = 0; i < videoTrack.getClipCount(); i++) {
            videoTrack.setBuiltinTransition(i, null);
        }
    }
}
