package ai.ixtero.caption.edit.widget;

import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.effect.sticker.SubtitleEvent;
import ai.ixtero.caption.comm.manager.CaptionManager;
import ai.ixtero.caption.comm.manager.FontManager;
import ai.ixtero.caption.comm.model.GarrevoItemInfo;
import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.ClipItemInfo;
import ai.ixtero.caption.comm.model.EmojiPosition;
import ai.ixtero.caption.comm.model.VideoRatio;
import ai.ixtero.caption.comm.ms.BlueLiveWindow;
import ai.ixtero.caption.comm.utils.TimeUtils;
import ai.ixtero.caption.comm.utils.TimelineUtils;
import ai.ixtero.caption.comm.widget.DrawRect;
import ai.ixtero.caption.edit.caption.CaptionElementView;
import ai.ixtero.caption.edit.caption.CaptionView;
import ai.ixtero.caption.edit.caption.WordCardView;
import ai.ixtero.caption.edit.redoundo.EditHistory;
import ai.ixtero.caption.edit.redoundo.OperationName;
import saver.ClipEditSaver;
import bus.AppEventBus;
import app.analytics.AnalyticsTracker;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.giphy.sdk.core.models.enums.MediaType;
import com.meicam.sdk.NvsAnimatedSticker;
import com.meicam.sdk.NvsClip;
import com.meicam.sdk.NvsFx;
import com.meicam.sdk.NvsSize;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineAnimatedSticker;
import com.meicam.sdk.NvsTimelineVideoFx;
import com.meicam.sdk.NvsVideoClip;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import scroll.ScrollListener;

public class EditVideoView extends ConstraintLayout implements ScrollListener {
    public static final String APP_DIR_NAME = "videoapp";
    public static final int CLIP_TYPE_VIDEO = 1;
    public static final int CLIP_TYPE_AUDIO = 2;
    public static final int DEFAULT_FONT_SIZE = 18;
    public static final int MIN_EMOJI_DURATION_MS = 500;
    public static final int MSG_REFRESH = 4944;
    public static final int MSG_SEEK = 4945;
    public static final int MSG_PLAY = 4946;
    public static final int MSG_STOP = 4947;
    public NvsTimelineAnimatedSticker mCurrentEmojiAnimateSticker;
    public NvsTimelineAnimatedSticker mCurrentCaptionEmojiAnimateSticker;
    public Vibrator mVibrator;
    public View mActionView;
    public String curEmoji;
    public String curCpStickerId;
    public CaptionItemModel mCurCaptionItem;
    public NvsTimeline mTimeline;
    public float mTouchDownY;
    public PlaybackListener mPlaybackListener;
    public String mVideoPath;
    public NvsSize editSize;
    public NvsTimelineVideoFx transform2dFx;
    public String mOutputPath;
    public int mHeight;
    public int mWidth;
    public final String Tag = EditVideoView.class.getSimpleName();
    public boolean mCancelCompiling = false;
    public List<NvsTimelineAnimatedSticker> mEffectStickers = new ArrayList<>();
    public List<SubtitleEvent> mEffectEvents = new ArrayList<>();
    public int sourceType = 0;
    public boolean mEditLayoutShown = false;
    public boolean mIsCompiling = false;
    public boolean mIsSeeking = false;
    public boolean mIsSlow = false;
    public float mPlaySpeed = 1.0F;
    public boolean mFirstLayout = true;
    public float timelineScale = 1.0F;
    /**
     * Each b-roll item maps to the sticker placed for it on the timeline.
     */
    public Map<GarrevoItemInfo, NvsTimelineAnimatedSticker> mGarrevoStickers = new HashMap<>();
    public VideoRatio mVideoRatio = VideoRatio.ORIGINAL;
    public final Object mLock = new Object();
    public float mScrollOffset = 0.0F;
    public Group mEditGroup;
    public ConstraintLayout mEditLayout;
    public CaptionView mCaptionView;
    public WordCardView mWordCardView;
    public DrawRect mRecttangel;
    public io.reactivex.disposables.a_2 compileCallback;
    public final BlueLiveWindow mLiveWindow;
    public NvsStreamingContext mStreamingContext;
    public int mCurrentState;
    public HideCallback mHideCallback;

