/*
 * Background style of a caption: a base height plus an optional list of stickers. deepCopy builds
 * a new list and copies each sticker through its own deepCopy, keeping a null list as null.
 * refreshData reuses that path to take entity's stickers.
 */
package ai.ixtero.caption.comm.model.caption.style;

import ai.ixtero.caption.comm.model.Copyable;

import java.util.ArrayList;
import java.util.List;

public class CaptionBg implements Copyable<CaptionBg> {
    private static final long serialVersionUID = -1772367553455517757L;

    private int baseHeight;
    private List<CaptionBgSticker> stickerList;

    public int getBaseHeight() {
        return baseHeight;
    }

    public List<CaptionBgSticker> getStickerList() {
        return stickerList;
    }

    public void setBaseHeight(int baseHeight) {
        this.baseHeight = baseHeight;
    }

    public void setStickerList(List<CaptionBgSticker> stickerList) {
        this.stickerList = stickerList;
    }

    @Override
    public CaptionBg deepCopy() {
        CaptionBg entity = new CaptionBg();
        entity.baseHeight = this.baseHeight;
        entity.stickerList =
            this.stickerList != null ? new ArrayList<CaptionBgSticker>() : null;
        if (entity.stickerList != null) {
            for (CaptionBgSticker captionBgSticker : this.stickerList) {
                entity.stickerList.add(captionBgSticker.deepCopy());
            }
        }
        return entity;
    }

    @Override
    public void refreshData(CaptionBg entity) {
        if (entity == null) {
            return;
        }
        this.baseHeight = entity.baseHeight;
        // Copying through entity.deepCopy() gives this object its own list and stickers, so
        // entity's list can change later without affecting this one. A null list in entity stays
        // null here.
        this.stickerList = entity.deepCopy().stickerList;
    }
}
