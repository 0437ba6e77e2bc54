/*
 * Turns rendered caption bitmaps into stickers on a video timeline in two phases. doInBackground
 * writes each non-null bitmap in bitmapGroups and transBitmaps to a temp image and stores that
 * path on its BitmapModel. onPostExecute then runs on the UI thread and, depending on showType,
 * adds a custom sticker for each saved path, scaling and offsetting it from the caption's
 * templates. It may attach an emoji sticker beside it and adds a GIF sticker per caption item.
 * bitmapGroups and captionItems share one index, so group i belongs to caption i. Every created
 * sticker is handed to StickersCallback in one list at the end.
 */
package app.caption.sticker;

import androidx.annotation.Nullable;

import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.manager.BitmapManager;
import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.manager.EmojiDataMgr;
import ai.ixtero.caption.comm.manager.GiphyManager;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.EmojiPosition;
import ai.ixtero.caption.comm.model.caption.TemplateItem;
import ai.ixtero.caption.comm.utils.TimeUtils;
import ai.ixtero.caption.edit.model.BitmapModel;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.text.TextUtils;

import analytics.Analytics;
import app.main.AppConstants;
import prefs.PreferenceStore;
import com.meicam.sdk.NvsAnimatedSticker;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineAnimatedSticker;

import java.util.ArrayList;
import java.util.List;

public class CaptionStickerTask extends AsyncTask<String, String, Integer> {
    public static final String TAG = "CaptionImageTask";
    /**
     * Scratch point reused by positionEmoji to receive the emoji center from
     * EmojiPosition.calcEmojiCenter.
     */
    public final PointF tempPoint = new PointF();
    /**
     * One list of line bitmaps per caption item, in step with captionItems; onPostExecute calls
     * get(i) for every caption index, so it needs at least as many groups as captions.
     */
    public List<List<BitmapModel>> bitmapGroups;
    /**
     * Translation bitmaps, one per caption at the same index, read only in the showType 2 and 4
     * branches.
     */
    public List<BitmapModel> transBitmaps;
    public List<CaptionItemModel> captionItems;
    /**
     * Width of the layout the bitmaps and template locations were measured in; sourceWidth /
     * targetWidth converts those pixels to timeline pixels.
     */
    public int targetWidth;
    public int sourceWidth;
    public NvsTimeline timeline;
    public int emojiOffset;
    /**
     * Layout mode: 1, 2 and 3 place main-line bitmaps, 2 and 4 place translation bitmaps, and 1
     * takes the emoji font size from bottomTemplate instead of topTemplate.
     */
    public int showType;
    /**
     * The in, out and combination lists are indexed by the caption's emoji animation indexes in
     * addEmojiSticker.
     */
    public ArrayList<String> inAnimationUuids;
    public ArrayList<String> outAnimationUuids;
    public ArrayList<String> combinationAnimationUuids;
    public EmojiPosition emojiPosition;
    public int defaultFontSize;
    /**
     * Multiplies only the stored GIF sticker translation in addGifSticker.
     */
    public float scaleFactor;
    public StickersCallback listener;
    public String stickerId;
    /**
     * Reassigned for each caption in onPostExecute and read by positionEmoji; either may be null.
     */
    public TemplateItem topTemplate;
    public TemplateItem bottomTemplate;

    public CaptionStickerTask(int showType, int videoWit, int targetWidth, List<List<BitmapModel>> bitmapGroups, List<BitmapModel> transBitmaps,
            NvsTimeline timeline, List<CaptionItemModel> captionItems, ArrayList<String> inAnimationUuids,
            ArrayList<String> outAnimationUuids, ArrayList<String> combinationAnimationUuids, EmojiPosition emojiPosition,
            int defaultFontSize, float scaleFactor, StickersCallback listener) {
        this.timeline = timeline;
        this.bitmapGroups = bitmapGroups;
        this.transBitmaps = transBitmaps;
        this.captionItems = captionItems;
        this.targetWidth = targetWidth;
        this.sourceWidth = videoWit;
        // Converts the tiny margin from target to source pixels with integer math: a margin of 4,
        // videoWit 1080 and targetWidth 360 give 4*1080/360 = 12; a targetWidth of 0 throws
        // ArithmeticException.
        this.emojiOffset = AppConstants.MARGIN_TINY * videoWit / targetWidth;
        this.showType = showType;
        this.inAnimationUuids = inAnimationUuids;
        this.outAnimationUuids = outAnimationUuids;
        this.combinationAnimationUuids = combinationAnimationUuids;
        this.emojiPosition = emojiPosition;
        this.defaultFontSize = defaultFontSize;
        this.scaleFactor = scaleFactor;
        this.listener = listener;
        // Read once here and passed to every addCustomAnimatedSticker call this task makes.
        this.stickerId = PreferenceStore.getInstance().getString("key_sticker_id");
    }