    public interface PlaybackListener {
        void onRangeChanged(long duration, long position);

        void onPlay();

        void onSeek(long position);

        void onComplete();

        void onStop();
    }

    public interface BitmapCallback {
        void onBitmapReady(Bitmap bitmap);
    }

    public final void updateEffectStickers(List<SubtitleEvent> stickers) {
        if (mTimeline == null) {
            return;
        }
        // When the events match, the existing stickers are kept. They are rebuilt only if the list
        // differs or if none were added last time.
        boolean same = isSameEffectStickers(stickers);
        int index = 0;
        if (!same) {
            for (int i = 0; i < mEffectStickers.size(); i++) {
                mTimeline.removeAnimatedSticker(mEffectStickers.get(i));
            }
            mEffectStickers.clear();
            mEffectEvents.clear();
        }
        if (mEffectStickers.isEmpty()) {
            for (; index < stickers.size(); index++) {
                NvsTimelineAnimatedSticker sticker = addEffectSticker(stickers.get(index));
                if (sticker != null) {
                    // mEffectStickers and mEffectEvents stay parallel. An event whose sticker
                    // could not be added is left out of both, so their indexes need not match the
                    // input list.
                    mEffectStickers.add(sticker);
                    mEffectEvents.add(stickers.get(index));
                }
            }
        }
    }

    public void setClipVolume(int volume, int clipTrack, int index, int type) {
        long playStart;
        long playEnd;
        ClipEditInfo editInfo = CaptionManager.getInstance().getClipEditInfo();
        if (type == 1) {
            ClipItemInfo clipItemInfo = editInfo.getVideo().getTracks().get(clipTrack).getTracks().get(index);
            clipItemInfo.setVolume(volume);
            // Runs after the new volume is stored, so the track mute state reflects it.
            updateVolumeState();
            // Volume is a percentage mapped to a gain of volume/100, e.g. 80 becomes 0.8 on both
            // channels. Video clips are always looked up on video track 0.
            mTimeline.getVideoTrackByIndex(0).getClipByIndex(index)
                    .setVolumeGain(clipItemInfo.getVolume() * 1.0f / 100, clipItemInfo.getVolume() * 1.0f / 100);
            playStart = getClipStartOffset(index) * 1000L;
            playEnd = getClipStartOffset(index) * 1000L + clipItemInfo.getClipDuration() * 1000L;
            EditHistory.addRecord(OperationName.OPERATION_VIDEO_VOLUME, editInfo);
        } else {
            ClipItemInfo clipItemInfo = editInfo.getAudio().getTracks().get(clipTrack).getTracks().get(index);
            clipItemInfo.setVolume(volume);

            NvsClip audioClip = mTimeline.getAudioTrackByIndex(clipTrack).getClipByIndex(index);
            if (audioClip != null) {
                audioClip.setVolumeGain(clipItemInfo.getVolume() * 1.0f / 100, clipItemInfo.getVolume() * 1.0f / 100);
            }
            playStart = clipItemInfo.getClipStartTime() * 1000L;
            playEnd = clipItemInfo.getClipEndTime() * 1000L;
            EditHistory.addRecord(OperationName.OPERATION_AUDIO_VOLUME, editInfo);
        }
        long curPos = mStreamingContext.getTimelineCurrentPosition(mTimeline);
        // Times are in microseconds, so 100000 is 100 ms. With less than that left before the clip
        // ends, playback restarts from the clip start; otherwise it resumes at the current
        // position.
        if (playEnd - curPos < 100000L) {
            startPlayback(playStart, playEnd);
        } else {
            startPlayback(curPos, playEnd);
        }
    }

    public void captureFrame2(BitmapCallback callback) {
        if (mTimeline == null) {
            if (callback != null) callback.onBitmapReady(null);
            return;
        }
        // Capture runs on a new thread. Without a timeline the callback gets null on the calling
        // thread.
        new Thread(() -> captureFrame(callback)).start();
    }

