package ai.ixtero.caption.comm.model.response;

import java.io.Serializable;

/**
 * A subscription order created on the server (subscription/create-order): the order id that the
 * purchase is tied to and the store product to buy.
 */
public class ProOrderInfo implements Serializable {
    private long orderId;
    private String productId;

    public long getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }
}
