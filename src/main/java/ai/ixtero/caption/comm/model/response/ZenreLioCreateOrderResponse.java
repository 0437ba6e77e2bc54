package ai.ixtero.caption.comm.model.response;

import java.io.Serializable;

/**
 * Data of a server answer (Gson-mapped; field names are the JSON names).
 */
public class ZenreLioCreateOrderResponse implements Serializable {
    private long orderId;

    public long getOrderId() {
        return orderId;
    }
}
