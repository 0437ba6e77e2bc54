/*
 * Event carrying a TemplateItem given at construction; setTemplateItem can replace it later. The
 * constructor stores whatever it is given, including null, without checking.
 */
package ai.ixtero.caption.comm.event;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.comm.model.caption.TemplateItem;

public class TemplateEvent extends BaseEvent {


    private TemplateItem templateItem;

    public TemplateEvent(int eventCode, TemplateItem templateItem) {
        super(eventCode);
        this.templateItem = templateItem;
    }

    public TemplateItem getTemplateItem() {
        return templateItem;
    }

    public void setTemplateItem(TemplateItem templateItem) {
        this.templateItem = templateItem;
    }
}
