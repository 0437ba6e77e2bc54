/*
 * Reads CaptionEditStore's clip and caption lists to count clips, emoji captions and stickers of
 * one type, then sends these with the caller's other figures as a single analytics event named
 * clickExport. Each count reads the store when it is called, so it reflects the project as it
 * stands at that moment.
 */
package ai.ixtero.caption.edit;

import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import analytics.Analytics;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Counts what the current project holds for the editor's export click report.
 */
public final class EditStatHelper {

    /**
     * Holds static helpers only, so no instances are made.
     */
    private EditStatHelper() {
    }

    /** Number of clips on the main video track. */
    public static int countClipTracks() {
        return CaptionEditStore.getInstance().getVideoClipList().size();
    }

    /** Number of captions that carry an emoji. */
    public static int countEmojiCaptions() {
        int count = 0;
        for (CaptionItemModel item : CaptionEditStore.getInstance().getCaptionList()) {
            // TextUtils.isEmpty treats both null and an empty string as no emoji.
            if (!TextUtils.isEmpty(item.getEmoji())) {
                count++;
            }
        }
        return count;
    }

    /** Number of stickers of the given media type (MediaType ordinal) over all captions. */
    public static int countStickers(int type) {
        int count = 0;
        for (CaptionItemModel item : CaptionEditStore.getInstance().getCaptionList()) {
            List<CaptionItemModel.Sticker> stickers = item.getStickers();
            // A caption whose sticker list is null adds nothing to the count.
            if (stickers == null) {
                continue;
            }
            for (CaptionItemModel.Sticker sticker : stickers) {
                // Compares with the type stored on each sticker; CaptionLineView.setGif stores the
                // GIF media type's ordinal there.
                if (sticker.getType() == type) {
                    count++;
                }
            }
        }
        return count;
    }

    public static void reportClickExport(int captionNumber, boolean manualMove, int originalVideo, int wordCard,
                                         int emojiNumber, int emojiStickerNumber, int gifNumber, int stickerNumber) {
        Map<String, Object> map = new HashMap<>();
        map.put("captionNumber", captionNumber);
        // The boolean is sent as 1 or 0, so every value in the map is a number.
        map.put("manualMove", manualMove ? 1 : 0);
        map.put("originalVideo", originalVideo);
        map.put("wordCard", wordCard);
        map.put("emojiNumber", emojiNumber);
        map.put("emojiStickerNumber", emojiStickerNumber);
        map.put("gifNumber", gifNumber);
        map.put("stickerNumber", stickerNumber);
        Analytics.getInstance().logEventWithParams("clickExport", map);
    }
}
