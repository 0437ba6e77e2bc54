/*
 * Describes one ASS style and prints it as a "Style:" line in FORMAT's field order, which ASSSub
 * writes under the [V4+ Styles] header. Fields start at the defaults below and each setter
 * replaces one. Primary and secondary colours are taken as ready ASS strings, while outline and
 * back colours are given as ints and formatted here.
 */
package cn.norvofen.caption.ass.subtitle.ass;

import java.util.Locale;

/** One "Style:" line of an ASS file's [V4+ Styles] block. */
public class V4Style {

    /**
     * Must list the same fields in the same order as toString prints them, because a reader
     * matches values to names by position.
     */
    public static final String FORMAT = "Format: Name, Fontname, Fontsize, PrimaryColour, SecondaryColour, OutlineColour, "
            + "BackColour, Bold, Italic, Underline, StrikeOut, ScaleX, ScaleY, Spacing, Angle, BorderStyle, Outline, "
            + "Shadow, Alignment, MarginL, MarginR, MarginV, Encoding";

    private String name = "Default";
    private String fontname = "Arial";
    private int fontsize = 20;
    private String primaryColour = "&H00FFFFFF";
    private String secondaryColour = "&H00FFFFFF";
    private String outlineColour = "&H00000000";
    private String backColour = "&H00000000";
    private boolean bold;
    private boolean italic;
    private boolean underline;
    private boolean strikeOut;
    private int scaleX = 100;
    private int scaleY = 100;
    private int spacing;
    private double angle;
    /**
     * In ASS, BorderStyle 1 draws an outline with a drop shadow, sized by the outline and shadow
     * fields below.
     */
    private int borderStyle = 1;
    private int outline;
    private int shadow;
    private int alignment = 2;
    private int marginL;
    private int marginR;
    private int marginV;
    private int encoding;

    /**
     * Prints an int as "&H" followed by eight uppercase hex digits in AABBGGRR order, so
     * 0x80000000 gives "&H80000000" and -1 gives "&HFFFFFFFF".
     */
    private static String colour(int abgr) {
        return String.format(Locale.US, "&H%08X", abgr);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFontname(String fontname) {
        this.fontname = fontname;
    }

    public void setFontsize(int fontsize) {
        this.fontsize = fontsize;
    }

    public void setPrimaryColour(String primaryColour) {
        this.primaryColour = primaryColour;
    }

    public void setSecondaryColour(String secondaryColour) {
        this.secondaryColour = secondaryColour;
    }

    /**
     * Stores the formatted string straight away, so toString prints "&H..." text rather than the
     * int.
     */
    public void setOutlineColor(int outlineColour) {
        this.outlineColour = colour(outlineColour);
    }

    public void setBackColour(int backColour) {
        this.backColour = colour(backColour);
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    public void setStrikeOut(boolean strikeOut) {
        this.strikeOut = strikeOut;
    }

    public void setScaleX(int scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(int scaleY) {
        this.scaleY = scaleY;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public void setAngle(double angle) {
        this.angle = angle;
    }

    public void setBorderStyle(int borderStyle) {
        this.borderStyle = borderStyle;
    }

    public void setOutline(int outline) {
        this.outline = outline;
    }

    public void setShadow(int shadow) {
        this.shadow = shadow;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setMarginL(int marginL) {
        this.marginL = marginL;
    }

    public void setMarginR(int marginR) {
        this.marginR = marginR;
    }

    public void setMarginV(int marginV) {
        this.marginV = marginV;
    }

    public void setEncoding(int encoding) {
        this.encoding = encoding;
    }

    @Override
    public String toString() {
        // Booleans print as -1 for on and 0 for off, as ASS expects. The angle uses Locale.US and
        // one decimal (0.0), so a locale's decimal comma cannot split the field.
        return "Style: " + name + "," + fontname + "," + fontsize + "," + primaryColour + "," + secondaryColour + ","
                + outlineColour + "," + backColour + "," + (bold ? -1 : 0) + "," + (italic ? -1 : 0) + ","
                + (underline ? -1 : 0) + "," + (strikeOut ? -1 : 0) + "," + scaleX + "," + scaleY + "," + spacing
                + "," + String.format(Locale.US, "%.1f", angle) + "," + borderStyle + "," + outline + "," + shadow
                + "," + alignment + "," + marginL + "," + marginR + "," + marginV + "," + encoding;
    }
}
