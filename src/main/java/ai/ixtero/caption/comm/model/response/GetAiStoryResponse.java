package ai.ixtero.caption.comm.model.response;

import java.io.Serializable;

/**
 * Answer of ai-film-maker/order/get-story: genState 20 while the story is written, 21 when it is
 * done; errMsg tells why it failed (Gson-mapped; field names are the JSON names).
 */
public class GetAiStoryResponse implements Serializable {
    private int genState;
    private String errMsg;

    public int getGenState() {
        return genState;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
