/*
 * Wraps one int verifyState in a Serializable object. It reads 0 until set, and no values are
 * defined here.
 */
package ai.ixtero.caption.comm.model.response;

import java.io.Serializable;

public class VerifyStateResponse implements Serializable {
    private int verifyState;

    public int getVerifyState() {
        return verifyState;
    }

    public void setVerifyState(int verifyState) {
        this.verifyState = verifyState;
    }
}
