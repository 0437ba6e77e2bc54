/*
 * Describes a whole caption render job as a serializable tree. The top level holds the playResX
 * and playResY resolution, effectId, lang, a row limit and a list of Sentence objects. Each
 * Sentence carries its own WordStyle, a WordTextSize, an Elements group and a list of UnitWord
 * entries with per-character indices, widths and highlight data. All classes are plain mutable
 * beans whose getters and setters only read and write fields, so the tree's shape comes from field
 * types alone. The nested Elements, CustomDecoration and CustomText are distinct from the
 * same-named classes in EffectConfigItem, so imports must name the right outer class.
 */
package ai.ixtero.caption.comm.model;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("unused")
public class EffectJsModel implements Serializable {
    /**
     * appVersion, version and platform are three unrelated ints; each reads 0 until set, and none
     * is checked against the others.
     */
    private int appVersion;
    private long effectId;
    /**
     * lang is a long here, set and read as given with no lookup or range check.
     */
    private long lang;
    /**
     * Defaults to 0, and nothing here requires a positive value, so consumers must decide what 0
     * or a negative count means.
     */
    private int maxRowCountPerFrame;
    private int platform;
    /**
     * playResX and playResY are stored apart from every WordTextSize in the tree, and nothing
     * checks that text sizes fit inside this resolution.
     */
    private int playResX;
    private int playResY;
    /**
     * The list reference is stored and returned as is, with no copy and no sorting, and it stays
     * null until set; each Sentence's seq is a separate field that nothing checks against its
     * position in this list.
     */
    private List<Sentence> sentences;
    private int version;

    public int getAppVersion() {
        return appVersion;
    }

    public long getEffectId() {
        return effectId;
    }

    public long getLang() {
        return lang;
    }

    public int getMaxRowCountPerFrame() {
        return maxRowCountPerFrame;
    }

    public int getPlatform() {
        return platform;
    }

    public int getPlayResX() {
        return playResX;
    }

    public int getPlayResY() {
        return playResY;
    }

    public List<Sentence> getSentences() {
        return sentences;
    }

