package ai.ixtero.caption.edit.widget;

import res.AppConfig;
import res.AppResources;
import database.AppDatabase;
import event.EventBus;
import prefs.PrefsManager;
import app.analytics.AnalyticsTracker;
import render.FrameRenderer;
import annotation.Nullable;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.db.UserTemplate;
import ai.ixtero.caption.comm.effect.CaptionHandler;
import ai.ixtero.caption.comm.effect.EffectEngine;
import ai.ixtero.caption.comm.effect.SubtitleEvent;
import ai.ixtero.caption.comm.manager.CaptionManager;
import ai.ixtero.caption.comm.manager.EffectManager;
import ai.ixtero.caption.comm.manager.EmojiDataMgr;
import ai.ixtero.caption.comm.manager.GiphyManager;
import ai.ixtero.caption.comm.manager.ThumbnailManager;
import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.ClipInfo;
import ai.ixtero.caption.comm.model.ClipItemInfo;
import ai.ixtero.caption.comm.model.EffectConfigItem;
import ai.ixtero.caption.comm.model.EmojiPosition;
import ai.ixtero.caption.comm.model.caption.TemplateItem;
import ai.ixtero.caption.comm.ms.BlueLiveWindow;
import ai.ixtero.caption.comm.utils.ModelFactory;
import ai.ixtero.caption.comm.utils.TimeUtils;
import ai.ixtero.caption.comm.widget.DrawRect;
import ai.ixtero.caption.edit.caption.CaptionElementView;
import ai.ixtero.caption.edit.caption.CaptionView;
import ai.ixtero.caption.edit.caption.WordCardView;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.gson.Gson;
import com.jaygoo.widget.RangeSeekBar;
import com.meicam.sdk.NvsAnimatedSticker;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsClip;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineAnimatedSticker;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import listeners.ScrollListener;

public class EditVideoView extends ConstraintLayout implements ScrollListener {

    public static final int ELEMENT_REQUEST_CODE = 4947;

    public final String tag = EditVideoView.class.getSimpleName();
    public static final String APP_NAME = "ixtero";
    public static final int DEFAULT_STICKER_LIMIT = 18;
    public static final int DEFAULT_TRACK = 1;

    public NvsTimeline timeline;
    public String assetPackageUuid;
    public final List<NvsTimelineAnimatedSticker> stickerList = new ArrayList<>();

    public int captionTrackIndex;
    public CaptionItemModel captionItem;
    public PlaybackListener listener;
    public boolean cancelCompiling = false;
    public final ArrayList<String> horizontalTags = new ArrayList<>();
    public final ArrayList<String> outAnimations = new ArrayList<>();
    public final ArrayList<String> combinationAnimations = new ArrayList<>();
    public String exportPath;
    public DrawRect drawRect;
    //播放进度条
    public RangeSeekBar progressSeekBar;
    public View adjustButton;

    public final BlueLiveWindow liveWindow;
    public CaptionView captionView;
    public WordCardView wordCardView;

    public final Rect boundsRect = new Rect();
    public float videoScale;

    public int playState = 0;

    public boolean editMode = false;

    public boolean isLocked = false;

    public HideCallback callback;

    public float baseScale = 1.0F;
    public Bitmap cachedBitmap = null;

    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public int emojiCount;

    public final Object lock = new Object();
    public boolean waitingForFrame = false;
    public boolean frameReady = false;
    public float offsetX = 0.0F;
    public float offsetY = 0.0F;

    public interface PlaybackListener {
        void onRangeChanged(long duration, long position);

        void onPlay();

        void onProgressChanged(long position);

        void onPause();

        void onStop();
    }

    public final void notifyListenerPlay(View view) {
        if (null != listener) {
            listener.onPlay();
        }
    }

    public void updateStickerRect(NvsAnimatedSticker sticker) {
        if (sticker != null) {
            List<PointF> verticesList = sticker.getBoundingRectangleVertices();
            // At least four vertices are needed to form the rectangle drawn around the sticker.
            if (verticesList != null && verticesList.size() >= 4) {
                List<PointF> rectList = offsetVerticesToView(verticesList);
                drawRect.setDrawRect(rectList);
            }
        }
    }

