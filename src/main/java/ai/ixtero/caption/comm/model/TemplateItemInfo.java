/*
 * Wraps one template from either of two sources, a local TemplatePackage or a TemplateRecItem,
 * with isNet recording which one the constructor received.
 */
package ai.ixtero.caption.comm.model;

import ai.ixtero.caption.comm.model.caption.TemplatePackage;
import ai.ixtero.caption.comm.model.response.TemplateRecItem;

import java.io.Serializable;

public class TemplateItemInfo implements Serializable {
    private boolean isNet;
    private TemplatePackage mTemplatePackage;
    private TemplateRecItem mTemplateRecItem;

    /**
     * Local source: isNet is false and the rec item stays null.
     */
    public TemplateItemInfo(TemplatePackage templatePackage) {
        this.mTemplatePackage = templatePackage;
        this.isNet = false;
    }

    public TemplateItemInfo(TemplateRecItem templateRecItem) {
        this.mTemplateRecItem = templateRecItem;
        this.isNet = true;
    }

    public TemplatePackage getTemplatePackage() {
        return mTemplatePackage;
    }

    public TemplateRecItem getTemplateRecItem() {
        return mTemplateRecItem;
    }

    public boolean isNet() {
        return isNet;
    }

    /**
     * Changes only the flag; it neither clears nor fills either template field, so callers must
     * keep the two in step.
     */
    public void setNet(boolean net) {
        isNet = net;
    }

    public void setTemplatePackage(TemplatePackage templatePackage) {
        mTemplatePackage = templatePackage;
    }

    public void setTemplateRecItem(TemplateRecItem templateRecItem) {
        mTemplateRecItem = templateRecItem;
    }
}
