/*
 * Pairs a height object and a width object for a background sticker's layout. Both start null and
 * are returned by reference.
 */
package cn.norvofen.caption.models.style;

public class CaptionBgStickerLayout {
    private CaptionBgStickerLayoutHeight height;
    private CaptionBgStickerLayoutWidth width;

    public CaptionBgStickerLayout() {
    }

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
}
