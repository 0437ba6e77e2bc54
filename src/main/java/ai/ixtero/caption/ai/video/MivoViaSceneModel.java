/*
 * Describes one named scene as a mutable serializable bean with a name, a list of content strings
 * and a modified flag.
 */
package ai.ixtero.caption.ai.video;

import java.io.Serializable;
import java.util.List;

public class MivoViaSceneModel implements Serializable {

    private boolean isModify;
    private String name;
    private List<String> content;

    /**
     * Returns the stored list itself, so changes made through it show up in this object.
     */
    public List<String> getContent() {
        return content;
    }

    public void setContent(List<String> content) {
        this.content = content;
    }

    public boolean isModify() {
        return isModify;
    }

    public void setModify(boolean modify) {
        isModify = modify;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
