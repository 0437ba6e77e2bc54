/*
 * Mutable holder of caption styling values: font size and family, theme, margins, effect choice,
 * language, visibility, two colors and several effect ids. copyValuesFrom, equals and hashCode
 * each cover all twenty fields. So two configs are equal exactly when every field matches, and
 * after copyValuesFrom the target holds the same values as its source. Any new field has to be
 * added to all three methods, or copies and comparisons will quietly stop matching.
 */
package cn.norvofen.caption.models;

import java.util.Objects;

public class CaptionConfigEntity {
    private boolean emptyConfig;
    private float fontSize;
    private int fontSizeOnVideoWidth;
    private long fontFamilyId;
    /**
     * Starts non-null, so equals, which calls fontFamilyName.equals on this side, works on a fresh
     * instance. After setFontFamilyName(null), equals on this object throws NullPointerException.
     */
    private String fontFamilyName = "Alibaba PuHuiTi B";
    private int themeId;

    private boolean centerHorizontal;
    private double marginH;
    private double marginV;
    private double marginTop2Top;
    /**
     * Read and written through getEffectTypeId and setEffectTypeId, not through accessors named
     * after the field.
     */
    private int effectId = 0;
    private int lang;
    /**
     * Read by isShown() and written by setShown.
     */
    private boolean isShown;

    private int colorTop;
    private int colorBottom;
    private int karaokeId;

    private int musicalColor;
    private int musicalDownColor;
    private int musicalId;

    private int dynamicLyricId;

    /**
     * Copies every field one by one, including isShown, lang and all the effect ids, so this
     * object ends with exactly the values of another. The argument must not be null. The name
     * String is shared rather than duplicated, which causes no trouble because strings are
     * immutable.
     */
    public void copyValuesFrom(CaptionConfigEntity another) {
        this.centerHorizontal = another.centerHorizontal;
        this.colorBottom = another.colorBottom;
        this.colorTop = another.colorTop;
        this.effectId = another.effectId;
        this.musicalColor = another.musicalColor;
        this.musicalDownColor = another.musicalDownColor;
        this.musicalId = another.musicalId;
        this.karaokeId = another.karaokeId;
        this.dynamicLyricId = another.dynamicLyricId;
        this.emptyConfig = another.emptyConfig;
        this.fontFamilyId = another.fontFamilyId;
        this.fontFamilyName = another.fontFamilyName;
        this.fontSize = another.fontSize;
        this.fontSizeOnVideoWidth = another.fontSizeOnVideoWidth;
        this.isShown = another.isShown;
        this.lang = another.lang;
        this.marginH = another.marginH;
        this.marginTop2Top = another.marginTop2Top;
        this.marginV = another.marginV;
        this.themeId = another.themeId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Using getClass instead of instanceof means a subclass instance never equals a plain
        // CaptionConfigEntity, even when every value is the same.
        if (o == null || getClass() != o.getClass()) return false;
        CaptionConfigEntity config = (CaptionConfigEntity) o;
        // Float.compare and Double.compare treat NaN as equal to itself and 0.0 as different from
        // -0.0, which matches how the boxed values hash. The name is compared last through this
        // side's String.equals: a null name on the other side just gives false.
        return emptyConfig == config.emptyConfig &&
                Float.compare(config.fontSize, fontSize) == 0 &&
                fontSizeOnVideoWidth == config.fontSizeOnVideoWidth &&
                fontFamilyId == config.fontFamilyId &&
                themeId == config.themeId &&
                centerHorizontal == config.centerHorizontal &&
                Double.compare(config.marginH, marginH) == 0 &&
                Double.compare(config.marginV, marginV) == 0 &&
                Double.compare(config.marginTop2Top, marginTop2Top) == 0 &&
                effectId == config.effectId &&
                lang == config.lang &&
                isShown == config.isShown &&
                colorTop == config.colorTop &&
                colorBottom == config.colorBottom &&
                karaokeId == config.karaokeId &&
                musicalColor == config.musicalColor &&
                musicalDownColor == config.musicalDownColor &&
                musicalId == config.musicalId &&
                dynamicLyricId == config.dynamicLyricId &&
                fontFamilyName.equals(config.fontFamilyName);
    }

