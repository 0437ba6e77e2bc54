package ai.ixtero.caption.comm.model.response;

import java.io.Serializable;
import java.util.List;

/**
 * The characters of ai-film-maker/role/list: the built-in ones and the user's own (Gson-mapped; field names are the JSON names).
 */
public class ZenreLioRoleResponse implements Serializable {
    private List<ZenreLioRoleBean> systemRoleList;
    private List<ZenreLioRoleBean> userRoleList;

    public List<ZenreLioRoleBean> getSystemRoleList() {
        return systemRoleList;
    }

    public void setSystemRoleList(List<ZenreLioRoleBean> systemRoleList) {
        this.systemRoleList = systemRoleList;
    }

    public List<ZenreLioRoleBean> getUserRoleList() {
        return userRoleList;
    }

    public void setUserRoleList(List<ZenreLioRoleBean> userRoleList) {
        this.userRoleList = userRoleList;
    }

}
