/*
 * Serializable holder for one word entry: a text field s, a highlight flag, and two string fields
 * bt and et, each read and written through a plain getter and setter with no checks.
 */
package ai.ixtero.caption.comm.effect.model;

import java.io.Serializable;

public class EffectWordItemModel implements Serializable {
    private String s;
    /**
     * Defaults to false until setHighlight runs; the accessors drop the is prefix, following the
     * JavaBean naming rule for boolean properties.
     */
    private boolean isHighlight;
    private String bt;
    private String et;

    public String getBt() {
        return bt;
    }

    public String getEt() {
        return et;
    }

    public String getS() {
        return s;
    }

    public boolean isHighlight() {
        return isHighlight;
    }

    public void setBt(String bt) {
        this.bt = bt;
    }

    public void setEt(String et) {
        this.et = et;
    }

    public void setHighlight(boolean highlight) {
        isHighlight = highlight;
    }

    public void setS(String s) {
        this.s = s;
    }
}
