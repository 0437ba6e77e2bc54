/*
 * Describes one target language: a numeric id, a name and display name, an OCR support flag, two
 * VIP flags, a default font id and an array of font ids. Every accessor stores or returns its
 * value unchanged.
 */
package cn.norvofen.caption.models.style;

public class DstLang {
    private int id;
    private String name;
    private String displayName;
    private boolean supportOcr;
    /**
     * The field names keep the is prefix. Their getters are isVipTrans and isVipReco, and their
     * setters are setVipTrans and setVipReco.
     */
    private boolean isVipTrans;
    private boolean isVipReco;
    /**
     * Held as an int, while the entries of fonts are longs.
     */
    private int defaultFontID;
    /**
     * Null until set. getFonts and setFonts pass the array itself, so writing to a returned array
     * changes this object.
     */
    private long[] fonts;

    public DstLang() {
    }

    public int getDefaultFontID() {
        return defaultFontID;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long[] getFonts() {
        return fonts;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSupportOcr() {
        return supportOcr;
    }

    public boolean isVipReco() {
        return isVipReco;
    }

    public boolean isVipTrans() {
        return isVipTrans;
    }

    public void setDefaultFontID(int defaultFontID) {
        this.defaultFontID = defaultFontID;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setFonts(long[] fonts) {
        this.fonts = fonts;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSupportOcr(boolean supportOcr) {
        this.supportOcr = supportOcr;
    }

    public void setVipReco(boolean vipReco) {
        isVipReco = vipReco;
    }

    public void setVipTrans(boolean vipTrans) {
        isVipTrans = vipTrans;
    }
}
