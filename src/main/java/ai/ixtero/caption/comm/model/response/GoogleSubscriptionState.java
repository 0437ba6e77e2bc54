package ai.ixtero.caption.comm.model.response;

import java.io.Serializable;

/**
 * The store's state of a subscription purchase (subscription/google/get-subscription-state), e.g.
 * SUBSCRIPTION_STATE_ACTIVE, SUBSCRIPTION_STATE_CANCELED, SUBSCRIPTION_STATE_PAUSED.
 */
public class GoogleSubscriptionState implements Serializable {
    private String subscriptionState;

    public String getSubscriptionState() {
        return subscriptionState;
    }
}
