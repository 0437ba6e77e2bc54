/*
 * Event carrying an index, a caption item, an OrderInfo and a word-card selection alongside the
 * event code. Only the code is set at construction; the other values come from setters.
 */
package ai.ixtero.caption.comm.event;

import app.caption.db.OrderInfo;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.comm.model.CaptionItemModel;

public class CaptionStyleEvent extends BaseEvent {
    private int index;
    private CaptionItemModel model;
    private OrderInfo orderInfo;
    /**
     * Independent of the level and index below; setWordCard does not change them.
     */
    private boolean isWordCard = false;
    /**
     * Level and index both start at -1 and change only through setWordCardIndex, which always
     * writes the pair together, so one cannot be updated without the other.
     */
    private int wordCardLevel = -1;
    private int wordCardIndex = -1;

    public CaptionStyleEvent(int eventCode) {
        super(eventCode);
    }

    public int getIndex() {
        return index;
    }

    public CaptionItemModel getModel() {
        return model;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public int getWordCardIndex() {
        return wordCardIndex;
    }

    public int getWordCardLevel() {
        return wordCardLevel;
    }

    public boolean isWordCard() {
        return isWordCard;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setModel(CaptionItemModel model) {
        this.model = model;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setWordCard(boolean wordCard) {
        isWordCard = wordCard;
    }

    public void setWordCardIndex(int wordCardLevel,int wordCardIndex) {
        this.wordCardLevel = wordCardLevel;
        this.wordCardIndex = wordCardIndex;
    }
}
