/*
 * Holds a user's subscription status as a Serializable bean: a long invalidTime, two recall fields
 * stored as ints, and two lists of SubscribeInfo, one for regular and one for trial subscriptions.
 * It has no logic.
 */
package ai.ixtero.caption.comm.model.response;

import java.io.Serializable;
import java.util.List;

public class ProInfoResponse implements Serializable {
    private long invalidTime;
    private int isRecallUser;
    private int recallPeriodOfValidity;
    /**
     * Neither list has an empty default, so each stays null until set and must be checked before
     * iterating.
     */
    private List<SubscribeInfo> subscriptionList;
    private List<SubscribeInfo> trialSubscriptionList;

    public long getInvalidTime() {
        return this.invalidTime;
    }

    public int getIsRecallUser() {
        return this.isRecallUser;
    }

    public int getRecallPeriodOfValidity() {
        return this.recallPeriodOfValidity;
    }

    public List<SubscribeInfo> getSubscriptionList() {
        return this.subscriptionList;
    }

    public List<SubscribeInfo> getTrialSubscriptionList() {
        return this.trialSubscriptionList;
    }

    public void setInvalidTime(long invalidTime) {
        this.invalidTime = invalidTime;
    }

    public void setIsRecallUser(int isRecallUser) {
        this.isRecallUser = isRecallUser;
    }

    public void setRecallPeriodOfValidity(int recallPeriodOfValidity) {
        this.recallPeriodOfValidity = recallPeriodOfValidity;
    }

    public void setSubscriptionList(List<SubscribeInfo> list) {
        this.subscriptionList = list;
    }

    public void setTrialSubscriptionList(List<SubscribeInfo> list) {
        this.trialSubscriptionList = list;
    }
}
