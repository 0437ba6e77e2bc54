package ai.ixtero.caption.edit.widget;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.effect.common.CaptionEffectUtils;
import ai.ixtero.caption.comm.effect.subtitle.SubtitleEvent;
import ai.ixtero.caption.comm.manager.CaptionManager;
import ai.ixtero.caption.comm.manager.FilePathManager;
import ai.ixtero.caption.comm.model.GarrevoItemInfo;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.ClipItemInfo;
import ai.ixtero.caption.comm.model.VideoRatio;
import ai.ixtero.caption.comm.model.WordCardTrackInfo;
import ai.ixtero.caption.comm.ms.BlueLiveWindow;
import ai.ixtero.caption.comm.widget.DrawRect;
import ai.ixtero.caption.edit.EglConstants;
import ai.ixtero.caption.edit.caption.CaptionView;
import ai.ixtero.caption.edit.caption.WordCardView;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsClip;
import com.meicam.sdk.NvsColor;
import com.meicam.sdk.NvsFx;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineAnimatedSticker;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoTrack;

import app.analytics.AnalyticsTracker;
import app.AppContext;
import bus.EventBus;
import scroll.ScrollListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EditVideoView extends ConstraintLayout implements ScrollListener {
    public static final String APP_NAME = "demoapp";
    public static final int DEFAULT_MODE = 1;
    public static final int ELEMENT_REQUEST_CODE = 4947;
    public int exportQuality;
    public NvsTimelineAnimatedSticker emojiSticker;
    public NvsTimelineAnimatedSticker captionSticker;
    public Vibrator vibrator;
    public View adjustButton;
    public NvsTimeline timeline;
    public float videoScale;
    public PlaybackListener listener;
    public int renderWidth;
    public int displayWidth;
    public int alignedWidth;
    public String assetPackageUuid;
    public int alignedHeight;
    public int viewHeight;
    public int imageWidth;
    public final String tag = EditVideoView.class.getSimpleName();
    public int captionTimeScaleMode = 0;
    public long compileStartTime = 0L;
    public int captionShowType = EglConstants.EglValueA;
    public List<NvsTimelineAnimatedSticker> addedStickers = new ArrayList<>();
    public List<SubtitleEvent> effectItems = new ArrayList<>();
    public final Rect boundsRect = new Rect();
    public int mPlayState = 0;
    public boolean mEditMode = false;
    public boolean isAnimating = false;
    public float mFontScale = 1.0f;
    public final Map<String, Double> captionTextCache = new HashMap<>();
    public Map<GarrevoItemInfo, NvsTimelineAnimatedSticker> garrevoStickerMap = new HashMap<>();
    public VideoRatio videoRatio = VideoRatio.ORIGINAL;
    public Bitmap cachedBitmap = null;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Object lock = new Object();
    public boolean drawRectTouched = false;
    public float offsetY = 0.0f;
    public CaptionView captionView;
    public WordCardView wordCardView;
    public DrawRect drawRect;
    public final BlueLiveWindow liveWindow;
    public NvsStreamingContext streamingContext;
    public int captionTrackIndex;

    public interface PlaybackListener {
        void onPause();

        void onPlay();

        void onRangeChanged(long duration, long position);

        void onSeek(long position);

        void onStop();
    }

    /**
     * Rebuilds track 0 from the clip items in CaptionManager. Later steps index clips on this
     * track, so they must run after the clips are appended.
     */
    public void rebuildVideoTrack() {
        NvsTimeline nvsTimeline = this.timeline;
        if (nvsTimeline == null) {
            return;
        }
        NvsVideoTrack videoTrack = nvsTimeline.getVideoTrackByIndex(0);
        if (videoTrack == null) {
            LogUtils.d(this.tag, "视频为空的");
            return;
        }
        LogUtils.d(this.tag, "videoTrack长度=" + videoTrack.getClipCount());
        videoTrack.removeAllClips();
        List<ClipItemInfo> clipItems = CaptionManager.getInstance().getClipItems();
        for (ClipItemInfo clipItem : clipItems) {
            // Items with role 2 get the placeholder file path written back into the item itself,
            // so the change lasts beyond this rebuild.
            if (clipItem.getRoleInTheme() == 2) {
                clipItem.setFilePath(FilePathManager.getPlaceholderPath());
            }
            NvsVideoClip appendClip = videoTrack.appendClip(clipItem.getFilePath());
            if (appendClip != null) {
                appendClip.setImageMotionAnimationEnabled(false);
                appendClip.setImageMotionMode(0);
                appendClip.setRefImageFillMode(2);
                applyClipInfo(appendClip, clipItem);
            }
        }
        // The timeline duration is in microseconds, and the project stores milliseconds, so it is
        // divided by 1000.
        CaptionManager.getInstance().getProjectInfo().setDuration(this.timeline.getDuration() / 1000);
        PlaybackListener playbackListener = this.listener;
        if (playbackListener != null) {
            playbackListener.onRangeChanged(this.timeline.getDuration(), getCurPlayPos());
        }
        // Transitions, B-roll and background are redone after the clips, because appending clips
        // resets the track they rely on.
        clearTransitions(videoTrack);
        reloadGarrevoTrack();
        applyBackgroundConfig();
    }

    public void startCompile(int width, int height, int fpsRate) {
        this.compileStartTime = System.currentTimeMillis();
        this.alignedWidth = width;
        this.alignedHeight = height;
        this.exportQuality = fpsRate;
        this.captionTimeScaleMode = 0;
        stopVideo();
        List<ClipItemInfo> clipItems = CaptionManager.getInstance().getClipItems();
        if (clipItems == null) {
            return;
        }
        // The speed-adjusted clip lengths are summed in milliseconds. For example, a clip from 0
        // to 10000 ms at speed 2 adds 5000 ms, which becomes 5,000,000 µs below.
        long clipDurationMs = 0;
        for (ClipItemInfo clipItemInfo : clipItems) {
            clipDurationMs += (long) ((clipItemInfo.getClipEndTime() - clipItemInfo.getClipStartTime()) / clipItemInfo.getSpeed());
        }
        long clipDurationUs = clipDurationMs * 1000;
        LogUtils.d(this.tag, "compileVideo 时间长度:" + clipDurationUs);
        NvsTimeline nvsTimeline = this.timeline;
        if (nvsTimeline == null) {
            return;
        }
        // Pad the timeline with a black image when the clips are shorter than it
        if (clipDurationUs < nvsTimeline.getDuration()) {
            String blackImagePath = AppContext.getContext().getFilesDir().getAbsolutePath() + "/other/black.jpeg";

            File file = new File(blackImagePath);
            if (file.exists()) {
                LogUtils.d(this.tag, "文件存在");
                // The black image fills exactly the gap between the clip total and the timeline
                // duration, so the compiled output covers the whole timeline.
                NvsVideoClip appendClip = this.timeline.getVideoTrackByIndex(0).appendClip(file.getAbsolutePath());
                appendClip.setImageMotionAnimationEnabled(false);
                appendClip.setRefImageFillMode(2);
                // Only a clip reporting video type 1 has its out point trimmed to the gap length.
                if (appendClip.getVideoType() == 1) {
                    LogUtils.d(this.tag, "是图片");
                    appendClip.changeTrimOutPoint(this.timeline.getDuration() - clipDurationUs, true);
                    appendClip.setImageMotionMode(0);
                }
            }
        }
        // Message 4944 is sent when there is no effect config, and ELEMENT_REQUEST_CODE is sent
        // when there is one.
        if (!hasEffectConfig()) {
            this.mHandler.sendEmptyMessage(4944);
        } else {
            this.mHandler.sendEmptyMessage(ELEMENT_REQUEST_CODE);
        }

        showDrawRect(false);
    }

    public void applyBackgroundConfig() {
        ClipEditInfo clipEditInfo = CaptionManager.getInstance().getClipEditInfo();
        List<ClipItemInfo> clipItems = CaptionManager.getInstance().getClipItems();
        NvsTimeline nvsTimeline = this.timeline;
        if (nvsTimeline == null || clipEditInfo == null || clipItems == null) {
            return;
        }
        NvsVideoTrack videoTrackByIndex = nvsTimeline.getVideoTrackByIndex(0);
        // Items with role 2 are taken out of the count, so only the first size clips on track 0
        // get a background. This matches the items only when those role-2 clips come last.
        int size = clipItems.size();
        int i = 0;
        for (int i2 = 0; i2 < clipItems.size(); i2++) {
            if (clipItems.get(i2).getRoleInTheme() == 2) {
                size--;
            }
        }
        ClipEditInfo.ClipEditBackgroundConfig backgroundConfig = clipEditInfo.getBackgroundConfig();
        while (i < size) {
            NvsVideoClip clipByIndex = videoTrackByIndex.getClipByIndex(i);
            if (clipEditInfo.getBackgroundConfig() == null) {
                clipByIndex.enablePropertyVideoFx(false);
            } else {
                int backgroundType = backgroundConfig.getBackgroundType();
                clipByIndex.enablePropertyVideoFx(true);
                if (backgroundType == 0) {
                    NvsFx propertyVideoFx = clipByIndex.getPropertyVideoFx();
                    propertyVideoFx.setMenuVal("Background Mode", "Blur");
                    propertyVideoFx.setBooleanVal("Background Blur New Mode Enable", true);
                    // The stored radius is doubled before use. For example, 10 becomes 20.
                    propertyVideoFx.setFloatVal("Background Blur Radius", backgroundConfig.getBlurRadius() * 2);
                } else if (backgroundType == 1) {
                    NvsFx propertyVideoFx = clipByIndex.getPropertyVideoFx();
                    propertyVideoFx.setMenuVal("Background Mode", "Color Solid");
                    // The background image is cleared first, so an earlier image mode cannot show
                    // through the solid color.
                    propertyVideoFx.setStringVal("Background Image", "");
                    propertyVideoFx.setColorVal("Background Color", CaptionEffectUtils.toNvsColor(backgroundConfig.getColorString()));
                } else {
                    NvsFx propertyVideoFx = clipByIndex.getPropertyVideoFx();
                    if (!TextUtils.isEmpty(backgroundConfig.getBlurImagePath())) {
                        propertyVideoFx.setMenuVal("Background Mode", "Image File");
                        propertyVideoFx.setStringVal("Background Image", backgroundConfig.getBlurImagePath());
                    } else {
                        // When there is no image path, the background falls back to fully
                        // transparent black.
                        propertyVideoFx.setMenuVal("Background Mode", "Color Solid");
                        propertyVideoFx.setColorVal("Background Color", new NvsColor(0.0f, 0.0f, 0.0f, 0.0f));
                    }
                }
            }
            i++;
        }
        refreshPreviewFrame();
    }

    @Override
    public void onScroll(float scrollTime, int type) {
        LogUtils.d("scroll", this.captionShowType + "");
        // The scroll time is scaled by captionShowType / captionTrackIndex. The result is in
        // caption units, and the timeline and sticker points take it multiplied by 1000.
        long pts = (long) (scrollTime * this.captionShowType / this.captionTrackIndex);
        if (this.captionSticker != null) {
            long inPoint = this.captionSticker.getInPoint();
            long currentFramePos = pts * 1000;
            // The selection box is hidden once the scrubbed position leaves the caption sticker's
            // in/out range.
            if (inPoint > currentFramePos || this.captionSticker.getOutPoint() < currentFramePos) {
                setDrawRectVisible(false);
            }
        }
        // No seek happens while mPlayState is 3, but the captions below are still updated.
        if (this.mPlayState != 3) {
            seekTimeline(this.timeline, pts * 1000);
            PlaybackListener playbackListener = this.listener;
            if (playbackListener != null && this.timeline != null) {
                playbackListener.onRangeChanged(this.timeline.getDuration(), getCurPlayPos());
            }
        }
        if (hasEffectConfig()) {
            this.captionView.setIsEffect(true);
            updateDynamicCaption(pts);
        } else {
            this.captionView.setIsEffect(false);
            this.captionView.seekTo(pts);
        }
    }

    /**
     * Puts back the per-clip speeds saved by applyPreviewSpeed. Clips with no saved entry are left
     * as they are.
     */
    public void restoreClipSpeeds() {
        NvsTimeline nvsTimeline = this.timeline;
        if (nvsTimeline == null) {
            return;
        }
        this.isAnimating = false;
        this.mFontScale = 1.0f;
        try {
            int videoTrackCount = nvsTimeline.videoTrackCount();
            for (int trackIndex = 0; trackIndex < videoTrackCount; trackIndex++) {
                NvsVideoTrack videoTrackByIndex = this.timeline.getVideoTrackByIndex(trackIndex);
                if (videoTrackByIndex != null) {
                    int clipCount = videoTrackByIndex.getClipCount();
                    for (int clipIndex = 0; clipIndex < clipCount; clipIndex++) {
                        NvsClip clipByIndex = videoTrackByIndex.getClipByIndex(clipIndex);
                        if (clipByIndex != null) {
                            // Keys hold track and clip indices, so restoring is done by position.
                            // If clips are added or removed in between, the saved speed lands on
                            // whichever clip now holds that index.
                            String key = "V_" + trackIndex + "_" + clipIndex;
                            Double d = this.captionTextCache.get(key);
                            // Speeds within 1e-4 of each other are treated as equal, which avoids
                            // needless changeSpeed calls.
                            if (d != null && Math.abs(clipByIndex.getSpeed() - d.doubleValue()) > 9.999999747378752e-05) {
                                clipByIndex.changeSpeed(d.floatValue(), true);
                            }
                        }
                    }
                }
            }
            int audioTrackCount = this.timeline.audioTrackCount();
            for (int trackIndex = 0; trackIndex < audioTrackCount; trackIndex++) {
                NvsAudioTrack audioTrackByIndex = this.timeline.getAudioTrackByIndex(trackIndex);
                if (audioTrackByIndex != null) {
                    int clipCount = audioTrackByIndex.getClipCount();
                    for (int clipIndex = 0; clipIndex < clipCount; clipIndex++) {
                        NvsClip clipByIndex = audioTrackByIndex.getClipByIndex(clipIndex);
                        if (clipByIndex != null) {
                            String key = "A_" + trackIndex + "_" + clipIndex;
                            Double d = this.captionTextCache.get(key);
                            if (d != null && Math.abs(clipByIndex.getSpeed() - d.doubleValue()) > 9.999999747378752e-05) {
                                clipByIndex.changeSpeed(d.floatValue(), true);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(this.tag, "disableBatchPreviewSpeed error: " + e.getMessage());
        } finally {
            // The cache is cleared even when restoring fails, so original speeds are not kept
            // after an error.
            this.captionTextCache.clear();
        }
    }

    public void removeGarrevoSticker(GarrevoItemInfo garrevoItemInfo) {
        NvsTimelineAnimatedSticker nvsTimelineAnimatedSticker = this.garrevoStickerMap.get(garrevoItemInfo);
        if (nvsTimelineAnimatedSticker == null) {
            // When the exact key is not found, a key with an equal getBt() is used. If several
            // match, the last one found wins.
            for (Map.Entry<GarrevoItemInfo, NvsTimelineAnimatedSticker> entry : this.garrevoStickerMap.entrySet()) {
                if (entry.getKey().getBt().equals(garrevoItemInfo.getBt())) {
                    nvsTimelineAnimatedSticker = entry.getValue();
                }
            }
        }
        if (nvsTimelineAnimatedSticker != null) {
            this.timeline.removeAnimatedSticker(nvsTimelineAnimatedSticker);
            this.garrevoStickerMap.remove(garrevoItemInfo);
            seekTimeline(this.timeline, getCurPlayPos());
        }
    }

    public void clearCaptionSelect() {
        this.captionView.clearSelect();
    }

    public void applyPreviewSpeed(float speed, boolean keepAudioPitch) {
        if (this.timeline == null) {
            return;
        }
        // Any speed that differs from 1 by more than 1e-4 counts as animating. mFontScale stores
        // the speed as given.
        this.isAnimating = Math.abs(speed - 1.0f) > 1.0E-4f;
        this.mFontScale = speed;
        try {
            int videoTrackCount = timeline.videoTrackCount();
            for (int trackIndex = 0; trackIndex < videoTrackCount; trackIndex++) {
                NvsVideoTrack videoTrackByIndex = timeline.getVideoTrackByIndex(trackIndex);
                if (videoTrackByIndex != null) {
                    int clipCount = videoTrackByIndex.getClipCount();
                    for (int clipIndex = 0; clipIndex < clipCount; clipIndex++) {
                        NvsClip clipByIndex = videoTrackByIndex.getClipByIndex(clipIndex);
                        if (clipByIndex != null) {
                            String key = "V_" + trackIndex + "_" + clipIndex;
                            // Remember the original speed so it can be restored later
                            if (!this.captionTextCache.containsKey(key)) {
                                this.captionTextCache.put(key, clipByIndex.getSpeed());
                            }
                            if (Math.abs(clipByIndex.getSpeed() - (double) speed) > 9.999999747378752e-05) {
                                clipByIndex.changeSpeed(speed, keepAudioPitch);
                            }
                        }
                    }
                }
            }
            int audioTrackCount = this.timeline.audioTrackCount();
            for (int trackIndex = 0; trackIndex < audioTrackCount; trackIndex++) {
                NvsAudioTrack audioTrackByIndex = this.timeline.getAudioTrackByIndex(trackIndex);
                if (audioTrackByIndex != null) {
                    int clipCount = audioTrackByIndex.getClipCount();
                    for (int clipIndex = 0; clipIndex < clipCount; clipIndex++) {
                        NvsClip clipByIndex = audioTrackByIndex.getClipByIndex(clipIndex);
                        if (clipByIndex != null) {
                            String key = "A_" + trackIndex + "_" + clipIndex;
                            if (!this.captionTextCache.containsKey(key)) {
                                this.captionTextCache.put(key, clipByIndex.getSpeed());
                            }
                            if (Math.abs(clipByIndex.getSpeed() - (double) speed) > 9.999999747378752e-05) {
                                clipByIndex.changeSpeed(speed, keepAudioPitch);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(this.tag, "enableBatchPreviewSpeed error: " + e.getMessage());
        }
    }

    public final void clearEmojiStickers() {
        if (!this.addedStickers.isEmpty()) {
            for (int i = 0; i < this.addedStickers.size(); i++) {
                this.timeline.removeAnimatedSticker(this.addedStickers.get(i));
            }
            this.addedStickers.clear();
            this.effectItems.clear();
            // The preview frame is refreshed only when something was actually removed.
            refreshPreviewFrame();
        }
    }

    public void commitCaptionEdit() {
        this.captionView.commitEdit();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Action 1 is ACTION_UP. A press shorter than 300 ms counts as a click.
        if (motionEvent.getAction() == 1) {
            boolean isClickFlag = motionEvent.getEventTime() - motionEvent.getDownTime() < 300;
            // The emoji sticker takes priority. The caption sticker is tested only when there is
            // no emoji sticker or the emoji branch does not apply, and only if the caption sticker
            // is on screen at the current position.
            if (isClickFlag && this.emojiSticker != null && !this.mEditMode) {
                List<PointF> boundingRectangleVertices = this.emojiSticker.getBoundingRectangleVertices();
                if (boundingRectangleVertices != null) {
                    // Vertices 0 and 2 are used as opposite corners of the sticker's bounding box.
                    PointF topLeft = this.liveWindow.mapCanonicalToView(boundingRectangleVertices.get(0));
                    PointF bottomRight = this.liveWindow.mapCanonicalToView(boundingRectangleVertices.get(2));
                    this.boundsRect.set((int) topLeft.x, (int) topLeft.y, (int) bottomRight.x, (int) bottomRight.y);
                    // The touch point is shifted by the live window's left/top, so it is in the
                    // same space as the mapped vertices.
                    if (this.boundsRect.contains(((int) motionEvent.getX()) - this.liveWindow.getLeft(), ((int) motionEvent.getY()) - this.liveWindow.getTop())) {
                        LogUtils.d("Emoji", "onTouchEvent: click a emoji");
                        BaseEvent baseEvent = new BaseEvent(90);
                        EventBus.getInstance().post(baseEvent);
                        AnalyticsTracker.getInstance().logEvent("clickPreviewEmoji");
                    }
                }
            } else if (isClickFlag && this.captionSticker != null && !this.mEditMode && this.timeline.getAnimatedStickersByTimelinePosition(getCurPlayPos()).contains(this.captionSticker)) {
                List<PointF> boundingRectangleVertices = this.captionSticker.getBoundingRectangleVertices();

                if (boundingRectangleVertices != null) {
                    PointF topLeft = this.liveWindow.mapCanonicalToView(boundingRectangleVertices.get(0));
                    PointF bottomRight = this.liveWindow.mapCanonicalToView(boundingRectangleVertices.get(2));
                    this.boundsRect.set((int) topLeft.x, (int) topLeft.y, (int) bottomRight.x, (int) bottomRight.y);
                    if (this.boundsRect.contains(((int) motionEvent.getX()) - this.liveWindow.getLeft(), ((int) motionEvent.getY()) - this.liveWindow.getTop())) {
                        LogUtils.d("GIF sticker", "onTouchEvent: click a sticker");
                        AnalyticsTracker.getInstance().logEvent("clickPreviewGiphy");
                        // Visibility 8 is GONE and 0 is VISIBLE. Tapping the sticker toggles the
                        // selection box, and tapping elsewhere hides it.
                        if (this.drawRect.getVisibility() == 8) {
                            showDrawRect(true);
                        } else {
                            showDrawRect(false);
                        }
                    } else if (this.drawRect.getVisibility() == 0) {
                        showDrawRect(false);
                    }
                }
            }
        }
        // The event always goes on to the children, whether or not a sticker was hit.
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * Maps canonical points into this layout's coordinates, assuming the live window is centered.
     * For example, a 1080-wide layout with a 720-wide window adds 180 to each x.
     */
    public final List<PointF> offsetVerticesToView(List<PointF> list) {
        int measuredWidth = (getMeasuredWidth() - this.liveWindow.getWidth()) / 2;
        int measuredHeight = (getMeasuredHeight() - this.liveWindow.getHeight()) / 2;
        List<PointF> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            PointF mapCanonicalToView = this.liveWindow.mapCanonicalToView(list.get(i));
            mapCanonicalToView.x += (float) measuredWidth;
            mapCanonicalToView.y += (float) measuredHeight;
            result.add(mapCanonicalToView);
        }
        return result;
    }

    public boolean removeStickerByType(int type) {
        if (type == 1 && this.emojiSticker != null) {
            this.timeline.removeAnimatedSticker(this.emojiSticker);
            this.emojiSticker = null;
            return true;
        } else if (type == 2 && this.captionSticker != null) {
            this.timeline.removeAnimatedSticker(this.captionSticker);
            this.captionSticker = null;
            return true;
        } else {
            return false;
        }
    }

    public void setWordCardInfo(WordCardTrackInfo.WordCardItemInfo itemInfo) {
        if (this.wordCardView != null) {
            this.wordCardView.highlightWordCard(itemInfo);
        }
    }

    public final float calculateStickerScale(GarrevoItemInfo garrevoItemInfo, NvsTimelineAnimatedSticker sticker) {
        // Height is top minus bottom, so top is expected to lie above bottom in these coordinates.
        float heightStiker = (sticker.getOriginalBoundingRect().top - sticker.getOriginalBoundingRect().bottom);
        float widthStiker = (sticker.getOriginalBoundingRect().right - sticker.getOriginalBoundingRect().left);
        // If the view is relatively taller than the B-roll item, the sticker is scaled to fill the
        // timeline height. Otherwise it is scaled to fill the width.
        return (((float) this.viewHeight) * 1.0f) / ((float) this.imageWidth) > (((float) garrevoItemInfo.getHeight()) * 1.0f) / ((float) garrevoItemInfo.getWidth()) ? ((float) this.timeline.getVideoRes().imageHeight) / heightStiker : ((float) this.timeline.getVideoRes().imageWidth) / widthStiker;
    }

    public void vibrate() {
        if (vibrator == null) {
            vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (vibrator.hasVibrator()) {
            // Below API 26 nothing vibrates. Otherwise there is a 40 ms pulse at amplitude 10 on
            // the 1–255 scale.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(40, 10));
            }
        }
    }

    public void refreshWordCardView() {
        this.wordCardView.resetTextViews();
    }

    public int getCaptionSelectElementType() {
        return this.captionView.getCaptionSelectElementType();
    }

    public long getCurPlayPos() {
        // The position is in timeline microseconds and needs streamingContext to be set.
        return this.streamingContext.getTimelineCurrentPosition(this.timeline);
    }

    public VideoRatio getCurrentRatio() {
        return this.videoRatio;
    }

    public int getCurrentSelectedTarget() {
        return this.captionView.getClickTarget();
    }

    public int getDefaultLocationY() {
        ClipEditInfo clipEditInfo = CaptionManager.getInstance().getClipEditInfo();
        if (clipEditInfo == null) {
            return 0;
        }
        // Each factor is truncated to int before multiplying. For example, a landscape height of
        // 1080 gives int(75.6)=75, times 6 = 450, and a portrait height of 1920 gives
        // int(84.0)=84, times 9 = 756.
        int offset = clipEditInfo.getTargetWidth() >= clipEditInfo.getTargetHeight() ? 6 * ((int) (clipEditInfo.getTargetHeight() * 0.07f)) : (int) (clipEditInfo.getTargetHeight() * 0.04375f) * 9;
        return this.viewHeight - offset;
    }

    public long getDuration() {
        if (this.timeline == null) {
            return 0L;
        }
        return this.timeline.getDuration();
    }

    public Bitmap getFirstFrameBitmap() {
        Bitmap bitmap = null;
        if (this.timeline != null) {
            // Skip past a sticker that starts at the very beginning
            long grabTime = 0;
            // The grab time moves 1000 µs past a sticker that starts at 0, so the frame is taken
            // without it. Emoji is checked before caption.
            if (this.emojiSticker != null && this.emojiSticker.getInPoint() == 0) {
                grabTime = this.emojiSticker.getOutPoint() + 1000;
            } else if (this.captionSticker != null && this.captionSticker.getInPoint() == 0) {
                grabTime = this.captionSticker.getOutPoint() + 1000;
            }
            // The grab time is clamped to the timeline end, so a sticker lasting the whole clip
            // still yields the last frame.
            if (grabTime > this.timeline.getDuration()) {
                grabTime = this.timeline.getDuration();
            }
            bitmap = this.streamingContext.grabImageFromTimeline(this.timeline, grabTime, null);
        }
        return bitmap;
    }

    public View getLargePlayBtn() {
        return this.adjustButton;
    }

    public BlueLiveWindow getLiveWindow() {
        return this.liveWindow;
    }

    public int getVideoSrcHeight() {
        return this.displayWidth;
    }

    public int getVideoSrcWidth() {
        return this.renderWidth;
    }
}
