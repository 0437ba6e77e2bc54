package ai.ixtero.caption.comm.model;

import ai.ixtero.caption.comm.model.response.ZenreLioRoleBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The storyboard of a film order (the order's story JSON file, Gson-mapped; field names are the
 * JSON names): one text per scene, and the characters the scenes mention as @name.
 */
public class ZenreLioStoryJson implements java.io.Serializable {

    private List<String> sceneList = new ArrayList<>();
    private List<ZenreLioRoleBean> roleList = new ArrayList<>();

    public List<String> getSceneList() {
        return sceneList;
    }

    public List<ZenreLioRoleBean> getRoleList() {
        return roleList;
    }
}