    public final void updateProgress(long curPos) {
        if (timeline != null) {
            // Multiplying by 100 as a float before dividing avoids long integer truncation, e.g.
            // 2,500,000 of 10,000,000 gives 25. With a zero duration, float division yields
            // infinity or NaN instead of throwing.
            progressSeekBar.setProgress((float) 100 * curPos / timeline.getDuration());
            updateTimeLabels();
        }
    }

    public final void updateLayoutDirection() {
        boolean isRtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        // The seek bar is mirrored in right-to-left layouts so progress runs in reading direction.
        progressSeekBar.setScaleX(isRtl ? -1 : 1);
    }

    public void syncTimelineClips() {
        if (timeline == null) {
            return;
        }
        int audioTrackCount = timeline.audioTrackCount();
        int clipCount = CaptionManager.getInstance().getClipList().size();
        for (int trackIndex = 0; trackIndex < clipCount; trackIndex++) {
            NvsAudioTrack audioTrack;
            // Audio track i is filled from clip list entry i; missing tracks are appended, and
            // existing ones are emptied first so a repeated sync does not stack clips.
            if (trackIndex >= audioTrackCount) {
                audioTrack = timeline.appendAudioTrack();
            } else {
                audioTrack = timeline.getAudioTrackByIndex(trackIndex);
                audioTrack.removeAllClips();
            }
            ClipInfo clipInfo = (ClipInfo) CaptionManager.getInstance().getClipList().get(trackIndex);
            List<ClipItemInfo> clipItems = clipInfo.getTracks();
            for (ClipItemInfo clipItemInfo : clipItems) {
                // Caption times are in milliseconds and the timeline takes microseconds, hence
                // each * 1000.
                NvsClip clip = audioTrack.addClip(clipItemInfo.getFilePath(),
                        clipItemInfo.getCurrentStartInTotalTime() * 1000,
                        clipItemInfo.getClipStartTime() * 1000,
                        clipItemInfo.getClipEndTime() * 1000);
                if (clip != null) {
                    // Volume is stored as a percentage; 1.f forces float division so 80 gives a
                    // gain of 0.8 instead of integer 0.
                    clip.setVolumeGain(clipItemInfo.getVolume() * 1.f / 100, clipItemInfo.getVolume() * 1.f / 100);
                }
            }
        }

        // Project duration is kept in milliseconds, the timeline duration in microseconds.
        CaptionManager.getInstance().getProjectInfo().setDuration(timeline.getDuration() / 1000);

        if (listener != null) {
            //刷新滑动条的表现形式
            listener.onRangeChanged(timeline.getDuration(), getCurPlayPos());
        }
    }

