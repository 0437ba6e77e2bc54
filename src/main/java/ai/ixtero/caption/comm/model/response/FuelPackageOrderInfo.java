/*
 * Holds a package order as a string product id plus numeric package and order ids, with no checks.
 */
package ai.ixtero.caption.comm.model.response;

import java.io.Serializable;

public class FuelPackageOrderInfo implements Serializable {

    /**
     * Stored as text, unlike the two long ids, so it can be null while those default to 0.
     */
    private String productId;

    private long packageId;
    private long orderId;

    public long getOrderId() {
        return orderId;
    }

    public long getPackageId() {
        return packageId;
    }

    public String getProductId() {
        return productId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setPackageId(long packageId) {
        this.packageId = packageId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
