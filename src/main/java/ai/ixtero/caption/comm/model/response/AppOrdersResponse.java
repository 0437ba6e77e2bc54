/*
 * Holds a list of AppOrderInfo entries in a serializable holder; the list reference is stored and
 * returned as given and stays null until set.
 */
package ai.ixtero.caption.comm.model.response;

import java.io.Serializable;
import java.util.List;

public class AppOrdersResponse implements Serializable {
    private List<AppOrderInfo> orders;

    public List<AppOrderInfo> getOrders() {
        return orders;
    }

    public void setOrders(List<AppOrderInfo> orders) {
        this.orders = orders;
    }
}