    public final void addEmojiForEffects() {
        LogUtils.log(tag, "addEmojiForEffect: ");

        if (CaptionManager.getInstance().getCaptionInfo() == null) {
            // The same message is sent on both exits, so its receiver is notified even when there
            // is no caption info.
            uiHandler.obtainMessage(4944).sendToTarget();
            return;
        }

        emojiCount = -1;
        emojiCount = getEmojiCount();

        // Sticker types 1 and 2 are cleared before the loop re-adds them, so repeated calls do not
        // stack stickers.
        removeStickerByType(1);
        removeStickerByType(2);

        for (CaptionItemModel item : CaptionManager.getInstance().getCaptionItems()) {
            ClipEditInfo.EffectConfig effectConfig = CaptionManager.getInstance().getEffectConfig(item);
            if (effectConfig == null) {
                continue;
            }
            boolean hasEmoji = isEmojiLongEnough(item);
            boolean isPlaceholderSticker = isPlaceholderSticker(item);
            EffectConfigItem configItem = EffectManager.getInstance().getEffectConfigItem(effectConfig.getId());
            boolean isDrawSticker = configItem != null && configItem.getElements() != null && configItem.getElements().isDrawSticker();
            if (hasEmoji || isPlaceholderSticker || isDrawSticker) {
                EffectEngine.getInstance().updateEffect(item, true);
                List<SubtitleEvent> subtitleEvents = EffectEngine.getInstance().getSubtitleEvents();
                if (subtitleEvents != null) {
                    for (SubtitleEvent subtitleEvent : subtitleEvents) {
                        if (subtitleEvent == null) {
                            continue;
                        }
                        // The destination rect wins over the caption rect; with neither, the
                        // caption view's own bounds are used. boundsRect is one shared field
                        // overwritten per event.
                        Rect rect = subtitleEvent.getDstRect() != null ? subtitleEvent.getDstRect() : subtitleEvent.getCaptionRect();
                        if (rect != null) {
                            boundsRect.set(rect);
                        } else {
                            captionView.fillBounds(boundsRect);
                        }
                        if (hasEmoji) {
                            EmojiPosition position = getEmojiPosition();
                            int offset = getEmojiPositionOffset(subtitleEvent, position);
                            // This local baseScale shadows the field; the sticker translation
                            // further down uses the field.
                            float baseScale = getEffectScale(subtitleEvent);
                            // An emoji sticker is added for each subtitle event, so an item with
                            // several events gets several emoji stickers over the same time span.
                            NvsTimelineAnimatedSticker emojiSticker = addEmojiSticker(item, TimeUtils.parseTimeMillis(item.getBt()), TimeUtils.parseTimeMillis(item.getEt()));
                            if (emojiSticker != null) {
                                updateEmojiSticker(boundsRect.left, boundsRect.top, boundsRect.right, boundsRect.bottom, position, offset, emojiSticker, baseScale);
                                stickerList.add(emojiSticker);
                            }
                        }
                        if (isPlaceholderSticker) {
                            fitStickerToBounds(boundsRect.left, boundsRect.top, boundsRect.right, boundsRect.bottom, item);
                        }
                        if (isDrawSticker) {
                            List<SubtitleEvent.CaptionEffectItem> effectItems = subtitleEvent.getEffectItems();
                            if (effectItems != null && !effectItems.isEmpty()) {
                                for (int i = 0; i < effectItems.size(); i++) {
                                    NvsTimelineAnimatedSticker sticker = addEffectAnimatedSticker(effectItems.get(i));
                                    stickerList.add(sticker);
                                }
                            }
                        }
                    }
                }
            }
            if (item.getStickers() == null || item.getStickers().isEmpty()) {
                continue;
            }
            long timeBt = TimeUtils.parseTimeMillis(item.getBt());
            long timeEt = TimeUtils.parseTimeMillis(item.getEt());
            // Only the first sticker of the caption item is used
            CaptionItemModel.Sticker itemSticker = (CaptionItemModel.Sticker) item.getStickers().get(0);
            String path = GiphyManager.getInstance().getFilePath(itemSticker.getId(), GiphyManager.FileType.TYPE_CAF);
            NvsTimelineAnimatedSticker animatedSticker = timeline.addCustomAnimatedSticker(
                    timeBt * 1000, (timeEt - timeBt) * 1000,
                    PrefsManager.getInstance().getString("key_sticker_id"), path
            );
            if (animatedSticker != null) {
                animatedSticker.setTranslation(new PointF(itemSticker.getTranslationX() * baseScale, itemSticker.getTranslationY() * baseScale));
                animatedSticker.setScale(itemSticker.getScale());
                // Z value 20 places these stickers below the effect stickers, which get 30.
                animatedSticker.setZValue(20);
                stickerList.add(animatedSticker);
            }
        }
        uiHandler.obtainMessage(4944).sendToTarget();
    }

