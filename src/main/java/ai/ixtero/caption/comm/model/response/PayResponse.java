package ai.ixtero.caption.comm.model.response;

/**
 * Answer of order/app-pay (Gson-mapped; field names are the JSON names).
 */
public class PayResponse {
    private long orderId;

    public long getOrderId() {
        return orderId;
    }
}
