/*
 * Describes a sticker image: a file string, an int tile mode, and a tile start and end held as
 * doubles. All four are stored exactly as given.
 */
package cn.norvofen.caption.models.style;

public class CaptionBgStickerDrawable {
    private String file;
    private int tileMode;
    /**
     * No range checks or order checks link tileStart and tileEnd. Callers get back whatever was
     * set.
     */
    private double tileStart;
    private double tileEnd;

    public CaptionBgStickerDrawable() {
    }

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
}