    public final void updateEmojiSticker(int left, int top, int right, int bottom, CaptionItemModel itemMode, long start, long end, EmojiPosition position, int emojiOffset, float emojiSizeBasic) {
        if (mTimeline == null) {
            return;
        }
        if (mCurrentEmojiAnimateSticker != null) {
            // Sticker points are in microseconds and start/end in milliseconds, hence the *1000. A
            // change in timing, a null item or a different emoji forces a rebuild.
            if (mCurrentEmojiAnimateSticker.getInPoint() != start * 1000 ||
                    mCurrentEmojiAnimateSticker.getOutPoint() != end * 1000 ||
                    itemMode == null ||
                    !Objects.equals(curEmoji, itemMode.getEmoji())) {
                mTimeline.removeAnimatedSticker(mCurrentEmojiAnimateSticker);
                mCurrentEmojiAnimateSticker = null;
            }
        }
        // No emoji is added for a caption shorter than MIN_EMOJI_DURATION_MS, e.g. 300 to 700 ms
        // (400 ms) gets none.
        if (mCurrentEmojiAnimateSticker == null && itemMode != null && end - start >= MIN_EMOJI_DURATION_MS) {
            mCurrentEmojiAnimateSticker = addEmojiSticker(itemMode, start, end);
        }

        if (mCurrentEmojiAnimateSticker != null) {
            if (mCurrentCaptionEmojiAnimateSticker != null &&
                    (mCurrentCaptionEmojiAnimateSticker.getInPoint() == start * 1000 ||
                            mCurrentCaptionEmojiAnimateSticker.getOutPoint() == end * 1000)) {
                mTimeline.removeAnimatedSticker(mCurrentCaptionEmojiAnimateSticker);
                setDrawRectVisible(false);
                // Only one of the two stickers is kept per caption. The caption sticker is dropped
                // when it shares the emoji's in or out point.
                mCurrentCaptionEmojiAnimateSticker = null;
            }
            // itemMode is never null here. A null item always removes the old sticker above and
            // blocks creating a new one.
            curEmoji = itemMode.getEmoji();
            updateEmojiSticker(left, top, right, bottom, position, emojiOffset, mCurrentEmojiAnimateSticker, emojiSizeBasic);
            LogUtils.d("Emoji", "replace emoji at runtime left = " + left + " top = " + top + " right = " + right + " bottom = " + bottom);
        }
        refreshPreviewFrame();
    }

    public String getCaptionFontName(boolean isOrigin) {
        CaptionInfo captionInfo = CaptionManager.getInstance().getCaptionInfo();
        if (captionInfo == null) return null;
        // A languageId of -1 means there is no origin font. A translation font needs
        // transLanguageId above 0. Otherwise null is returned.
        if (isOrigin && captionInfo.getLanguageId() != -1) {
            return FontManager.getInstance().getFont((int) captionInfo.getTemplateItem().getForeground().getFontId()).getName();
        }
        if (!isOrigin && captionInfo.getTransLanguageId() > 0) {
            return FontManager.getInstance().getFont((int) captionInfo.getTransTemplateItem().getForeground().getFontId()).getName();
        }
        return null;
    }

