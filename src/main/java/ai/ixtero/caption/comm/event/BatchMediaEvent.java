/*
 * Event carrying one CaptionItemModel with its event code; the model is null until setModel is
 * called, so readers must handle a missing model.
 */
package ai.ixtero.caption.comm.event;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.comm.model.CaptionItemModel;

public class BatchMediaEvent extends BaseEvent {
    private CaptionItemModel model;

    public BatchMediaEvent(int eventCode) {
        super(eventCode);
    }

    public CaptionItemModel getModel() {
        return model;
    }

    public void setModel(CaptionItemModel model) {
        this.model = model;
    }
}
