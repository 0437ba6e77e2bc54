package ai.ixtero.caption.comm.model.response;

import java.io.Serializable;

/**
 * Answer of ai-film-maker/order/get-story: genState 20 when the story is done, 21 when it failed
 * (other values: still writing); errMsg tells why it failed (Gson-mapped; field names are the JSON names).
 */
public class GetAiStoryResponse implements Serializable {
    private int genState;
    private String errMsg;
    /** The written story, with mentioned roles as @name. */
    private String storyContent;
    /** Filled by the app: the roles the prompt mentioned. */
    private java.util.List<ZenreLioRoleBean> roles;

    public String getStoryContent() {
        return storyContent;
    }

    public java.util.List<ZenreLioRoleBean> getRoles() {
        return roles;
    }

    public void setRoles(java.util.List<ZenreLioRoleBean> roles) {
        this.roles = roles;
    }

    public int getGenState() {
        return genState;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