    @Nullable
    public final NvsTimelineAnimatedSticker addEmojiSticker(CaptionItemModel item, long st, long et) {
        String emoji = item.getEmoji();
        if (TextUtils.isEmpty(emoji)) {
            return null;
        }
        String emojiFile = EmojiDataMgr.INSTANCE.getEmojiPicPath(emoji);

        NvsTimelineAnimatedSticker sticker = timeline.addCustomAnimatedSticker(st * 1000, (et - st) * 1000, assetPackageUuid, emojiFile);
        if (sticker != null) {
            // Both durations are zeroed first, so a sticker whose type or index matches no list
            // keeps no in or out animation.
            sticker.setAnimatedStickerInAnimationDuration(0);
            sticker.setAnimatedStickerOutAnimationDuration(0);

            // Animation type: 1 = in, 2 = out, 3 = combination (period)
            int inAnimation = item.getEmojiInAnimation();
            int animationType = item.getEmojiAnimationType();
            // Only the branch matching animationType applies, and only when its index lies inside
            // the matching list.
            if (animationType == 1 && inAnimation >= 0 && inAnimation < horizontalTags.size()) {
                sticker.applyAnimatedStickerInAnimation(horizontalTags.get(inAnimation));
                sticker.setAnimatedStickerInAnimationDuration(33);
            }

            int outAnimation = item.getEmojiOutAnimation();
            if (animationType == 2 && outAnimation >= 0 && outAnimation < outAnimations.size()) {
                sticker.applyAnimatedStickerOutAnimation(outAnimations.get(outAnimation));
                sticker.setAnimatedStickerOutAnimationDuration(167);
            }

            int combinationAnimation = item.getEmojiCombinationAnimation();
            if (animationType == 3 && combinationAnimation >= 0 && combinationAnimation < combinationAnimations.size()) {
                sticker.applyAnimatedStickerPeriodAnimation(combinationAnimations.get(combinationAnimation));
                sticker.setAnimatedStickerAnimationPeriod(1000);
            }
            LogUtils.log("Emoji", "add emoji sticker and apply animation, at " + st);
        }
        return sticker;
    }

