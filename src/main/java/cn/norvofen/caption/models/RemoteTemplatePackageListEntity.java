/*
 * Holds a time value and a list of TemplateRecItem entries. The list stays null until setBpctsList
 * is called, so readers must check for null.
 */
package cn.norvofen.caption.models;

import ai.ixtero.caption.comm.model.response.TemplateRecItem;
import java.util.List;

public class RemoteTemplatePackageListEntity {
    private long time;
    private List<TemplateRecItem> bpctsList;

    public RemoteTemplatePackageListEntity() {
    }

    public List<TemplateRecItem> getBpctsList() {
        return bpctsList;
    }

    public long getTime() {
        return time;
    }

    public void setBpctsList(List<TemplateRecItem> bpctsList) {
        this.bpctsList = bpctsList;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
