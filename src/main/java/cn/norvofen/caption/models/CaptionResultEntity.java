/*
 * Plain getter and setter pairs with no checks; setResults keeps the given list itself, so later
 * changes to that list show through getResults(), and an unset results stays null.
 */
package cn.norvofen.caption.models;

import java.util.List;

/** A work's caption file (the order's user.json): its version and the caption lines. */
public class CaptionResultEntity {
    private long orderId;
    private int version;
    private List<CaptionItem> results;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public List<CaptionItem> getResults() {
        return results;
    }

    public void setResults(List<CaptionItem> results) {
        this.results = results;
    }
}
