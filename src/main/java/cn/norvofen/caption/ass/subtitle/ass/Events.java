/*
 * Models one line of an ASS [Events] block and prints it in the field order of
 * ASSSub.EVENTS_FORMAT. DynamicLyricEffect builds one per karaoke unit with the three-argument
 * constructor and then copies layer, name, margins and effect from the source event through the
 * setters. ASSSub prints each one with toString.
 */
package cn.norvofen.caption.ass.subtitle.ass;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One ASS event; toString gives its "Dialogue:" line (text lines joined with \N). */
public class Events implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * This is the line's kind word, printed before the colon; the no-argument constructor leaves
     * it as Dialogue.
     */
    private String marked = "Dialogue";
    private int layer;
    private ASSTime time = new ASSTime();
    private String style = "Default";
    private String name = "";
    /**
     * Margins are kept and printed as text, exactly as set.
     */
    private String marginL = "0";
    private String marginR = "0";
    private String marginV = "0";
    private String effect = "";
    private List<String> textLines = new ArrayList<>();

    public Events() {
    }

    /**
     * Sets only the kind, time and text; every other field keeps its default, and the text list is
     * stored itself, not copied.
     */
    public Events(String marked, ASSTime time, List<String> texts) {
        this.marked = marked;
        this.time = time;
        this.textLines = texts;
    }

    public int getLayer() {
        return layer;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public ASSTime getTime() {
        return time;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMarginL() {
        return marginL;
    }

    public void setMarginL(String marginL) {
        this.marginL = marginL;
    }

    public String getMarginR() {
        return marginR;
    }

    public void setMarginR(String marginR) {
        this.marginR = marginR;
    }

    public String getMarginV() {
        return marginV;
    }

    public void setMarginV(String marginV) {
        this.marginV = marginV;
    }

    public String getEffect() {
        return effect;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    public List<String> getTextLines() {
        return textLines;
    }

    public void setTextLines(List<String> textLines) {
        this.textLines = textLines;
    }

    @Override
    public String toString() {
        // Text comes last, after nine commas, so it may hold commas while the other fields may
        // not. With start 12034 and end 15000 this gives "Dialogue:
        // 0,0:00:12.34,0:00:15.00,Default,,0,0,0,,text".
        return marked + ": " + layer + "," + ASSTime.format(time.getStart()) + "," + ASSTime.format(time.getEnd())
                + "," + style + "," + name + "," + marginL + "," + marginR + "," + marginV + "," + effect
                + "," + String.join("\\N", textLines);
    }
}