    /**
     * Only does file work off the UI thread and ignores its arguments; it always returns 0.
     */
    @Override
    public Integer doInBackground(String... strings) {
        for (int i = 0; i < bitmapGroups.size(); i++) {
            List<BitmapModel> stickers = bitmapGroups.get(i);
            for (int j = 0; j < stickers.size(); j++) {
                // A null bitmap stores a null path, which onPostExecute treats as empty and skips.
                String path = stickers.get(j).getBitmap() == null ? null : BitmapManager.getInstance().saveTempImage(stickers.get(j).getBitmap());
                stickers.get(j).setBitmapPath(path);
            }
        }

        for (int i = 0; i < transBitmaps.size(); i++) {
            String path = transBitmaps.get(i).getBitmap() == null ? null : BitmapManager.getInstance().saveTempImage(transBitmaps.get(i).getBitmap());
            transBitmaps.get(i).setBitmapPath(path);
        }

        return 0;
    }

    /**
     * Each timeline call happens here on the UI thread, after every bitmap path has been set.
     */
    @Override
    public void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        // Filled in creation order, each emoji just before the sticker it is anchored to and the
        // caption's GIF last.
        List<NvsTimelineAnimatedSticker> timelineStickers = new ArrayList<>();
        for (int i = 0; i < captionItems.size(); i++) {
            CaptionItemModel captionItem = captionItems.get(i);
            // Throws IndexOutOfBoundsException if bitmapGroups has fewer entries than
            // captionItems.
            List<BitmapModel> stickers = bitmapGroups.get(i);
            NvsTimelineAnimatedSticker emojiSticker;

            // Stored in fields rather than locals because positionEmoji reads them when
            // addMirroredSticker places an emoji.
            topTemplate = CaptionEditStore.getInstance().getTemplateFor(captionItem, true);
            bottomTemplate = CaptionEditStore.getInstance().getTemplateFor(captionItem, false);

            for (int j = 0; j < stickers.size(); j++) {
                BitmapModel bitmapModel = stickers.get(j);
                if (TextUtils.isEmpty(bitmapModel.getBitmapPath())) {
                    continue;
                }
                // SRT times become microseconds for the timeline; the duration is et - bt.
                long bt = TimeUtils.parseSrtToMicros(bitmapModel.getBt());
                long et = TimeUtils.parseSrtToMicros(bitmapModel.getEt());
                float transY = bitmapModel.getTransY();
                Bitmap bitmap = bitmapModel.getBitmap();
                // showType 4 adds no main-line sticker and relies on the translation branch below.
                if (showType == 1 || showType == 2 || showType == 3) {
                    // On failure this only logs and records an analytics event; no emoji is
                    // attached and nothing is added to the list.
                    NvsTimelineAnimatedSticker sticker = timeline.addCustomAnimatedSticker(bt, et - bt, stickerId, bitmapModel.getBitmapPath());
                    if (sticker == null) {
                        LogUtils.d("添加", "添加贴纸失败");
                        Analytics.getInstance().logEvent("dev_create_sticker_failed");
                    } else {
                        // Z 40 keeps caption lines above emoji and GIF stickers, which use 20.
                        sticker.setZValue(40);
                        // scale stretches the sticker's original width to the full video width,
                        // and scalingFactor shrinks it to the bitmap's share of targetWidth plus a
                        // margin on each side. Example: sourceWidth 1080 over an original width of
                        // 540 gives 2; a bitmap of 300 with margins of 4 gives 308/360 ≈ 0.856, so
                        // the sticker spans about 924 video pixels, which is 308 preview pixels
                        // times 3.
                        float scale = sourceWidth / (sticker.getOriginalBoundingRect().right - sticker.getOriginalBoundingRect().left);
                        // 图片真实宽度
                        final float scalingFactor = (bitmap.getWidth() + AppConstants.MARGIN_TINY + AppConstants.MARGIN_TINY) * 1.0f / targetWidth;
                        sticker.setScale(scale * scalingFactor);

                        LogUtils.d("添加", sticker.getOriginalBoundingRect().toShortString());
                        // A locationX of -1 takes the branch that leaves the sticker horizontally
                        // centered.
                        if (topTemplate != null && topTemplate.getLocationX() != -1) {
                            LogUtils.d("左边位置", topTemplate.getLocationX() + "");
                            LogUtils.d("图片宽度", bitmap.getWidth() + "");
                            // offset is how far the bitmap's center, drawn from locationX minus
                            // the margin, sits left of the preview center. Example: targetWidth
                            // 360, locationX 20, margin 4, width 200 gives 180 - 20 + 4 - 100 =
                            // 64, so x = -64*1080/360 = -192.
                            int offset = targetWidth / 2 - topTemplate.getLocationX() + AppConstants.MARGIN_TINY - bitmap.getWidth() / 2;
                            LogUtils.d("偏移量", offset + "");
                            sticker.setTranslation(new PointF(-offset * sourceWidth * 1.0f / targetWidth, -transY));
                        } else {
                            sticker.setTranslation(new PointF(0, -transY));
                        }

                        emojiSticker = null;
                        // With showType 2 and a top template, an emoji goes on this line only when
                        // the side matches: Top needs top locationY <= bottom locationY and Bottom
                        // needs it greater. The translation branch tests the complement. Any other
                        // showType, or a null topTemplate, attaches an emoji to every line.
                        if (topTemplate != null && showType == 2) {
                            if (emojiPosition == EmojiPosition.Top) {
                                if (bottomTemplate != null && topTemplate.getLocationY() <= bottomTemplate.getLocationY()) {
                                    emojiSticker = addMirroredSticker(captionItem, TimeUtils.parseSrtTimeToMillis(bitmapModel.getBt()), TimeUtils.parseSrtTimeToMillis(bitmapModel.getEt()), sticker);
                                }
                            } else if (emojiPosition == EmojiPosition.Bottom) {
                                if (bottomTemplate != null && topTemplate.getLocationY() > bottomTemplate.getLocationY()) {
                                    emojiSticker = addMirroredSticker(captionItem, TimeUtils.parseSrtTimeToMillis(bitmapModel.getBt()), TimeUtils.parseSrtTimeToMillis(bitmapModel.getEt()), sticker);
                                }
                            }
                        } else {
                            emojiSticker = addMirroredSticker(captionItem, TimeUtils.parseSrtTimeToMillis(bitmapModel.getBt()), TimeUtils.parseSrtTimeToMillis(bitmapModel.getEt()), sticker);
                        }
                        if (emojiSticker != null) {
                            timelineStickers.add(emojiSticker);
                        }
                        timelineStickers.add(sticker);
                    }
                }
            }

            // 翻译样式的逻辑
            if (showType == 2 || (showType == 4 && transBitmaps.size() > i)) {
                // Without a bottom template no translation sticker or translation emoji is added.
                if (bottomTemplate != null) {
                    BitmapModel bitmapModel = transBitmaps.get(i);
                    if (!TextUtils.isEmpty(bitmapModel.getBitmapPath())) {
                        Bitmap bitmap = bitmapModel.getBitmap();
                        float transY = bitmapModel.getTransY();
                        long bt = TimeUtils.parseSrtToMicros(bitmapModel.getBt());
                        long et = TimeUtils.parseSrtToMicros(bitmapModel.getEt());
                        // Unlike the main branch, a failed add is skipped here with no log or
                        // event.
                        NvsTimelineAnimatedSticker sticker = timeline.addCustomAnimatedSticker(bt, et - bt, stickerId, bitmapModel.getBitmapPath());
                        if (sticker != null) {
                            sticker.setZValue(40);

                            // 左边位置
                            if (bottomTemplate.getLocationX() == -1) {
                                sticker.setTranslation(new PointF(0, -transY));
                            } else {
                                int offset = targetWidth / 2 - bottomTemplate.getLocationX() + AppConstants.MARGIN_TINY - bitmap.getWidth() / 2;
                                sticker.setTranslation(new PointF(-offset * sourceWidth * 1.0f / targetWidth, -transY));
                            }

                            float scale = sourceWidth / (sticker.getOriginalBoundingRect().right - sticker.getOriginalBoundingRect().left);
                            // No margins here: a 300-pixel bitmap over targetWidth 360 gives
                            // 0.833.
                            final float scalingFactor = (bitmap.getWidth() * 1.0f) / targetWidth;
                            sticker.setScale(scale * scalingFactor);

                            LogUtils.d("添加", sticker.getOriginalBoundingRect().toShortString());

                            emojiSticker = null;
                            // showType 4 always tries an emoji on its translation sticker;
                            // showType 2 uses the tests that complement the main branch.
                            if (showType == 4) {
                                emojiSticker = addMirroredSticker(captionItem, TimeUtils.parseSrtTimeToMillis(bitmapModel.getBt()), TimeUtils.parseSrtTimeToMillis(bitmapModel.getEt()), sticker);
                            } else if (emojiPosition == EmojiPosition.Top) {
                                if (topTemplate != null && topTemplate.getLocationY() > bottomTemplate.getLocationY()) {
                                    emojiSticker = addMirroredSticker(captionItem, TimeUtils.parseSrtTimeToMillis(bitmapModel.getBt()), TimeUtils.parseSrtTimeToMillis(bitmapModel.getEt()), sticker);
                                }
                            } else if (emojiPosition == EmojiPosition.Bottom) {
                                if (topTemplate != null && topTemplate.getLocationY() <= bottomTemplate.getLocationY()) {
                                    emojiSticker = addMirroredSticker(captionItem, TimeUtils.parseSrtTimeToMillis(bitmapModel.getBt()), TimeUtils.parseSrtTimeToMillis(bitmapModel.getEt()), sticker);
                                }
                            }
                            if (emojiSticker != null) {
                                timelineStickers.add(emojiSticker);
                            }
                            timelineStickers.add(sticker);
                        }
                    }
                }
            }

            // Added for every caption whatever the showType, using the caption's own span in
            // milliseconds.
            emojiSticker = addGifSticker(captionItem, TimeUtils.parseSrtTimeToMillis(captionItem.getBt()), TimeUtils.parseSrtTimeToMillis(captionItem.getEt()));
            if (emojiSticker != null) {
                timelineStickers.add(emojiSticker);
            }
        }
        // With no listener the stickers stay on the timeline, but the list is dropped.
        if (listener != null) {
            listener.onStickersReady(timelineStickers);
        }
    }

    /**
     * Adds the caption's emoji as its own sticker; the millisecond times are multiplied by 1000
     * for the timeline. Returns null for a span under 500 ms, an empty emoji name or a failed add.
     */
    @Nullable
    public final NvsTimelineAnimatedSticker addEmojiSticker(CaptionItemModel captionItem, long btMs, long etMs) {
        long stickerDuration = etMs - btMs;
        if (stickerDuration < 500) {
            return null;
        }
        String emojiName = captionItem.getEmoji();
        if (TextUtils.isEmpty(emojiName)) {
            return null;
        }
        String emojiFilePath = EmojiDataMgr.INSTANCE.getEmojiPicPath(emojiName);
        NvsTimelineAnimatedSticker sticker = timeline.addCustomAnimatedSticker(btMs * 1000, stickerDuration * 1000, stickerId, emojiFilePath);
        if (sticker != null) {
            // Clears both in and out durations so only the animation chosen below takes effect.
            sticker.setAnimatedStickerInAnimationDuration(0);
            sticker.setAnimatedStickerOutAnimationDuration(0);

            //Emoji
            int emojiAnimationType = captionItem.getEmojiAnimationType();
            int emojiInAnimation = captionItem.getEmojiInAnimation();
            if (emojiAnimationType == 1 && emojiInAnimation >= 0 && emojiInAnimation < inAnimationUuids.size()) {
                sticker.applyAnimatedStickerInAnimation(inAnimationUuids.get(emojiInAnimation));
                sticker.setAnimatedStickerInAnimationDuration(33);
            }
            int emojiOutAnimation = captionItem.getEmojiOutAnimation();
            if (emojiAnimationType == 2 && emojiOutAnimation >= 0 && emojiOutAnimation < outAnimationUuids.size()) {
                sticker.applyAnimatedStickerOutAnimation(outAnimationUuids.get(emojiOutAnimation));
                sticker.setAnimatedStickerOutAnimationDuration(167);
            }
            int emojiCombinationAnimation = captionItem.getEmojiCombinationAnimation();
            if (emojiAnimationType == 3 && emojiCombinationAnimation >= 0 && emojiCombinationAnimation < combinationAnimationUuids.size()) {
                sticker.applyAnimatedStickerPeriodAnimation(combinationAnimationUuids.get(emojiCombinationAnimation));
                sticker.setAnimatedStickerAnimationPeriod(1000);
            }
            LogUtils.d("Emoji", "add emoji sticker and apply animation, at " + btMs);
        }
        return sticker;
    }

    /**
     * Sizes the emoji to the caption font and places its center using the two given corners.
     * scaleX converts preview pixels to video pixels, and the emoji's target width is
     * dpToPx(fontSize * bisic) preview pixels.
     */
    public final void positionEmoji(NvsAnimatedSticker sticker, float locationX, float locationY, float rightX, float rightY, EmojiPosition emojiPosition, int offset, float bisic) {
        int fontSize;
        if (showType == 1) {
            fontSize = bottomTemplate == null ? defaultFontSize : bottomTemplate.getForeground().getFontSize();
        } else {
            fontSize = topTemplate == null ? defaultFontSize : topTemplate.getForeground().getFontSize();
        }
        // A template font size of 0 also falls back to defaultFontSize.
        fontSize = fontSize == 0 ? defaultFontSize : fontSize;
        float scaleX = timeline.getVideoRes().imageWidth * 1.0f / targetWidth;
        float emojiFontSize = DensityUtils.dpToPx(fontSize * bisic);
        // Example: imageWidth 1080 over targetWidth 360 gives scaleX 3; an emoji of 84 px over an
        // original width of 168 gives 3*84/168 = 1.5, or 252 video pixels.
        float scale = scaleX * emojiFontSize / (sticker.getOriginalBoundingRect().right - sticker.getOriginalBoundingRect().left);
        sticker.setScale(scale);
        sticker.setZValue(20);
        emojiPosition.calcEmojiCenter(tempPoint, locationX, locationY, rightX, rightY, false, offset * scaleX, emojiFontSize);
        sticker.setTranslation(tempPoint);
    }

    /**
     * Creates the caption emoji and anchors it to the given sticker's box, reading vertex 0 as
     * left-top and vertex 2 as bottom-right. Both are shifted in y by emojiOffset, which is
     * positive for Top and negative otherwise. Returns null when addEmojiSticker declines.
     */
    public final NvsTimelineAnimatedSticker addMirroredSticker(CaptionItemModel captionItem, long btMs, long etMs, NvsTimelineAnimatedSticker sticker) {
        List<PointF> pointFList = sticker.getBoundingRectangleVertices();
        LogUtils.d(TAG, "vertices: " + pointFList);
        NvsTimelineAnimatedSticker emojiSticker = addEmojiSticker(captionItem, btMs, etMs);
        if (emojiSticker != null) {
            PointF leftTop = pointFList.get(0);
            PointF bottomRight = pointFList.get(2);
            int offset = emojiPosition == EmojiPosition.Top ? emojiOffset : -emojiOffset; // 上或下间距
            positionEmoji(emojiSticker, leftTop.x, leftTop.y - offset, bottomRight.x, bottomRight.y - offset, emojiPosition, 0, 1.75f);
        }
        return emojiSticker;
    }

    /**
     * Uses only the first entry of the caption's sticker list and adds its cached file over the
     * given span. Returns null for a null or empty list or a failed add.
     */
    public final NvsTimelineAnimatedSticker addGifSticker(CaptionItemModel captionItemModel, long btMillis, long etMillis) {
        NvsTimelineAnimatedSticker sticker = null;
        List<CaptionItemModel.Sticker> stickerList = captionItemModel.getStickers();
        if (stickerList != null && !stickerList.isEmpty()) {
            CaptionItemModel.Sticker firstSticker = stickerList.get(0);
            String cachePath = GiphyManager.getInstance().getCachePath(firstSticker.getId(), GiphyManager.FileType.TYPE_CAF);
            sticker = timeline.addCustomAnimatedSticker(btMillis * 1000, (etMillis - btMillis) * 1000, stickerId, cachePath);
            if (sticker != null) {
                sticker.setTranslation(new PointF(firstSticker.getTranslationX() * scaleFactor, firstSticker.getTranslationY() * scaleFactor));
                // The stored scale is applied as is, while the translation is multiplied by
                // scaleFactor.
                sticker.setScale(firstSticker.getScale());
                sticker.setZValue(20);
            }
        }
        return sticker;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Receives every sticker one onPostExecute created.
     */
    public interface StickersCallback {
        void onStickersReady(List<NvsTimelineAnimatedSticker> stickerList);
    }
}
