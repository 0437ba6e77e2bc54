/*
 * Holds one foreground highlight setting: a color string, a list of Integer indexes, a float named
 * random and an int type.
 */
package cn.norvofen.caption.models.style;

import java.util.List;

public class CaptionFgHighlightText {
    private String color;
    private List<Integer> index;
    private float random;
    private int type;

    public CaptionFgHighlightText() {
    }

    public String getColor() {
        return color;
    }

    /**
     * getIndex and setIndex use a raw List while the field is List<Integer>. The compiler
     * therefore checks no element type at these calls.
     */
    public List getIndex() {
        return index;
    }

    public float getRandom() {
        return random;
    }

    public int getType() {
        return type;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setIndex(List index) {
        this.index = index;
    }

    public void setRandom(float random) {
        this.random = random;
    }

    public void setType(int type) {
        this.type = type;
    }
}
