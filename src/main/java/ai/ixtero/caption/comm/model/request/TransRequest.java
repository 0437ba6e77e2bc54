/*
 * Holds a list of source strings, the srcLang and dstLang ints and an orderId, and implements
 * Serializable instead of Parcelable.
 */
package ai.ixtero.caption.comm.model.request;

import java.io.Serializable;
import java.util.List;

public class TransRequest implements Serializable {
    private List<String> srcs;

    private int srcLang;
    private int dstLang;

    private long orderId;

    public int getDstLang() {
        return dstLang;
    }

    public long getOrderId() {
        return orderId;
    }

    public int getSrcLang() {
        return srcLang;
    }

    public List<String> getSrcs() {
        return srcs;
    }

    public void setDstLang(int dstLang) {
        this.dstLang = dstLang;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setSrcLang(int srcLang) {
        this.srcLang = srcLang;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through. Serializing this
     * object also needs that list instance to be serializable.
     */
    public void setSrcs(List<String> srcs) {
        this.srcs = srcs;
    }
}
