/*
 * Carries a full-translation state code and the remote URL of a user JSON file as a serializable
 * bean; the state is a bare int whose values are not defined here, and the URL stays null until
 * set.
 */
package ai.ixtero.caption.comm.model.response;

import java.io.Serializable;

public class CheckFullTransResponse implements Serializable {

    private int fullTransState;

    private String userJsonRemoteUrl;

    public int getFullTransState() {
        return fullTransState;
    }

    public String getUserJsonRemoteUrl() {
        return userJsonRemoteUrl;
    }

    public void setFullTransState(int fullTransState) {
        this.fullTransState = fullTransState;
    }

    public void setUserJsonRemoteUrl(String userJsonRemoteUrl) {
        this.userJsonRemoteUrl = userJsonRemoteUrl;
    }
}
