package ai.ixtero.caption.comm.model.response;

import java.io.Serializable;

/**
 * Answer of tools/parse-ipapi (Gson-mapped; field names are the JSON names).
 */
public class IpInfoResponse implements Serializable {
    private String result;

    public String getResult() {
        return result;
    }
}
