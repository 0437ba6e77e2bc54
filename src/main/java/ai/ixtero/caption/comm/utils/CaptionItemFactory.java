/*
 * Builds one caption entry spanning from zero to a given time, holding a single phrase with the
 * same text and the same interval.
 */
package ai.ixtero.caption.comm.utils;

import ai.ixtero.caption.comm.model.CaptionItemModel;

import java.util.ArrayList;
import java.util.List;

public class CaptionItemFactory {

    public static CaptionItemModel createCaptionItem(String content, long dueTimeMillis) {
        CaptionItemModel item = new CaptionItemModel();
        item.setS(content);
        item.setBt("00:00:00,000");
        // Formatted once and shared by the item and its only phrase, so both end at the same
        // instant; both start at the fixed zero timestamp.
        String endTime = TimeUtils.formatSrtTime(dueTimeMillis);
        item.setEt(endTime);
        List<CaptionItemModel.WordItem> phrases = new ArrayList<>();
        CaptionItemModel.WordItem wordItem = new CaptionItemModel.WordItem();
        wordItem.setBt("00:00:00,000");
        wordItem.setEt(endTime);
        wordItem.setS(content);
        phrases.add(wordItem);
        item.setPhrases(phrases);
        return item;
    }
}
