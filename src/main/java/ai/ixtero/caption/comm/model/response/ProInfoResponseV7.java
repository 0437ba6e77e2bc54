/*
 * Serializable bean with a comeFromDeveloped int and two SubscribeInfo lists, one of regular
 * subscriptions and one named discountPriceList. Unlike ProInfoResponse, it has no trial list or
 * recall fields.
 */
package ai.ixtero.caption.comm.model.response;

import java.io.Serializable;
import java.util.List;

public class ProInfoResponseV7 implements Serializable {
    private int comeFromDeveloped;
    /**
     * Neither list has a default, so each is null until set.
     */
    private List<SubscribeInfo> discountPriceList;
    private List<SubscribeInfo> subscriptionList;

    public int getComeFromDeveloped() {
        return this.comeFromDeveloped;
    }

    public List<SubscribeInfo> getDiscountPriceList() {
        return this.discountPriceList;
    }

    public List<SubscribeInfo> getSubscriptionList() {
        return this.subscriptionList;
    }

    public void setComeFromDeveloped(int comeFromDeveloped) {
        this.comeFromDeveloped = comeFromDeveloped;
    }

    public void setDiscountPriceList(List<SubscribeInfo> list) {
        this.discountPriceList = list;
    }

    public void setSubscriptionList(List<SubscribeInfo> list) {
        this.subscriptionList = list;
    }
}
