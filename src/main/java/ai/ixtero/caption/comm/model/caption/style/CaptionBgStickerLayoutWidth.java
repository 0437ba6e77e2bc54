package ai.ixtero.caption.comm.model.caption.style;

import ai.ixtero.caption.comm.model.Copyable;

/**
 * Width of a background sticker: type 0 = the value alone, otherwise the value added to the text's size.
 */
public class CaptionBgStickerLayoutWidth implements Copyable<CaptionBgStickerLayoutWidth> {
    private static final long serialVersionUID = 1L;

    private int type;
    private float value;

    public int getType() {
        return type;
    }

    public float getValue() {
        return value;
    }

    @Override
    public CaptionBgStickerLayoutWidth deepCopy() {
        CaptionBgStickerLayoutWidth copy = new CaptionBgStickerLayoutWidth();
        copy.refreshData(this);
        return copy;
    }

    @Override
    public void refreshData(CaptionBgStickerLayoutWidth other) {
        if (other == null) {
            return;
        }
        this.type = other.type;
        this.value = other.value;
    }
}
