/*
 * Holds the width and height settings of a background sticker. deepCopy duplicates both through
 * their own deepCopy. refreshData assigns entity's width and height objects directly, so after a
 * refresh this layout and entity share them.
 */
package ai.ixtero.caption.comm.model.caption.style;

import ai.ixtero.caption.comm.model.Copyable;

public class CaptionBgStickerLayout implements Copyable<CaptionBgStickerLayout> {
    private static final long serialVersionUID = -6206014640252245773L;

    private CaptionBgStickerLayoutHeight height;
    private CaptionBgStickerLayoutWidth width;

    public CaptionBgStickerLayoutHeight getHeight() {
        return height;
    }

    public CaptionBgStickerLayoutWidth getWidth() {
        return width;
    }

    public void setHeight(CaptionBgStickerLayoutHeight height) {
        this.height = height;
    }

    public void setWidth(CaptionBgStickerLayoutWidth width) {
        this.width = width;
    }

    @Override
    public CaptionBgStickerLayout deepCopy() {
        CaptionBgStickerLayout entity = new CaptionBgStickerLayout();
        // Both width and height must be non-null, since deepCopy is called on each directly.
        entity.width = this.width.deepCopy();
        entity.height = this.height.deepCopy();
        return entity;
    }

    @Override
    public void refreshData(CaptionBgStickerLayout entity) {
        if (entity == null) {
            return;
        }
        this.width = entity.width;
        this.height = entity.height;
    }
}
