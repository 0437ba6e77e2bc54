/*
 * Serializable bean holding a numeric userState code and a long invalidDate. Both read 0 until
 * set, and each has a plain getter and setter.
 */
package ai.ixtero.caption.comm.model.response;

import java.io.Serializable;

public class RecallResponse implements Serializable {
    private long invalidDate;
    private int userState;

    public long getInvalidDate() {
        return this.invalidDate;
    }

    public int getUserState() {
        return this.userState;
    }

    public void setInvalidDate(long invalidDate) {
        this.invalidDate = invalidDate;
    }

    public void setUserState(int userState) {
        this.userState = userState;
    }
}
