package cn.norvofen.caption.models;

import java.util.List;

public class RemoteTemplatePackageListEntity {
    private long time;
    /**
     * Null until setBpctsList is called, so check it before iterating.
     */
    private List<RemoteTemplatePackage> bpctsList;

    public RemoteTemplatePackageListEntity() {
    }

    public List<RemoteTemplatePackage> getBpctsList() {
        return bpctsList;
    }

    public long getTime() {
        return time;
    }

    public void setBpctsList(List<RemoteTemplatePackage> bpctsList) {
        this.bpctsList = bpctsList;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
