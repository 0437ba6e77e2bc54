/*
 * Event pairing a caption item with a CaptionInfo alongside the event code. Both references start
 * null and are set independently, so a receiver may get either, both or neither, depending on
 * which setters the sender called.
 */
package ai.ixtero.caption.comm.event;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.CaptionItemModel;

public class CaptionHighlightEvent extends BaseEvent {
    private CaptionItemModel captionItemModel;
    private CaptionInfo captionInfo;

    public CaptionHighlightEvent(int eventCode) {
        super(eventCode);
    }

    public CaptionInfo getCaptionInfo() {
        return captionInfo;
    }

    public CaptionItemModel getCaptionItemModel() {
        return captionItemModel;
    }

    public void setCaptionInfo(CaptionInfo captionInfo) {
        this.captionInfo = captionInfo;
    }

    public void setCaptionItemModel(CaptionItemModel captionItemModel) {
        this.captionItemModel = captionItemModel;
    }
}
