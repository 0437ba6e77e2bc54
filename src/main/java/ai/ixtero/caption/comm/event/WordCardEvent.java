/*
 * Event carrying one WordCardTrackInfo.WordCardItemInfo set at construction. The class has a
 * getter but no setter, so it offers no way to replace the item after creation.
 */
package ai.ixtero.caption.comm.event;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.comm.model.WordCardTrackInfo;

public class WordCardEvent extends BaseEvent {

    public WordCardTrackInfo.WordCardItemInfo getWordCardItemInfo() {
        return wordCardItemInfo;
    }

    private WordCardTrackInfo.WordCardItemInfo wordCardItemInfo;
    public WordCardEvent(int eventCode, WordCardTrackInfo.WordCardItemInfo wordCardItemInfo) {
        super(eventCode);
        this.wordCardItemInfo = wordCardItemInfo;
    }
}
