/*
 * Background style made of a base height and a list of CaptionBgSticker entries, both stored and
 * returned as given.
 */
package cn.norvofen.caption.models.style;

import java.util.List;

public class CaptionBg {
    private int baseHeight;
    /**
     * Stays null until setStickerList runs. The setter keeps the caller's list itself, not a copy.
     */
    private List<CaptionBgSticker> stickerList;


    public CaptionBg() {
    }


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
}
