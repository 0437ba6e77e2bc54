/*
 * Stores a height rule as a type and a value. deepCopy fills a new instance through refreshData,
 * which copies both fields and ignores a null source.
 */
package ai.ixtero.caption.comm.model.caption.style;

import ai.ixtero.caption.comm.model.Copyable;

/**
 * Height of a background sticker: type 0 = the value alone, otherwise the value added to the text's size.
 */
public class CaptionBgStickerLayoutHeight implements Copyable<CaptionBgStickerLayoutHeight> {
    private static final long serialVersionUID = 1L;

    /**
     * Both fields are primitives, so copying them by value already gives a full deep copy.
     */
    private int type;
    private float value;

    public int getType() {
        return type;
    }

    public float getValue() {
        return value;
    }

    @Override
    public CaptionBgStickerLayoutHeight deepCopy() {
        CaptionBgStickerLayoutHeight copy = new CaptionBgStickerLayoutHeight();
        copy.refreshData(this);
        return copy;
    }

    @Override
    public void refreshData(CaptionBgStickerLayoutHeight other) {
        if (other == null) {
            return;
        }
        this.type = other.type;
        this.value = other.value;
    }
}
