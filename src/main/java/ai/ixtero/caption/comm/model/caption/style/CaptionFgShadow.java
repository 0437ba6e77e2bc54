/*
 * Holds a shadow as a colour string, x and y offsets, a blur radius and a userSet flag. isEqual
 * compares all five fields, and deepCopy builds a new instance and fills it through refreshData.
 */
package ai.ixtero.caption.comm.model.caption.style;

import ai.ixtero.caption.comm.model.Copyable;

import android.text.TextUtils;

/**
 * Shadow of the caption text: colour, offset and blur radius (offsets and radius in text sizes).
 */
public class CaptionFgShadow implements Copyable<CaptionFgShadow> {
    private static final long serialVersionUID = 1L;

    private String shadowColor;
    private float dx;
    private float dy;
    private float radius;
    /**
     * The flag takes part in both equality and copying, so two shadows that differ only in this
     * flag are not equal.
     */
    private boolean userSet;

    public String getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(String shadowColor) {
        this.shadowColor = shadowColor;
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

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public boolean isUserSet() {
        return userSet;
    }

    public void setUserSet(boolean userSet) {
        this.userSet = userSet;
    }

    public boolean isEqual(CaptionFgShadow other) {
        // Colours are compared with TextUtils.equals, so two null colours count as equal. Floats
        // are compared exactly, so 0.1 and 0.10000001 differ. A null other is never equal.
        return other != null && TextUtils.equals(shadowColor, other.shadowColor) && dx == other.dx
                && dy == other.dy && radius == other.radius && userSet == other.userSet;
    }

    @Override
    public CaptionFgShadow deepCopy() {
        CaptionFgShadow copy = new CaptionFgShadow();
        copy.refreshData(this);
        return copy;
    }

    @Override
    public void refreshData(CaptionFgShadow other) {
        // A null source leaves this shadow unchanged.
        if (other == null) {
            return;
        }
        this.shadowColor = other.shadowColor;
        this.dx = other.dx;
        this.dy = other.dy;
        this.radius = other.radius;
        this.userSet = other.userSet;
    }
}
