/*
 * Serializable result of checking a referral code: a validity flag and a list of Subscription
 * entries. Each entry holds a product id string, a numeric id, a name, a promo id and an integer
 * subscribe type. All members are plain field accessors. Until set, the flag reads false and the
 * list reads null, so callers must guard the list.
 */
package ai.ixtero.caption.comm.model;

import java.io.Serializable;
import java.util.List;

public class ValidCodeResultResponse implements Serializable {

    private boolean referralCodeIsValid;
    private List<Subscription> subscriptionList;

    public boolean isReferralCodeIsValid() {
        return referralCodeIsValid;
    }

    public void setReferralCodeIsValid(boolean referralCodeIsValid) {
        this.referralCodeIsValid = referralCodeIsValid;
    }

    public List<Subscription> getSubscriptionList() {
        return subscriptionList;
    }

    public void setSubscriptionList(List<Subscription> subscriptionList) {
        this.subscriptionList = subscriptionList;
    }

    /**
     * Nested static, so it can be built without an outer instance, and it is serializable on its
     * own.
     */
    public static class Subscription implements Serializable {

        private String googleProductId;
        private long id;
        private String name;
        private String promoId;
        private int subscribeType;

        /**
         * Explicit no-argument constructor leaves every field at its default: null strings, and
         * zero for the id and type.
         */
        public Subscription() {

        }

        public String getGoogleProductId() {
            return googleProductId;
        }

        public void setGoogleProductId(String googleProductId) {
            this.googleProductId = googleProductId;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPromoId() {
            return promoId;
        }

        public void setPromoId(String promoId) {
            this.promoId = promoId;
        }

        public int getSubscribeType() {
            return subscribeType;
        }

        public void setSubscribeType(int subscribeType) {
            this.subscribeType = subscribeType;
        }
    }
}
