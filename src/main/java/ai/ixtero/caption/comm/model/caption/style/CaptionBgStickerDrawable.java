/*
 * Holds the image file and tiling settings of a background sticker. Its fields are a String and
 * primitive values, so deepCopy and refreshData copy them one by one, and a copy shares no mutable
 * state with its source.
 */
package ai.ixtero.caption.comm.model.caption.style;

import ai.ixtero.caption.comm.model.Copyable;

public class CaptionBgStickerDrawable implements Copyable<CaptionBgStickerDrawable> {
    private static final long serialVersionUID = -9094310960951321772L;

    private String file;
    private int tileMode;
    private double tileStart;
    private double tileEnd;

    public String getFile() {
        return file;
    }

    public double getTileEnd() {
        return tileEnd;
    }

    public int getTileMode() {
        return tileMode;
    }

    public double getTileStart() {
        return tileStart;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setTileEnd(double tileEnd) {
        this.tileEnd = tileEnd;
    }

    public void setTileMode(int tileMode) {
        this.tileMode = tileMode;
    }

    public void setTileStart(double tileStart) {
        this.tileStart = tileStart;
    }

    @Override
    public CaptionBgStickerDrawable deepCopy() {
        CaptionBgStickerDrawable entity = new CaptionBgStickerDrawable();
        entity.file = this.file;
        entity.tileMode = this.tileMode;
        entity.tileStart = this.tileStart;
        entity.tileEnd = this.tileEnd;
        return entity;
    }

    @Override
    public void refreshData(CaptionBgStickerDrawable entity) {
        // A null entity leaves the current file and tile settings unchanged.
        if (entity == null) {
            return;
        }
        // Every field is overwritten, so nothing from the previous state remains after a non-null
        // refresh.
        this.file = entity.file;
        this.tileMode = entity.tileMode;
        this.tileStart = entity.tileStart;
        this.tileEnd = entity.tileEnd;
    }
}