    @Nullable
    public final NvsTimelineAnimatedSticker addEffectAnimatedSticker(SubtitleEvent.CaptionEffectItem effectItem) {
        if (effectItem == null) {
            return null;
        }
        if (TextUtils.isEmpty(effectItem.getPicName())) {
            return null;
        }
        ClipEditInfo clipEditInfo = CaptionManager.getInstance().getClipEditInfo();
        // An effect id of 0 means no effect, so no sticker is created.
        if (clipEditInfo == null || clipEditInfo.getEffectId() == 0) {
            return null;
        }
        String effectItemPath = EffectManager.getEffectPath(clipEditInfo.getEffectId(), effectItem.getPicName());
        if (TextUtils.isEmpty(effectItemPath)) {
            return null;
        }
        long duration = effectItem.getEndTime() - effectItem.getStartTime();
        NvsTimelineAnimatedSticker animatedSticker = timeline.addCustomAnimatedSticker(
                effectItem.getStartTime() * 1000,
                duration * 1000,
                assetPackageUuid,
                effectItemPath
        );
        if (animatedSticker == null) {
            return null;
        }
        // Scale 0 keeps the sticker invisible until the posted task below has read its original
        // bounding rect and set the real scale, rotation and position.
        animatedSticker.setScale(0f);
        liveWindow.post(new Runnable() {
            @Override
            public void run() {
                if (animatedSticker == null || animatedSticker.getOriginalBoundingRect() == null) {
                    return;
                }
                animatedSticker.setHorizontalFlip(effectItem.isFlip());
                //动画设置
                if (!TextUtils.isEmpty(effectItem.getAnimation())) {
                    if ("enlarge".equals(effectItem.getAnimation())) {
                        animatedSticker.applyAnimatedStickerInAnimation((String) EditVideoView.getTextList(EditVideoView.this).get(6));
                        animatedSticker.setAnimatedStickerInAnimationDuration(effectItem.getAnimDuration());
                    } else if ("swipe left".equals(effectItem.getAnimation())) {
                        // A flipped sticker swaps the two swipe entries, so "swipe left" and
                        // "swipe right" use each other's entry when flipped.
                        if (effectItem.isFlip()) {
                            animatedSticker.applyAnimatedStickerInAnimation((String) EditVideoView.getTextList(EditVideoView.this).get(3));
                        } else {
                            animatedSticker.applyAnimatedStickerInAnimation((String) EditVideoView.getTextList(EditVideoView.this).get(5));
                        }
                        animatedSticker.setAnimatedStickerInAnimationDuration(effectItem.getAnimDuration());
                    } else if ("swipe right".equals(effectItem.getAnimation())) {
                        if (effectItem.isFlip()) {
                            animatedSticker.applyAnimatedStickerInAnimation((String) EditVideoView.getTextList(EditVideoView.this).get(5));
                        } else {
                            animatedSticker.applyAnimatedStickerInAnimation((String) EditVideoView.getTextList(EditVideoView.this).get(3));
                        }
                        animatedSticker.setAnimatedStickerInAnimationDuration(effectItem.getAnimDuration());
                    } else if ("slider down".equals(effectItem.getAnimation())) {
                        animatedSticker.applyAnimatedStickerInAnimation((String) EditVideoView.getTextList(EditVideoView.this).get(4));
                        animatedSticker.setAnimatedStickerInAnimationDuration(effectItem.getAnimDuration());
                    } else if ("rotate".equals(effectItem.getAnimation())) {
                        animatedSticker.applyAnimatedStickerPeriodAnimation((String) EditVideoView.getGarrevoList(EditVideoView.this).get(1));
                        animatedSticker.setAnimatedStickerAnimationPeriod(1000);
                    } else if ("clock pendulum".equals(effectItem.getAnimation())) {
                        animatedSticker.applyAnimatedStickerPeriodAnimation((String) EditVideoView.getGarrevoList(EditVideoView.this).get(0));
                        animatedSticker.setAnimatedStickerAnimationPeriod(1000);
                    }
                }
                // Scale makes the sticker's drawn width equal the effect width times the play
                // speed, e.g. width 200, speed 1 and original width 400 give a scale of 0.5.
                float baseWidth = effectItem.getSize().getWidth() * EditVideoView.getPlaySpeed(EditVideoView.this) / (animatedSticker.getOriginalBoundingRect().right - animatedSticker.getOriginalBoundingRect().left);

                //缩放设置
                animatedSticker.setScale(baseWidth);

                animatedSticker.setZValue(30);

                //旋转设置
                animatedSticker.setRotationZ(effectItem.getRotation());
                //位移设置
                PointF point = new PointF(effectItem.getPosition().getX(), effectItem.getPosition().getY());

                // The effect position is in view pixels; the sticker translation takes canonical
                // timeline coordinates.
                PointF point1 = EditVideoView.getLiveWindow2(EditVideoView.this).mapViewToCanonical(point);
                animatedSticker.setTranslation(point1);
                EditVideoView.refreshView(EditVideoView.this);
            }
        });

        return animatedSticker;
    }

    public void stopVideo() {
        if (isLocked) {
            return;
        }
        LogUtils.log(tag, "StreamingContext stopVideo");
        // 3 means the video is playing
        if (playState == 3) {
            // The lock is set before the stop is queued, so further calls return early; this
            // method never clears it.
            isLocked = true;
            LogUtils.log(tag, "video StreamingContext real stopVideo");
            AnalyticsTracker.getInstance().track("dev_video_stop");
            // The single-thread executor runs stops one at a time, off the calling thread.
            executor.execute(() -> stopPlayback());
        }
    }

    public final void onHideControlsClick(View view) {
        stopPlayback2();
        adjustButton.setVisibility(GONE);
    }

    public final void onShowControlsClick(View view) {
        // Controls can be shown only in edit mode, and only when the adjust button is currently
        // hidden.
        if (!editMode) {
            return;
        }
        if (adjustButton.getVisibility() == GONE) {
            stopPlayback2();
            adjustButton.setVisibility(VISIBLE);
        }
    }

