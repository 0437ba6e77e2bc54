/*
 * Wraps a list of RemoteSpeakModel spans with an int code, an int status and a message string.
 */
package ai.ixtero.caption.comm.model;

import java.io.Serializable;
import java.util.List;

public class SpeakerResponse implements Serializable {

    private int code;
    private String msg;
    /**
     * Null when never set, so check it before iterating; the primitive code and status read 0 when
     * never set.
     */
    private List<RemoteSpeakModel> result;
    private int status;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<RemoteSpeakModel> getResult() {
        return result;
    }

    public int getStatus() {
        return status;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(List<RemoteSpeakModel> result) {
        this.result = result;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
