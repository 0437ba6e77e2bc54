/*
 * Holds the four anchor strings and the bias of a background sticker. deepCopy builds an empty
 * instance and fills it through refreshData, so both copy paths follow the same rules.
 */
package ai.ixtero.caption.comm.model.caption.style;

import ai.ixtero.caption.comm.model.Copyable;

/**
 * Where a background sticker is anchored to the text ("top", "bottom", "left", "right" or empty)
 * and its bias from there.
 */
public class CaptionBgStickerConstraints implements Copyable<CaptionBgStickerConstraints> {
    private static final long serialVersionUID = 1L;

    /**
     * A new instance starts with empty anchors and a zero bias rather than nulls.
     */
    private String top = "";
    private String bottom = "";
    private String left = "";
    private String right = "";
    private Bias bias = new Bias();

    public String getTop() {
        return top;
    }

    public String getBottom() {
        return bottom;
    }

    public String getLeft() {
        return left;
    }

    public String getRight() {
        return right;
    }

    public Bias getBias() {
        return bias;
    }

    @Override
    public CaptionBgStickerConstraints deepCopy() {
        CaptionBgStickerConstraints copy = new CaptionBgStickerConstraints();
        copy.refreshData(this);
        return copy;
    }

    @Override
    public void refreshData(CaptionBgStickerConstraints other) {
        // A null source leaves this object unchanged.
        if (other == null) {
            return;
        }
        this.top = other.top;
        this.bottom = other.bottom;
        this.left = other.left;
        this.right = other.right;
        // A fresh Bias is always made, so the copy never shares its bias object with the source. A
        // null source bias leaves both offsets at zero.
        this.bias = new Bias();
        if (other.bias != null) {
            this.bias.h = other.bias.h;
            this.bias.v = other.bias.v;
        }
    }

    /** Horizontal and vertical offset of the sticker. */
    public static class Bias implements java.io.Serializable {
        private static final long serialVersionUID = 1L;
        private float h;
        private float v;

        public float getH() {
            return h;
        }

        public float getV() {
            return v;
        }
    }
}