    public Bitmap getScreenshotWithCaptions() {
        try {
            Bitmap screenshot = liveWindow.takeScreenshot();
            // Layers are drawn in order: black fill, video frame, caption view, word card view.
            // Each is stretched to the full screenshot size.
            Bitmap newBitmap = Bitmap.createBitmap(screenshot, 0, 0, screenshot.getWidth(), screenshot.getHeight());

            Canvas canvas = new Canvas(newBitmap);
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            canvas.drawRect(0, 0, newBitmap.getWidth(), newBitmap.getHeight(), paint);
            Rect screenshotRect = new Rect(0, 0, newBitmap.getWidth(), newBitmap.getHeight());
            Rect src1 = new Rect(0, 0, screenshot.getWidth(), screenshot.getHeight());
            canvas.drawBitmap(screenshot, src1, screenshotRect, null);

            captionView.destroyDrawingCache();
            captionView.buildDrawingCache();
            Bitmap b1 = captionView.getDrawingCache();
            Rect rect1 = new Rect(0, 0, b1.getWidth(), b1.getHeight());
            canvas.drawBitmap(b1, rect1, screenshotRect, null);

            wordCardView.destroyDrawingCache();
            wordCardView.buildDrawingCache();
            Bitmap b2 = wordCardView.getDrawingCache();
            Rect rect2 = new Rect(0, 0, b2.getWidth(), b2.getHeight());
            canvas.drawBitmap(b2, rect2, screenshotRect, null);

            cachedBitmap = newBitmap;
            return newBitmap;
        } catch (Exception ignored) {
            // Any failure returns the last successful screenshot, which is null before the first
            // success.
            return cachedBitmap;
        }
    }

