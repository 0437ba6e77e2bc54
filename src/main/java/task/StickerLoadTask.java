/*
 * Runs in two phases: doInBackground saves each model's bitmap to a temporary file and stores the
 * path on the model, then onPostExecute, on the main thread, reads those paths to add one timeline
 * sticker per model. The phases share state only through the models' bitmapPath. Only stickers
 * that were created reach the callback.
 */
package task;

import ai.ixtero.caption.comm.manager.BitmapManager;
import ai.ixtero.caption.comm.model.WordCardTrackInfo;
import ai.ixtero.caption.comm.model.caption.TemplateItem;
import ai.ixtero.caption.comm.utils.TimeUtils;
import ai.ixtero.caption.edit.model.BitmapModel;

import android.graphics.PointF;
import android.os.AsyncTask;
import android.text.TextUtils;

import app.main.AppConstants;
import prefs.PreferenceStore;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineAnimatedSticker;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts the word cards on the timeline for export, as CaptionStickerTask does for the captions:
 * each card's bitmap is written to a temporary file in the background, then added as a sticker
 * over the card's time span, scaled from the preview width to the video width and moved to the
 * card's place (its template's locationX, and the bitmap model's vertical offset). bitmaps and
 * cards are indexed in step.
 */
public class StickerLoadTask extends AsyncTask<String, String, Integer> {

    public interface Callback {
        void onStickersLoaded(List<NvsTimelineAnimatedSticker> results);
    }

    public final int sourceWidth;
    public final int targetWidth;
    public final List<BitmapModel> bitmaps;
    public final List<WordCardTrackInfo.WordCardItemInfo> cards;
    public final NvsTimeline timeline;
    public final Callback callback;
    /**
     * Read once at construction; every sticker this task adds uses this id.
     */
    public final String stickerId;

    public StickerLoadTask(int videoWidth, int targetWidth, List<BitmapModel> bitmaps,
            List<WordCardTrackInfo.WordCardItemInfo> cards, NvsTimeline timeline, Callback callback) {
        this.sourceWidth = videoWidth;
        this.targetWidth = targetWidth;
        this.bitmaps = bitmaps;
        this.cards = cards;
        this.timeline = timeline;
        this.callback = callback;
        this.stickerId = PreferenceStore.getInstance().getString("key_sticker_id");
    }

    @Override
    public Integer doInBackground(String... strings) {
        for (BitmapModel model : bitmaps) {
            // A model without a bitmap gets a null path, which onPostExecute skips.
            model.setBitmapPath(model.getBitmap() == null ? null : BitmapManager.getInstance().saveTempImage(model.getBitmap()));
        }
        return 0;
    }

    @Override
    public void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        List<NvsTimelineAnimatedSticker> results = new ArrayList<>();
        for (int i = 0; i < bitmaps.size(); i++) {
            BitmapModel model = bitmaps.get(i);
            // Models with no saved file are skipped, and all of them when there is no timeline, so
            // results can be shorter than bitmaps.
            if (TextUtils.isEmpty(model.getBitmapPath()) || timeline == null) {
                continue;
            }
            // SRT time strings turned into microseconds; the sticker lasts out minus in.
            long in = TimeUtils.parseSrtToMicros(model.getBt());
            long out = TimeUtils.parseSrtToMicros(model.getEt());
            NvsTimelineAnimatedSticker sticker = timeline.addCustomAnimatedSticker(in, out - in, stickerId, model.getBitmapPath());
            if (sticker == null) {
                continue;
            }
            sticker.setZValue(40);
            int bitmapWidth = model.getBitmap().getWidth();
            // Makes the sticker's original box as wide as the video; times bitmapWidth /
            // targetWidth it gives the bitmap's share of the preview. Example: video 1080, box
            // 540, bitmap 360, preview 720 gives 2 × 360 / 720 = 1.0.
            float scale = sourceWidth / (sticker.getOriginalBoundingRect().right - sticker.getOriginalBoundingRect().left);
            sticker.setScale(scale * bitmapWidth / targetWidth);
            TemplateItem template = i < cards.size() && cards.get(i).getCaptionInfo() != null
                    ? cards.get(i).getCaptionInfo().getTemplateItem() : null;
            if (template != null && template.getLocationX() != -1) {
                // Example: preview 720, locationX 100, bitmap 200 and margin m give 360 − 100 + m
                // − 100 = 160 + m preview pixels.
                int offset = targetWidth / 2 - template.getLocationX() + AppConstants.MARGIN_TINY - bitmapWidth / 2;
                // The offset is negated and scaled to video pixels (with m = 0, 160 at 720 → 1080
                // becomes 240); the vertical offset is negated but not scaled.
                sticker.setTranslation(new PointF(-offset * sourceWidth * 1.0f / targetWidth, -model.getTransY()));
            } else {
                sticker.setTranslation(new PointF(0, -model.getTransY()));
            }
            results.add(sticker);
        }
        if (callback != null) {
            callback.onStickersLoaded(results);
        }
    }
}
