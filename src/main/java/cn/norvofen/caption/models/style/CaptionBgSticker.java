/*
 * Groups one background sticker's settings: the aboveFg flag plus three nested objects for
 * constraints, drawable and layout. Each nested object is held by reference and returned as
 * stored.
 */
package cn.norvofen.caption.models.style;

public class CaptionBgSticker {
    /**
     * Starts false when never set.
     */
    private boolean aboveFg;
    /**
     * These three start null, so readers must handle a sticker that lacks any of them.
     */
    private CaptionBgStickerConstraints constraints;
    private CaptionBgStickerDrawable drawable;
    private CaptionBgStickerLayout layout;

    public CaptionBgSticker() {
    }

    public CaptionBgStickerConstraints getConstraints() {
        return constraints;
    }

    public CaptionBgStickerDrawable getDrawable() {
        return drawable;
    }

    public CaptionBgStickerLayout getLayout() {
        return layout;
    }

    public boolean isAboveFg() {
        return aboveFg;
    }

    public void setAboveFg(boolean aboveFg) {
        this.aboveFg = aboveFg;
    }

    public void setConstraints(CaptionBgStickerConstraints constraints) {
        this.constraints = constraints;
    }

    public void setDrawable(CaptionBgStickerDrawable drawable) {
        this.drawable = drawable;
    }

    public void setLayout(CaptionBgStickerLayout layout) {
        this.layout = layout;
    }
}
