/*
 * Wraps a single string, transKey, in a Serializable object with a getter and setter; it is null
 * until set.
 */
package ai.ixtero.caption.comm.model.response;

import java.io.Serializable;

public class TransResponse implements Serializable {
    private String transKey;

    public String getTransKey() {
        return transKey;
    }

    public void setTransKey(String transKey) {
        this.transKey = transKey;
    }
}
