/*
 * Carries an aspect ratio for a multi-type list adapter, which reads getItemType() to choose a
 * view type. New items start as type 1 until setItemType() changes it.
 */
package app.ui;

public class ItemWithAspectRatio implements com.chad.library.adapter.base.entity.MultiItemEntity {
    public float aspectRatio;
    public int itemType;

    public ItemWithAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        this.itemType = 1;
    }

    public float getAspectRatio() {
        return this.aspectRatio;
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return this.itemType;
    }
}
