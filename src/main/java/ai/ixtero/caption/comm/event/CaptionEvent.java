/*
 * Event bundling a caption item and its index with two separate strings, mainText and transText,
 * alongside the event code. Only the code is set at construction; every other field stays null or
 * 0 until its setter runs. Nothing here keeps the two strings in step with the model's own
 * content.
 */
package ai.ixtero.caption.comm.event;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.comm.model.CaptionItemModel;

public class CaptionEvent extends BaseEvent {
    private int index;
    private CaptionItemModel captionItemModel;

    public String getMainText() {
        return mainText;
    }

    private String mainText;

    public String getTransText() {
        return transText;
    }

    private String transText;

    public int getIndex() {
        return index;
    }

    public CaptionItemModel getCaptionItemModel() {
        return captionItemModel;
    }

    public CaptionEvent(int eventCode) {
        super(eventCode);
    }


    public void setCaptionItemModel(CaptionItemModel captionItemModel) {
        this.captionItemModel = captionItemModel;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMainText(String mainText) {
        this.mainText = mainText;
    }

    public void setTransText(String transText) {
        this.transText = transText;
    }
}
