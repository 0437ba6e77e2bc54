package ai.ixtero.caption.comm.model.response;

import java.io.Serializable;

/**
 * One character of an AI film (ai-film-maker/role/*; Gson-mapped, field names are the JSON names).
 */
public class ZenreLioRoleBean implements Serializable {
    private long id;
    private String roleName;
    private String roleImage;
    private String roleImageRemotePath;

    public long getId() {
        return id;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleImage() {
        return roleImage;
    }

    public String getRoleImageRemotePath() {
        return roleImageRemotePath;
    }
}
