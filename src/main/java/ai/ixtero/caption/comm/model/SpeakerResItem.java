/*
 * Pairs an index and an int icon value with a normal colour string and an effect colour string,
 * all given at construction and changeable later through setters.
 */
package ai.ixtero.caption.comm.model;

import java.io.Serializable;

public class SpeakerResItem implements Serializable {
    private String effectColor;
    private int icon;
    private int index;
    private String normalColor;

    /**
     * The only constructor, so each instance starts with all four values; mind the argument order
     * index, icon, normalColor, effectColor.
     */
    public SpeakerResItem(int index, int icon, String normalColor, String effectColor) {
        this.index = index;
        this.icon = icon;
        this.normalColor = normalColor;
        this.effectColor = effectColor;
    }

    public String getEffectColor() {
        return effectColor;
    }

    public int getIcon() {
        return icon;
    }

    public int getIndex() {
        return index;
    }

    public String getNormalColor() {
        return normalColor;
    }

    public void setEffectColor(String effectColor) {
        this.effectColor = effectColor;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setNormalColor(String normalColor) {
        this.normalColor = normalColor;
    }
}