    public int getVersion() {
        return version;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public void setEffectId(long effectId) {
        this.effectId = effectId;
    }

    public void setLang(long lang) {
        this.lang = lang;
    }

    public void setMaxRowCountPerFrame(int maxRowCountPerFrame) {
        this.maxRowCountPerFrame = maxRowCountPerFrame;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setPlayResX(int playResX) {
        this.playResX = playResX;
    }

    public void setPlayResY(int playResY) {
        this.playResY = playResY;
    }

    public void setSentences(List<Sentence> sentences) {
        this.sentences = sentences;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * One caption line. Its text, timing strings, style and per-character entries are independent
     * fields, so any agreement between s and the characters in charList is left to whoever fills
     * them.
     */
    public static class Sentence implements Serializable{
        /**
         * bt, et and s are strings held exactly as given, with no parsing, so comparing or
         * ordering sentences by them is up to the reader.
         */
        private String bt;
        /**
         * characterIndex and wordIndex values inside each UnitWord are not checked against their
         * position in this list, and the list is shared by reference with whoever set it.
         */
        private List<UnitWord> charList;
        private Elements elements;
        private String et;
        private String s;
        private int seq;
        /**
         * Each Sentence holds its own WordStyle reference, so passing one WordStyle to several
         * setStyle calls makes those sentences share it and see each other's later changes.
         */
        private WordStyle style;
        private WordTextSize textSize;

        public String getBt() {
            return bt;
        }

        public List<UnitWord> getCharList() {
            return charList;
        }

        public Elements getElements() {
            return elements;
        }

        public String getEt() {
            return et;
        }

        public String getS() {
            return s;
        }

        public int getSeq() {
            return seq;
        }

        public WordStyle getStyle() {
            return style;
        }

        public WordTextSize getTextSize() {
            return textSize;
        }

        public void setBt(String bt) {
            this.bt = bt;
        }

        public void setCharList(List<UnitWord> charList) {
            this.charList = charList;
        }

        public void setElements(Elements elements) {
            this.elements = elements;
        }

        public void setEt(String et) {
            this.et = et;
        }

        public void setS(String s) {
            this.s = s;
        }

        public void setSeq(int seq) {
            this.seq = seq;
        }

        public void setStyle(WordStyle style) {
            this.style = style;
        }

        public void setTextSize(WordTextSize textSize) {
            this.textSize = textSize;
        }
    }

    /**
     * This Elements has only decoration and custom text, with no customImage or drawSticker like
     * EffectConfigItem.Elements, so filling it from a config needs field-by-field copying.
     */
    public static class Elements implements Serializable {
        private CustomDecoration customDecoration;
        private CustomText customText;

        public CustomDecoration getCustomDecoration() {
            return customDecoration;
        }

        public CustomText getCustomText() {
            return customText;
        }

        public void setCustomDecoration(CustomDecoration customDecoration) {
            this.customDecoration = customDecoration;
        }

        public void setCustomText(CustomText customText) {
            this.customText = customText;
        }
    }

    /**
     * Width and height floats that default to 0f. Sentence, CustomText and UnitWord all point to
     * this one type, and setters store the reference, so a single instance given to two holders is
     * changed in both.
     */
    public static class WordTextSize implements Serializable{
        private float height;
        private float width;

        public float getHeight() {
            return height;
        }

        public float getWidth() {
            return width;
        }

        public void setHeight(float height) {
            this.height = height;
        }

        public void setWidth(float width) {
            this.width = width;
        }

    }

    public static class CustomDecoration implements Serializable {
        private String color;

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }

    /**
     * Where EffectConfigItem.CustomText keeps a float textSizeScaleFactor, this one keeps a
     * WordTextSize, and nothing here converts between the two.
     */
    public static class CustomText implements Serializable {
        private String text;
        private String textColor;
        private WordTextSize textSize;

        public String getText() {
            return text;
        }

        public String getTextColor() {
            return textColor;
        }

        public WordTextSize getTextSize() {
            return textSize;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTextColor(String textColor) {
            this.textColor = textColor;
        }

        public void setTextSize(WordTextSize textSize) {
            this.textSize = textSize;
        }
    }

    /**
     * Per-character entry in a sentence; every field is independent, and no setter derives or
     * checks one value from another.
     */
    public static class UnitWord implements Serializable{
        private int breakType;
        private String bt;
        /**
         * characterIndex, wordIndex and wordLastCharacterIndex are three ints with no enforced
         * relation, for example nothing stops characterIndex from exceeding
         * wordLastCharacterIndex.
         */
        private int characterIndex;
        private String et;
        /**
         * highlight and highlightColor are kept apart, so a color set while highlight is false is
         * stored and returned unchanged.
         */
        private boolean highlight;
        private String highlightColor;
        private String s;
        /**
         * superSize is an int code read and written as given, defaulting to 0.
         */
        private int superSize;
        private WordTextSize textSize;
        private int wordIndex;
        private int wordLastCharacterIndex;
        /**
         * wordWidth is its own float and is not computed from textSize's width, so the two can
         * disagree unless the producer keeps them in step.
         */
        private float wordWidth;

        public int getBreakType() {
            return breakType;
        }

        public String getBt() {
            return bt;
        }

        public int getCharacterIndex() {
            return characterIndex;
        }

        public String getEt() {
            return et;
        }


        public String getHighlightColor() {
            return highlightColor;
        }

        public String getS() {
            return s;
        }

        public int getSuperSize() {
            return superSize;
        }

        public WordTextSize getTextSize() {
            return textSize;
        }

        public int getWordIndex() {
            return wordIndex;
        }

        public int getWordLastCharacterIndex() {
            return wordLastCharacterIndex;
        }

        public float getWordWidth() {
            return wordWidth;
        }

        public boolean isHighlight() {
            return highlight;
        }

        public void setBreakType(int breakType) {
            this.breakType = breakType;
        }

        public void setBt(String bt) {
            this.bt = bt;
        }

        public void setCharacterIndex(int characterIndex) {
            this.characterIndex = characterIndex;
        }

        public void setEt(String et) {
            this.et = et;
        }

        public void setHighlight(boolean highlight) {
            this.highlight = highlight;
        }

        public void setHighlightColor(String highlightColor) {
            this.highlightColor = highlightColor;
        }

        public void setS(String s) {
            this.s = s;
        }

        public void setSuperSize(int superSize) {
            this.superSize = superSize;
        }

        public void setTextSize(WordTextSize textSize) {
            this.textSize = textSize;
        }

        public void setWordIndex(int wordIndex) {
            this.wordIndex = wordIndex;
        }

        public void setWordLastCharacterIndex(int wordLastCharacterIndex) {
            this.wordLastCharacterIndex = wordLastCharacterIndex;
        }

        public void setWordWidth(float wordWidth) {
            this.wordWidth = wordWidth;
        }
    }


    /**
     * Style values stored per sentence. Switches such as bold, italic, underline, strikeout and
     * uppercase are ints here rather than booleans, and fontSize is a float, so filling this from
     * EffectConfigItem's boolean uppercase and int fontSize needs explicit conversion.
     */
    public static class WordStyle implements Serializable{
        /**
         * activeColors and the four numbered highlight colors are independent, and setting the
         * list does not fill highlightColor1 through highlightColor4.
         */
        private List<String> activeColors;
        private int alignment;
        private String backColor;
        private int bold;
        private float contentWidth;
        /**
         * TextMetrics carries no import, so Java resolves it from this same package; the field is
         * null until setFontMetrics is called.
         */
        private TextMetrics fontMetrics;
        private String fontName;
        private float fontSize;
        private String highlightColor1;
        private String highlightColor2;
        private String highlightColor3;
        private String highlightColor4;
        private int italic;
        /**
         * letterSpacing, lineSpacing, marginL and marginV are whole-number ints, unlike the float
         * outline and shadow values below, so fractional spacing cannot be stored here.
         */
        private int letterSpacing;
        private int lineSpacing;
        private int marginL;
        private int marginV;
        private String outlineColor;
        private float outlineWidth;
        private String primaryColor;
        private String secondaryColor;
        /**
         * segmentType is an int code kept as given with a default of 0.
         */
        private int segmentType;
        private float shadowBlurRadius;
        private float shadowOffsetX;
        private float shadowOffsetY;
        private int strikeout;
        private int textAlignment;
        private int underline;
        private int uppercase;

        public List<String> getActiveColors() {
            return activeColors;
        }

        public int getAlignment() {
            return alignment;
        }

        public String getBackColor() {
            return backColor;
        }

        public int getBold() {
            return bold;
        }

        public float getContentWidth() {
            return contentWidth;
        }

        public TextMetrics getFontMetrics() {
            return fontMetrics;
        }

        public String getFontName() {
            return fontName;
        }

        public float getFontSize() {
            return fontSize;
        }

        public String getHighlightColor1() {
            return highlightColor1;
        }

        public String getHighlightColor2() {
            return highlightColor2;
        }

        public String getHighlightColor3() {
            return highlightColor3;
        }

        public String getHighlightColor4() {
            return highlightColor4;
        }

        public int getItalic() {
            return italic;
        }

        public int getLetterSpacing() {
            return letterSpacing;
        }

        public int getLineSpacing() {
            return lineSpacing;
        }

        public int getMarginL() {
            return marginL;
        }

        public int getMarginV() {
            return marginV;
        }

        public String getOutlineColor() {
            return outlineColor;
        }

        public float getOutlineWidth() {
            return outlineWidth;
        }

        public String getPrimaryColor() {
            return primaryColor;
        }

        public String getSecondaryColor() {
            return secondaryColor;
        }

        public int getSegmentType() {
            return segmentType;
        }

        public float getShadowBlurRadius() {
            return shadowBlurRadius;
        }

        public float getShadowOffsetX() {
            return shadowOffsetX;
        }

        public float getShadowOffsetY() {
            return shadowOffsetY;
        }

        public int getStrikeout() {
            return strikeout;
        }

        public int getTextAlignment() {
            return textAlignment;
        }

        public int getUnderline() {
            return underline;
        }

        public int getUppercase() {
            return uppercase;
        }

        public void setActiveColors(List<String> activeColors) {
            this.activeColors = activeColors;
        }

        public void setAlignment(int alignment) {
            this.alignment = alignment;
        }

        public void setBackColor(String backColor) {
            this.backColor = backColor;
        }

        public void setBold(int bold) {
            this.bold = bold;
        }

        public void setContentWidth(float contentWidth) {
            this.contentWidth = contentWidth;
        }

        public void setFontMetrics(TextMetrics fontMetrics) {
            this.fontMetrics = fontMetrics;
        }

        public void setFontName(String fontName) {
            this.fontName = fontName;
        }

        public void setFontSize(float fontSize) {
            this.fontSize = fontSize;
        }

        public void setHighlightColor1(String highlightColor1) {
            this.highlightColor1 = highlightColor1;
        }

        public void setHighlightColor2(String highlightColor2) {
            this.highlightColor2 = highlightColor2;
        }

        public void setHighlightColor3(String highlightColor3) {
            this.highlightColor3 = highlightColor3;
        }

        public void setHighlightColor4(String highlightColor4) {
            this.highlightColor4 = highlightColor4;
        }

        public void setItalic(int italic) {
            this.italic = italic;
        }

        public void setLetterSpacing(int letterSpacing) {
            this.letterSpacing = letterSpacing;
        }

        public void setLineSpacing(int lineSpacing) {
            this.lineSpacing = lineSpacing;
        }

        public void setMarginL(int marginL) {
            this.marginL = marginL;
        }

        public void setMarginV(int marginV) {
            this.marginV = marginV;
        }

        public void setOutlineColor(String outlineColor) {
            this.outlineColor = outlineColor;
        }

        public void setOutlineWidth(float outlineWidth) {
            this.outlineWidth = outlineWidth;
        }

        public void setPrimaryColor(String primaryColor) {
            this.primaryColor = primaryColor;
        }

        public void setSecondaryColor(String secondaryColor) {
            this.secondaryColor = secondaryColor;
        }

        public void setSegmentType(int segmentType) {
            this.segmentType = segmentType;
        }

        public void setShadowBlurRadius(float shadowBlurRadius) {
            this.shadowBlurRadius = shadowBlurRadius;
        }

        public void setShadowOffsetX(float shadowOffsetX) {
            this.shadowOffsetX = shadowOffsetX;
        }

        public void setShadowOffsetY(float shadowOffsetY) {
            this.shadowOffsetY = shadowOffsetY;
        }

        public void setStrikeout(int strikeout) {
            this.strikeout = strikeout;
        }

        public void setTextAlignment(int textAlignment) {
            this.textAlignment = textAlignment;
        }

        public void setUnderline(int underline) {
            this.underline = underline;
        }

        public void setUppercase(int uppercase) {
            this.uppercase = uppercase;
        }
    }

}
