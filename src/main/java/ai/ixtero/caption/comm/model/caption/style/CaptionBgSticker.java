/*
 * Describes one background sticker: whether it draws above the foreground, plus its drawable,
 * layout and constraints. Both deepCopy and refreshData duplicate the three parts through their
 * own deepCopy methods, so each sticker copy owns separate part objects.
 */
package ai.ixtero.caption.comm.model.caption.style;

import ai.ixtero.caption.comm.model.Copyable;

public class CaptionBgSticker implements Copyable<CaptionBgSticker> {
    private static final long serialVersionUID = 385773758978766456L;

    private boolean aboveFg;
    private CaptionBgStickerDrawable drawable;
    private CaptionBgStickerLayout layout;
    private CaptionBgStickerConstraints constraints;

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

    public void setConstraints(
        CaptionBgStickerConstraints constraints) {
        this.constraints = constraints;
    }

    public void setDrawable(CaptionBgStickerDrawable drawable) {
        this.drawable = drawable;
    }

    public void setLayout(CaptionBgStickerLayout layout) {
        this.layout = layout;
    }

    @Override
    public CaptionBgSticker deepCopy() {
        CaptionBgSticker entity = new CaptionBgSticker();
        entity.aboveFg = this.aboveFg;
        // Each of the three parts must be non-null here, since deepCopy is called on it directly.
        entity.drawable = this.drawable.deepCopy();
        entity.layout = this.layout.deepCopy();
        entity.constraints = this.constraints.deepCopy();
        return entity;
    }

    @Override
    public void refreshData(CaptionBgSticker entity) {
        if (entity == null) {
            return;
        }
        this.aboveFg = entity.aboveFg;
        // Parts are copied, not shared, so later edits to entity's drawable, layout or constraints
        // do not reach this sticker. Like deepCopy, this requires all three to be set on entity.
        this.drawable = entity.drawable.deepCopy();
        this.layout = entity.layout.deepCopy();
        this.constraints = entity.constraints.deepCopy();
    }
}