    public int getColorBottom() {
        return colorBottom;
    }

    public int getColorTop() {
        return colorTop;
    }

    public int getDynamicLyricId() {
        return dynamicLyricId;
    }

    /**
     * Returns effectId. The getter and the field have different names.
     */
    public int getEffectTypeId() {
        return effectId;
    }

    public long getFontFamilyId() {
        return fontFamilyId;
    }

    public String getFontFamilyName() {
        return fontFamilyName;
    }

    public float getFontSize() {
        return fontSize;
    }

    public int getFontSizeOnVideoWidth() {
        return fontSizeOnVideoWidth;
    }

    public int getKaraokeId() {
        return karaokeId;
    }

    public int getLang() {
        return lang;
    }

    public double getMarginH() {
        return marginH;
    }

    public double getMarginTop2Top() {
        return marginTop2Top;
    }

    public double getMarginV() {
        return marginV;
    }

    public int getMusicalColor() {
        return musicalColor;
    }

    public int getMusicalDownColor() {
        return musicalDownColor;
    }

    public int getMusicalId() {
        return musicalId;
    }

    public int getThemeId() {
        return themeId;
    }

    @Override
    public int hashCode() {
        // Hashes the same twenty fields that equals compares, so equal configs always get equal
        // hashes. The primitives are boxed on each call, and a null fontFamilyName counts as zero.
        return Objects.hash(emptyConfig, fontSize, fontSizeOnVideoWidth, fontFamilyId, fontFamilyName, themeId, centerHorizontal, marginH, marginV, marginTop2Top, effectId, lang, isShown, colorTop, colorBottom, karaokeId, musicalColor, musicalDownColor, musicalId, dynamicLyricId);
    }

    public boolean isCenterHorizontal() {
        return centerHorizontal;
    }

    public boolean isEmptyConfig() {
        return emptyConfig;
    }

    public boolean isShown() {
        return isShown;
    }

    public void setCenterHorizontal(boolean centerHorizontal) {
        this.centerHorizontal = centerHorizontal;
    }

    public void setColorBottom(int colorBottom) {
        this.colorBottom = colorBottom;
    }

    public void setColorTop(int colorTop) {
        this.colorTop = colorTop;
    }

    public void setDynamicLyricId(int dynamicLyricId) {
        this.dynamicLyricId = dynamicLyricId;
    }

    public void setEffectTypeId(int effectTypeId) {
        this.effectId = effectTypeId;
    }

    public void setEmptyConfig(boolean emptyConfig) {
        this.emptyConfig = emptyConfig;
    }

    public void setFontFamilyId(long fontFamilyId) {
        this.fontFamilyId = fontFamilyId;
    }

    public void setFontFamilyName(String fontFamilyName) {
        this.fontFamilyName = fontFamilyName;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public void setFontSizeOnVideoWidth(int fontSizeOnVideoWidth) {
        this.fontSizeOnVideoWidth = fontSizeOnVideoWidth;
    }

    public void setKaraokeId(int karaokeId) {
        this.karaokeId = karaokeId;
    }

    public void setLang(int lang) {
        this.lang = lang;
    }

    public void setMarginH(double marginH) {
        this.marginH = marginH;
    }

    public void setMarginTop2Top(double marginTop2Top) {
        this.marginTop2Top = marginTop2Top;
    }

    public void setMarginV(double marginV) {
        this.marginV = marginV;
    }

    public void setMusicalColor(int musicalColor) {
        this.musicalColor = musicalColor;
    }

    public void setMusicalDownColor(int musicalDownColor) {
        this.musicalDownColor = musicalDownColor;
    }

    public void setMusicalId(int musicalId) {
        this.musicalId = musicalId;
    }

    public void setShown(boolean shown) {
        isShown = shown;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }
}
