/*
 * Carries the state of one word in a word-effect list: the caption and phrase positions it belongs
 * to, its start and end times, two widths, a last-word flag and a selection flag, all plain fields
 * behind getters and setters. Because the class is Serializable, any WordItem it holds must also
 * be serializable for an instance to serialize.
 */
package ai.ixtero.caption.edit.function.wordeffect;

import ai.ixtero.caption.comm.model.CaptionItemModel;

import java.io.Serializable;

public class WordEffectItem implements Serializable {

    private int captionIndex;
    private boolean isLastWord ;
    private long end;
    private long start;
    private int width;
    /**
     *  当前dialogue在Phrases列表的index
     */
    private int indexInPhrases ;
    /**
     * Null until setWordItem is called; no other field is derived from it here, so callers keep
     * start, end and the widths consistent with it themselves.
     */
    private CaptionItemModel.WordItem wordItem;
    private int wordWidth;
    private boolean select;

    public int getCaptionIndex() {
        return captionIndex;
    }

    public long getEnd() {
        return end;
    }

    public int getIndexInPhrases() {
        return indexInPhrases;
    }

    public long getStart() {
        return start;
    }

    public int getWidth() {
        return width;
    }

    public CaptionItemModel.WordItem getWordItem() {
        return wordItem;
    }

    public int getWordWidth() {
        return wordWidth;
    }

    public boolean isLastWord() {
        return isLastWord;
    }

    public boolean isSelect() {
        return select;
    }

    public void setCaptionIndex(int captionIndex) {
        this.captionIndex = captionIndex;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public void setIndexInPhrases(int indexInPhrases) {
        this.indexInPhrases = indexInPhrases;
    }

    /**
     * The pair isLastWord and setLastWord forms a bean property named lastWord.
     */
    public void setLastWord(boolean lastWord) {
        isLastWord = lastWord;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setWordItem(CaptionItemModel.WordItem wordItem) {
        this.wordItem = wordItem;
    }

    public void setWordWidth(int wordWidth) {
        this.wordWidth = wordWidth;
    }
}