    public final void saveCustomTemplate(int textPos) {
        Bitmap bitmap = null;
        CaptionInfo captionInfo = CaptionManager.getInstance().getCaptionInfo();
        if (captionInfo == null) {
            return;
        }
        // textPos 0 selects the main caption; any other value selects the translated caption.
        TemplateItem templateItem = CaptionManager.getInstance().getTemplateItem(captionItem, textPos == 0);
        if (templateItem == null) {
            return;
        }
        if (hasEffectConfig()) {
            templateItem.setUsingEffectIdForSave(CaptionManager.getInstance().getEffectId(captionItem));
            ClipEditInfo.EffectConfig effectConfig = CaptionManager.getInstance().getEffectConfig(captionItem);
            templateItem.setUsingEffectConfigForSave(effectConfig);
            CaptionItemModel itemModel;
            // Any custom image, text or color switches to the longer sample sentence for the
            // template preview.
            if (effectConfig != null && (!TextUtils.isEmpty(effectConfig.getCustomImage()) || !TextUtils.isEmpty(effectConfig.getCustomText()) ||
                    !TextUtils.isEmpty(effectConfig.getCustomTextColor()) || !TextUtils.isEmpty(effectConfig.getCustomDecorationColor()))) {
                itemModel = ModelFactory.createModel("The beautiful sunset in the ocean.", 3000L);
            } else {
                itemModel = ModelFactory.createModel("Ixtero\ncaption\neffect", 3000L);
            }
            CaptionHandler.process(1, -1, itemModel, false);
            String assPath = EffectEngine.getInstance().getAssPath(itemModel);
            if (TextUtils.isEmpty(assPath)) {
                return;
            }
            // The sample caption is rendered at 1500 ms, and its subtitle event is read at that
            // same time below.
            int[] colorData = FrameRenderer.renderFrame(getWidth(), getHeight(), assPath, 1500, EffectManager.getInstance().getEffectIndex(getCurEffectId()));
            if (colorData == null) {
                return;
            }
            Rect rect = new Rect();
            rect.set(FrameRenderer.getLeft(), FrameRenderer.getTop(), FrameRenderer.getRight(), FrameRenderer.getBottom());

            // The pixel array is read as covering the area from the origin to the rect's right and
            // bottom edges.
            bitmap = Bitmap.createBitmap(colorData, rect.right, rect.bottom, Bitmap.Config.ARGB_8888);
            SubtitleEvent subtitleEvent = EffectEngine.getInstance().getSubtitleEvent(1500L);
            if (subtitleEvent != null) {
                Rect srcRect = subtitleEvent.getSrcRect();
                Rect dstRect = subtitleEvent.getDstRect();
                if (srcRect != null && dstRect != null) {
                    // This checks the clip-level effect config, not the per-item config fetched
                    // above.
                    boolean hasCustomDrawImg = CaptionManager.getInstance().getClipEditInfo().getEffectConfig() != null && !TextUtils.isEmpty(CaptionManager.getInstance().getClipEditInfo().getEffectConfig().getCustomImage());
                    if (hasCustomDrawImg) {
                        //有自定义的画图,叠加效果
                        String imageUrl = CaptionManager.getInstance().getClipEditInfo().getEffectConfig().getCustomImage();
                        Bitmap customBitmap = BitmapFactory.decodeFile(imageUrl);
                        if (customBitmap == null) {
                            customBitmap = BitmapFactory.decodeResource(getResources(), AppResources.DrawableRes.customImagePlaceholder);
                        }
                        Bitmap scaleBitmap = Bitmap.createScaledBitmap(customBitmap, srcRect.width(), srcRect.height(), false);
                        // The merged bitmap is big enough for both the rendered frame and the
                        // destination rect. Both layers are shifted by the destination rect's
                        // top-left so they line up.
                        Bitmap mergedBitmap = Bitmap.createBitmap(Math.max(dstRect.width(), rect.right), Math.max(dstRect.height(), rect.bottom), bitmap.getConfig());
                        Canvas canvas = new Canvas(mergedBitmap);
                        canvas.drawBitmap(bitmap, rect.left - dstRect.left, rect.top - dstRect.top, null);
                        canvas.drawBitmap(scaleBitmap, srcRect.left - dstRect.left, srcRect.top - dstRect.top, null);
                        bitmap = mergedBitmap;
                    }
                }
            }
        } else {

            CaptionElementView view = textPos == 0 ? captionView.getMainCaptionTextView()
                    : captionView.getTransCaptionTextView();
            // Text, words, background and the split flag are saved here and restored after
            // capture, so the live caption view ends as it started.
            String oldText = view.getText().toString();

            boolean isSplitByChar = view.getSplitByCharacter();
            List<CaptionItemModel.WordItem> words = view.getWords();
            Drawable back = view.getBackground();
            view.setBackground(null);
            //更换一下文字,生成一个模板封面
            view.setSplitByCharacter(true);
            view.setWords(getUnitWordsForTemplateText());
            view.setText(APP_NAME, textPos == 0);
            int width = view.getTextViewWidth();
            int height = view.getTextViewHeight();
            int padding = AppConfig.textPadding;

            // Padding is added on each side, e.g. width 300 and padding 10 give 320.
            int finalWidth = width + padding * 2;
            int finalHeight = height + padding * 2;
            bitmap = createCaptionBitmap(view.getTextView(), finalHeight, finalWidth);

            view.setSplitByCharacter(isSplitByChar);
            view.setText(oldText, textPos == 0);
            view.setWords(words);
            view.setBackground(back);
        }

        if (bitmap == null) {
            return;
        }
        String path = ThumbnailManager.getInstance().saveTemplateImage(bitmap);
        templateItem.setUser(true);
        UserTemplate userTemplate = new UserTemplate();
        userTemplate.templateId = templateItem.getId();
        userTemplate.iconPath = path;
        userTemplate.useCount = 1;
        userTemplate.content = new Gson().toJson(templateItem);
        // The effect id and config are set only so they appear in the serialized content, then
        // cleared from the template item.
        templateItem.setUsingEffectIdForSave(0L);
        templateItem.setUsingEffectConfigForSave(null);
        userTemplate.createTime = System.currentTimeMillis();
        long id = AppDatabase.getInstance().getUserTemplateDao().insert(userTemplate);
        // The row id returned by the insert becomes the caption's custom template id before events
        // 31 and 26 are posted.
        captionInfo.setCustomTemplateId(id);
        EventBus.getInstance().post(31);
        EventBus.getInstance().post(26);

    }

}
