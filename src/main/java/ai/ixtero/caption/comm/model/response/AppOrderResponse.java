/*
 * Wraps a single AppOrderInfo in a serializable holder; the getter and setter only store and
 * return the reference.
 */
package ai.ixtero.caption.comm.model.response;

import java.io.Serializable;

public class AppOrderResponse implements Serializable {
    private AppOrderInfo order;

    public AppOrderInfo getOrder() {
        return order;
    }

    public void setOrder(AppOrderInfo order) {
        this.order = order;
    }
}
