/*
 * Holds one caption effect's id, text color, background color and alpha as a serializable bean
 * with plain getters and setters.
 */
package ai.ixtero.caption.comm.model;

import java.io.Serializable;

public class CaptionEffectInfo implements Serializable {

    private int effectId;

    /**
     * Colors are kept as strings; this class does no parsing or format check.
     */
    private String color;

    private String backgroundColor;

    private float alpha;

    public void setEffectId(int effectId) {
        this.effectId = effectId;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public int getEffectId() {
        return effectId;
    }

    public String getColor() {
        return color;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public float getAlpha() {
        return alpha;
    }
}
