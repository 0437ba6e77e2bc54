/*
 * One stroke layer made of a width, x and y offsets and a colour string. Unlike the other style
 * parts, deepCopy calls the four-argument constructor directly, so a new field must be added to
 * the constructor, deepCopy, refreshData and isEqual alike.
 */
package ai.ixtero.caption.comm.model.caption.style;

import ai.ixtero.caption.comm.model.Copyable;

import android.text.TextUtils;

/**
 * One stroke drawn under the caption text: width and offset (in text sizes) and colour.
 */
public class CaptionFgStrokeLayer implements Copyable<CaptionFgStrokeLayer> {
    private static final long serialVersionUID = 1L;

    private float strokeWidth;
    private float dx;
    private float dy;
    private String textColor;

    /**
     * The empty constructor leaves every number at zero and the colour null, which is the state
     * refreshData then fills.
     */
    public CaptionFgStrokeLayer() {
    }

    public CaptionFgStrokeLayer(float strokeWidth, float dx, float dy, String textColor) {
        this.strokeWidth = strokeWidth;
        this.dx = dx;
        this.dy = dy;
        this.textColor = textColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public float getDx() {
        return dx;
    }

    public void setDx(float dx) {
        this.dx = dx;
    }

    public float getDy() {
        return dy;
    }

    public void setDy(float dy) {
        this.dy = dy;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public boolean isEqual(CaptionFgStrokeLayer other) {
        // Floats are compared exactly and colours with TextUtils.equals, so two layers with null
        // colours and equal numbers are equal. A null other is never equal.
        return other != null && strokeWidth == other.strokeWidth && dx == other.dx && dy == other.dy
                && TextUtils.equals(textColor, other.textColor);
    }

    @Override
    public CaptionFgStrokeLayer deepCopy() {
        return new CaptionFgStrokeLayer(strokeWidth, dx, dy, textColor);
    }

    @Override
    public void refreshData(CaptionFgStrokeLayer other) {
        // A null source leaves this layer unchanged.
        if (other == null) {
            return;
        }
        this.strokeWidth = other.strokeWidth;
        this.dx = other.dx;
        this.dy = other.dy;
        this.textColor = other.textColor;
    }
}