    public final void showEmojiAt(CaptionItemModel itemModel) {
        if (itemModel == null) return;
        //show emoji
        if (!hasEffectConfig()) {
            int type = getCaptionShowType();
            CaptionElementView originCaptionView = mCaptionView.getMainCaptionTextView();
            CaptionElementView transCaptionView = mCaptionView.getTransCaptionTextView();
            if (originCaptionView == null) return;
            // Delayed by 50 ms so the caption views hold their new bounds before the emoji is
            // placed beside them.
            originCaptionView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EmojiPosition position = emojiPositionOf(EditVideoView.this);
                    View view;
                    int l, t, r, b;
                    // Type 1 anchors to the translation view, and type 3 to whichever of the two
                    // lines is outermost. Any other type uses the origin view.
                    if (type == 1) {
                        view = transCaptionView;
                        l = view.getLeft();
                        r = view.getRight();
                        t = view.getTop();
                        b = view.getBottom();
                    } else if (type == 3) {
                        // with two lines the emoji goes next to the outermost one
                        view = position == EmojiPosition.Top ? originCaptionView.getTop() < transCaptionView.getTop() ? originCaptionView : transCaptionView
                                : originCaptionView.getBottom() > transCaptionView.getBottom() ? originCaptionView : transCaptionView;
                        l = view.getLeft();
                        r = view.getRight();
                        t = view.getTop();
                        b = view.getBottom();
                    } else {
                        view = originCaptionView;
                        l = view.getLeft();
                        r = view.getRight();
                        t = view.getTop();
                        b = view.getBottom();
                    }
                    showCaptionAt(EditVideoView.this, l, t, r, b, itemModel,
                            TimeUtils.parseTimeMillis(itemModel.getBt()),
                            TimeUtils.parseTimeMillis(itemModel.getEt()),
                            position, 0, 1.75f);
                }
            }, 50);
        } else {
            // When an effect config exists, no emoji is placed here; event 68 is posted instead.
            AppEventBus.getInstance().post(68);
        }
    }

    /**
     * Returns the summed durations in milliseconds of the clips before curIndex. For durations
     * 3000, 2000 and 4000, index 2 gives 5000. An index past the end gives the total.
     */
    public final int getClipStartOffset(int curIndex) {
        int offset = 0;
        List<ClipItemInfo> list = CaptionManager.getInstance().getVideoClipList();
        if (list == null) return 0;
        for (int i = 0; i < list.size(); i++) {
            if (i >= curIndex) {
                return offset;
            }
            offset += (int) list.get(i).getClipDuration();
        }
        return offset;
    }

    public final void updateCaptionSticker(int left, int top, int right, int bottom, CaptionItemModel itemMode, long start, long end, boolean multi, boolean delete) {
        // Only the first sticker of the item is used. It is identified by its id.
        if (itemMode != null && itemMode.getStickers() != null && !itemMode.getStickers().isEmpty()) {
            if (mCurrentCaptionEmojiAnimateSticker != null) {
                // An existing sticker is reused unless its timing, its id or the delete flag says
                // otherwise.
                if (mCurrentCaptionEmojiAnimateSticker.getInPoint() != start * 1000 ||
                        mCurrentCaptionEmojiAnimateSticker.getOutPoint() != end * 1000 ||
                        !Objects.equals(curCpStickerId, itemMode.getStickers().get(0).getId()) ||
                        delete) {
                    mTimeline.removeAnimatedSticker(mCurrentCaptionEmojiAnimateSticker);
                    mCurrentCaptionEmojiAnimateSticker = null;
                    curCpStickerId = null;
                }
            }
            // Stickers of type 1 are removed on every call, even when the current sticker is kept.
            removeStickerByType(1);
            if (mCurrentCaptionEmojiAnimateSticker != null) {
                if (multi) {
                    // The selection rectangle is shown only in multi mode.
                    setDrawRectVisible(true);
                } else setDrawRectVisible(false);
                return;
            }
            mCurrentCaptionEmojiAnimateSticker = addEmojiSticker2(itemMode, start, end);
            if (mCurrentCaptionEmojiAnimateSticker != null) {
                curCpStickerId = itemMode.getStickers().get(0).getId();
                updateStickerLayout(left, top, right, bottom, itemMode, mCurrentCaptionEmojiAnimateSticker);

                List<PointF> pointFList = offsetVerticesToView(mCurrentCaptionEmojiAnimateSticker.getBoundingRectangleVertices());
                mRecttangel.setDrawRect(pointFList);
                if (multi) {
                    setDrawRectVisible(true);
                } else setDrawRectVisible(false);
            }
        }
        refreshPreviewFrame();
    }

    /**
     * Vertices 0 and 2 are opposite corners, so their midpoint is the center. At least three
     * vertices are required.
     */
    public final float[] getStickerCenter(NvsAnimatedSticker sticker) {
        if (sticker == null) return null;
        List<PointF> list = sticker.getBoundingRectangleVertices();
        if (list != null) {
            return new float[]{
                    (list.get(0).x + list.get(2).x) / 2,
                    (list.get(0).y + list.get(2).y) / 2
            };
        }
        return null;
    }

    public void resetVideoFx() {
        ClipEditInfo editInfo = CaptionManager.getInstance().getClipEditInfo();
        // Acts only when both a transform effect and edit info exist. It resets the font scale to
        // 1 and the target size to the source size, then saves before event 69 is posted.
        if (transform2dFx != null && editInfo != null) {
            if (mTimeline != null) {
                mTimeline.removeTimelineVideoFx(transform2dFx);
            }
            transform2dFx = null;
            editInfo.setFontSizeScale(1.0f);
            editInfo.setTargetWidth(mWidth);
            editInfo.setTargetHeight(mHeight);
            ClipEditSaver.save();
            AppEventBus.getInstance().postValue(69, 0);
        }
    }

    public final String getGiphyType(CaptionItemModel.Sticker sticker) {
        // Compares against enum ordinals, so stored types depend on the MediaType order.
        if (sticker.getType() == MediaType.emoji.ordinal()) {
            return "giphy-emoji";
        } else if (sticker.getType() == MediaType.gif.ordinal()) {
            return "giphy-gifs";
        } else if (sticker.getType() == MediaType.sticker.ordinal()) {
            return "giphy-stickers";
        }
        return "unknown";
    }

    public void notifyProgress() {
        stopVideo();
        if (mPlaybackListener != null) {
            if (mTimeline != null) {
                mPlaybackListener.onRangeChanged(mTimeline.getDuration(), getCurPlayPos());
                // The timeline position is in microseconds; onSeek receives milliseconds.
                mPlaybackListener.onSeek(getCurPlayPos() / 1000);
            }
        }
    }

    public void stopPlayback2() {
        LogUtils.d(Tag, "StreamingContext stopVideo");
        if (sourceType == 3) {
            LogUtils.d(Tag, "video StreamingContext real stopVideo");
            AnalyticsTracker.getInstance().logEvent("dev_video_stop");
            mStreamingContext.stop(5);
            return;
        }
        LogUtils.d("Show---", "" + getCurPlayPos());
        if (mTimeline == null) return;
        // For sourceType 3 playback stops; otherwise it restarts. It starts from 0 when within 100
        // ms of the end, else from the current position.
        if (mTimeline.getDuration() - getCurPlayPos() <= 100000L) {
            startPlayback(0, -1);
        } else {
            long pos = getCurPlayPos();
            if (mIsSlow && Math.abs(mPlaySpeed - 1.0f) > 0.0001f) {
                // In slow mode the position is divided by the speed, e.g. 4000000 µs at 0.5
                // becomes 8000000.
                pos = (long) (pos / mPlaySpeed);
            }
            startPlayback(pos, -1);
        }
    }

    public final void applyGarrevoScale(NvsVideoClip videoClip, GarrevoItemInfo localGarrevoInfo) {
        int[] size = getSourceVideoSize();
        //当前时间线宽高
        float stage_width = this.getWidth();
        float stage_height = this.getHeight();

        float timelineWidth;
        // This is the on-screen width of the source. When the view is wider than the source
        // aspect, the width is set by the height; otherwise the view width is used. The view and
        // source sizes must be nonzero.
        if (stage_width * 1.0f / stage_height >= size[0] * 1.0f / size[1]) {
            timelineWidth = (int) (stage_height * (size[0] * 1.0f / size[1]));
        } else {
            timelineWidth = this.getWidth();
        }
        int source_h = (int) (size[1] * 1.0f / size[0] * timelineWidth);

        // scale the clip so that it covers the whole frame
        float scale_x = localGarrevoInfo.getWidth() * 1.0f / timelineWidth;
        float scale_y = localGarrevoInfo.getHeight() * 1.0f / source_h;
        float scale;
        // Uniform scale that makes the clip cover the frame. With a 1000 wide view, a 1920x1080
        // source (frame 1000x562) and a 500x500 clip, the scale is 1000/562 ≈ 1.78.
        if (scale_x > scale_y) {
            scale = source_h / (localGarrevoInfo.getHeight() * 1.0f * timelineWidth / localGarrevoInfo.getWidth());
        } else {
            scale = timelineWidth / (localGarrevoInfo.getWidth() * 1.0f * source_h / localGarrevoInfo.getHeight());
        }
        NvsFx garrevoNvsFx = videoClip.appendBuiltinFx("Transform 2D");
        garrevoNvsFx.setFloatVal("Scale X", scale);
        garrevoNvsFx.setFloatVal("Scale Y", scale);
    }

    public void seekToClip(int index, int clipTrack, int type) {
        long headIn;
        long tailOut;
        if (type == 1) {
            ClipItemInfo itemInfo = CaptionManager.getInstance().getVideoClipList().get(index);
            headIn = getClipStartOffset(index) * 1000L;
            tailOut = getClipStartOffset(index) * 1000L + itemInfo.getClipDuration() * 1000L;
        } else {
            ClipItemInfo itemInfo = CaptionManager.getInstance().getAudioTrackList().get(clipTrack).getTracks().get(index);
            headIn = itemInfo.getClipStartTime() * 1000L;
            tailOut = itemInfo.getClipEndTime() * 1000L;
        }
        LogUtils.d(Tag, "StreamingContext stopVideo");
        if (sourceType == 3) {
            LogUtils.d(Tag, "video StreamingContext real stopVideo");
            AnalyticsTracker.getInstance().logEvent("dev_video_stop");
            mStreamingContext.stop(5);
        } else if (tailOut - getCurPlayPos() <= 100000L) {
            startPlayback(headIn, tailOut);
        } else {
            startPlayback(getCurPlayPos(), tailOut);
        }
    }

    public final void applyCaptionScale(NvsVideoClip videoClip) {
        int[] size = getSourceVideoSize();
        //当前时间线宽高
        float stage_width = this.getWidth();
        float stage_height = this.getHeight();

        float timelineWidth;
        if (stage_width * 1.0f / stage_height >= size[0] * 1.0f / size[1]) {
            timelineWidth = (int) (stage_height * (size[0] * 1.0f / size[1]));
        } else {
            timelineWidth = this.getWidth();
        }
        //源宽高
        int source_h = (int) ((float) (timelineWidth * (size[1] * 1.0f / size[0])));

        float scale = 0.0f;
        // The caption clip is shifted down by 5% of the source height, e.g. 28 for a height of
        // 562.
        float offset = source_h * 0.05f;
        float temp;
        if (size[0] > size[1]) {
            float v = size[0] * 1.0f / size[1];
            float o = DensityUtils.getScreenHeight(getContext()) * 1.0f / DensityUtils.getScreenWidth(getContext());
            if (v > o) {
                temp = DensityUtils.getScreenHeight(getContext()) * 1.0f / getWidth();
            } else {
                temp = DensityUtils.getScreenWidth(getContext()) * 1.0f / (getWidth() * (size[1] * 1.0f / size[0]));
            }
            // Sizes the caption clip toward a 200 dp target, corrected by how the source fills the
            // screen.
            scale = (DensityUtils.dp2px(200) * 1.0f / source_h) / temp;
        } else {
            temp = getWidth() * 1.0f / timelineWidth;
            scale = (DensityUtils.dp2px(200) * 1.0f / timelineWidth) / temp;
        }

        NvsFx garrevoNvsFx = videoClip.appendBuiltinFx("Transform 2D");
        garrevoNvsFx.setFloatVal("Scale X", scale);
        garrevoNvsFx.setFloatVal("Scale Y", scale);
        garrevoNvsFx.setFloatVal("Trans Y", offset);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The compile subscription is disposed before the timeline is released. The engine
        // callbacks are cleared so the context no longer calls into a detached view.
        if (compileCallback != null) {
            compileCallback.e();
            compileCallback = null;
        }
        releaseTimeline();
        if (mStreamingContext != null) {
            mStreamingContext.setStreamingEngineCallback(null);
            mStreamingContext.setCompileCallback(null);
            mStreamingContext.setCompileCallback2(null);
            mStreamingContext.setPlaybackCallback2(null);
        }
        if (mVibrator != null) {
            mVibrator.cancel();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A swipe is tracked only while the edit layout is shown and the group is hidden.
        // ACTION_DOWN is consumed so that ACTION_UP arrives.
        if (mEditLayoutShown && mEditGroup.getVisibility() != View.VISIBLE) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                mTouchDownY = event.getY();
                return true;
            } else if (action == MotionEvent.ACTION_UP) {
                // a downward swipe hides the layout
                if (event.getY() - mTouchDownY > 50.0F) {
                    mHideCallback.hide();
                    return true;
                } else {
                    if (mActionView.getVisibility() == View.VISIBLE) {
                        return mActionView.callOnClick();
                    } else {
                        return mEditLayout.callOnClick();
                    }
                }
            }
        } else {
            // In this branch every event, not only a tap, triggers a click on the edit layout.
            mEditLayout.callOnClick();
        }
        return super.onTouchEvent(event);
    }

    public final void updateVolumeState() {
        boolean soundOff = true;
        List<ClipItemInfo> list = CaptionManager.getInstance().getVideoClipList();
        for (ClipItemInfo info : list) {
            if (info.getVolume() > 0) {
                soundOff = false;
            }
        }
        // Muted only when every video clip has volume 0. An empty clip list also counts as muted.
        if (soundOff) {
            CaptionManager.getInstance().getVoiceInfo().setVoice(0);
        } else {
            CaptionManager.getInstance().getVoiceInfo().setVoice(1);
        }
        setVideoTrackMuted(soundOff);
        AppEventBus.getInstance().post(58);
    }

    public void notifyPlaybackProgress() {
        stopVideo();
        if (mPlaybackListener != null) {
            if (mTimeline != null) {
                mPlaybackListener.onRangeChanged(mTimeline.getDuration(), getCurPlayPos());
                mPlaybackListener.onSeek(getCurPlayPos() / 1000);
            }
        }
    }

    public void updateCaptionView(CaptionItemModel itemModel) {
        if (mCaptionView != null) {
            mCaptionView.updateCaptionItem(itemModel);
        }
    }

    public boolean isCaptionReady() {
        return mCaptionView.isCaptionReady();
    }

    public void showEditLayout() {
        setBackgroundColor(Color.BLACK);
        mEditGroup.setVisibility(View.VISIBLE);
        mEditLayout.setVisibility(View.VISIBLE);
        mEditLayoutShown = true;
        int timelineWidth = getWidth();
        int timelineHeight = getHeight();
        // The edit size is computed once and reused on later calls.
        if (editSize == null) {
            editSize = TimelineUtils.getEditSize(mTimeline, timelineWidth, timelineHeight);
        }
        NvsSize size = TimelineUtils.fitSize(editSize, new NvsSize(timelineWidth, timelineHeight), false, mVideoRatio);
        applyVideoSize2(size.width, size.height);
        ViewGroup.LayoutParams layoutParams = mLiveWindow.getLayoutParams();
        layoutParams.width = size.width;
        layoutParams.height = size.height;
        ViewTreeObserver observer = mLiveWindow.getViewTreeObserver();
        // The listener is registered before setLayoutParams so it catches the layout pass that
        // call triggers. It removes itself after the first run.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Seeks 10 ms (10 * 1000 µs) past the current position so the resized live window
                // redraws a frame.
                onTimelineSeek(EditVideoView.this, getTimeline(EditVideoView.this), getCurPlayPos() + 10 * 1000);
                refreshCaptionEffects();
                observer.removeOnGlobalLayoutListener(this);
            }
        });
        mLiveWindow.setLayoutParams(layoutParams);
        if (mTimeline != null) {
            timelineScale = mTimeline.getVideoRes().imageHeight * 1.0f / mHeight;
        }
        ClipEditInfo info = CaptionManager.getInstance().getClipEditInfo();
        if (info == null) return;
        // The old target width must be read before it is overwritten. For example, 1080 to 720
        // gives a font size scale of about 0.667.
        info.setFontSizeScale(size.width * 1.0f / info.getTargetWidth());
        info.setTargetWidth(size.width);
        info.setTargetHeight(size.height);
        ClipEditSaver.save();
        AppEventBus.getInstance().postValue(69, 0);
        mCaptionView.setSourceAndTargetSize(mWidth, mHeight, layoutParams.width, layoutParams.height);
        mWordCardView.setSourceAndTargetSize(mWidth, mHeight, layoutParams.width, layoutParams.height);
        setDrawRectVisible(false);
        updateProgress(getCurPlayPos());
    }

    public void hideEditLayout() {
        mEditGroup.setVisibility(View.GONE);
    }

    public void setCancelCompiling(boolean cancel) {
        mCancelCompiling = cancel;
    }

    public void setCaptionElementSelect(int type) {
        mCaptionView.setCaptionElementSelect(type);
    }

    public void setCurCaptionItem(CaptionItemModel itemModel) {
        mCurCaptionItem = itemModel;
    }
}
