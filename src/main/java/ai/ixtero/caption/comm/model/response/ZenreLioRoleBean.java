/*
 * One character of an AI film, parsed by Gson or built by the app through its setters; story
 * answers and the role lists hold it, and it is Serializable.
 */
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
    /**
     * Gson sets this from the JSON "system" field and leaves it false when that field is absent.
     * ZenreLioRoleResponse keeps built-in and user roles in separate lists.
     */
    private boolean system;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleImage() {
        return roleImage;
    }

    /**
     * roleImage and roleImageRemotePath are set apart, and nothing here keeps the two in step.
     */
    public void setRoleImage(String roleImage) {
        this.roleImage = roleImage;
    }

    public String getRoleImageRemotePath() {
        return roleImageRemotePath;
    }

    public void setRoleImageRemotePath(String roleImageRemotePath) {
        this.roleImageRemotePath = roleImageRemotePath;
    }

    public boolean isSystem() {
        return system;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }

}
