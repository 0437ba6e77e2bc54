package ai.ixtero.caption.comm.model.response;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of ai-film-maker/role/create: the new character (Gson-mapped; field names are the JSON names).
 */
public class ZenreLioRoleCreateResponse implements Serializable {
    private ZenreLioRoleBean role;

    public ZenreLioRoleBean getRole() {
        return role;
    }

    public void setRole(ZenreLioRoleBean role) {
        this.role = role;
    }

}
