/*
 * Holds a payment environment code and a consumed flag as a serializable bean; payEnv is an int
 * with no values defined here, and isConsumed stays false until set.
 */
package ai.ixtero.caption.comm.model.response;

import java.io.Serializable;

public class CheckInfo implements Serializable {

    private int payEnv;

    private boolean isConsumed;


    public int getPayEnv() {
        return payEnv;
    }

    public boolean isConsumed() {
        return isConsumed;
    }

    public void setConsumed(boolean consumed) {
        isConsumed = consumed;
    }

    public void setPayEnv(int payEnv) {
        this.payEnv = payEnv;
    }
}
