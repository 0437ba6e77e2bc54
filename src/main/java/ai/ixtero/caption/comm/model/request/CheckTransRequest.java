/*
 * Holds one transKey string; it implements Serializable rather than Parcelable, so Java
 * serialization carries it.
 */
package ai.ixtero.caption.comm.model.request;

import java.io.Serializable;

public class CheckTransRequest implements Serializable {
    private String transKey;

    public String getTransKey() {
        return transKey;
    }

    public void setTransKey(String transKey) {
        this.transKey = transKey;
    }

}
