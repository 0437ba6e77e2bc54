/*
 * Mutable pair of an element id and an icon path. Both start unset, at zero and null.
 */
package cn.norvofen.caption.models;

public class MusicalDanceElementItem {
    private int id;
    private String iconPath;

    public String getIconPath() {
        return iconPath;
    }

    public int getId() {
        return id;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setId(int id) {
        this.id = id;
    }
}
