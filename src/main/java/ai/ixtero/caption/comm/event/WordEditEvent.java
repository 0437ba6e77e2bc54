/*
 * Event carrying a word item from a caption, its int position among phrases, an int handle type
 * and a current selection index alongside the event code. Only the code is set at construction;
 * the rest come from setters.
 */
package ai.ixtero.caption.comm.event;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.comm.model.CaptionItemModel;

public class WordEditEvent extends BaseEvent {
    // 需要处理的类型
    private int handleType;
    private CaptionItemModel.WordItem wordItem;
    private int indexInPhrases;
    /**
     * Starts at -1, while handleType and indexInPhrases default to 0, so an unset selection
     * differs from a selection at index 0.
     */
    private int curSelectIndex = -1;


    public WordEditEvent(int eventCode) {
        super(eventCode);
    }


    public int getCurSelectIndex() {
        return curSelectIndex;
    }


    public int getHandleType() {
        return handleType;
    }

    public int getIndexInPhrases() {
        return indexInPhrases;
    }

    public CaptionItemModel.WordItem getWordItem() {
        return wordItem;
    }

    public void setCurSelectIndex(int curSelectIndex) {
        this.curSelectIndex = curSelectIndex;
    }


    public void setHandleType(int handleType) {
        this.handleType = handleType;
    }

    public void setIndexInPhrases(int indexInPhrases) {
        this.indexInPhrases = indexInPhrases;
    }

    public void setWordItem(CaptionItemModel.WordItem wordItem) {
        this.wordItem = wordItem;
    }
}
