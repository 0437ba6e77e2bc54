/*
 * A mutable holder for one generated character picture. Every field has a plain getter and setter,
 * and nothing here checks state before the remote path is read, so callers must test state
 * themselves.
 */
package ai.ixtero.caption.comm.model.response;

import java.io.Serializable;
import java.util.List;

/**
 * A character picture the server draws from a description (ai-film-maker/role/query-role-image); state 2 = ready (Gson-mapped; field names are the JSON names).
 */
public class AiGenRoleImage implements Serializable {
    private long id;
    /**
     * A plain int with no constants defined here, so each value is interpreted by the code that
     * polls the picture.
     */
    private int state;
    /**
     * Only the remote path is stored. Turning it into a loadable image is left to the caller.
     */
    private String roleImageRemotePath;
    private String roleName;
    private String roleDescription;
    private long zenreLioAiGenRoleId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getRoleImageRemotePath() {
        return roleImageRemotePath;
    }

    public void setRoleImageRemotePath(String roleImageRemotePath) {
        this.roleImageRemotePath = roleImageRemotePath;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleDescription() {
        return roleDescription;
    }

    public void setRoleDescription(String roleDescription) {
        this.roleDescription = roleDescription;
    }

    public long getZenreLioAiGenRoleId() {
        return zenreLioAiGenRoleId;
    }

    public void setZenreLioAiGenRoleId(long zenreLioAiGenRoleId) {
        this.zenreLioAiGenRoleId = zenreLioAiGenRoleId;
    }

}
