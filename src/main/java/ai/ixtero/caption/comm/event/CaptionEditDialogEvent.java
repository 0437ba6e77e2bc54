/*
 * Event carrying a caption item, its int index and an int textType with the event code. The fields
 * are package-private, so classes in this package can read or write them directly, bypassing the
 * accessors.
 */
package ai.ixtero.caption.comm.event;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.comm.model.CaptionItemModel;

public class CaptionEditDialogEvent extends BaseEvent {

    CaptionItemModel captionItemModel;
    int index;

    public CaptionItemModel getCaptionItemModel() {
        return captionItemModel;
    }

    public int getIndex() {
        return index;
    }

    public CaptionEditDialogEvent(int eventCode) {
        super(eventCode);
    }


    public int getTextType() {
        return textType;
    }

    public void setTextType(int textType) {
        this.textType = textType;
    }

    /**
     * Defaults to 0, like index, until its setter runs.
     */
    int textType;

    public void setCaptionItemModel(CaptionItemModel captionItemModel) {
        this.captionItemModel = captionItemModel;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
