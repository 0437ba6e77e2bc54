/*
 * Immutable pair of an id and a resource id for the field's name string.
 */
package cn.norvofen.caption.models;

public class ContentField {
    private int id;
    private int nameStrResId;

    public ContentField(int id, int nameStrResId) {
        this.id = id;
        this.nameStrResId = nameStrResId;
    }

    public int getId() {
        return id;
    }

    public int getNameStrResId() {
        return nameStrResId;
    }
}
