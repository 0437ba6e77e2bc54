/*
 * Describes one idea type with an icon path, an id, an order number and a name in two forms. It is
 * a plain Serializable holder; seq is stored, and nothing here sorts by it.
 */
package ai.ixtero.caption.comm.model.response;

import java.io.Serializable;

public class IdeaTypeEntity implements Serializable {
    private String iconPath;
    private int id;
    private int seq;
    /**
     * The two names are stored separately, and choosing which one to show is left to callers.
     */
    private String typeEnName;
    private String typeName;

    public String getIconPath() {
        return iconPath;
    }

    public int getId() {
        return id;
    }

    public int getSeq() {
        return seq;
    }

    public String getTypeEnName() {
        return typeEnName;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setTypeEnName(String typeEnName) {
        this.typeEnName = typeEnName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
