/*
 * A float interval with closed and half-open membership tests. Nothing enforces min <= max, and
 * with min > max, or a NaN value, every test returns false.
 */
package ai.ixtero.caption.comm.widget;

public class FloatRange {
    public float min;
    public float max;

    public FloatRange(float min, float max) {
        this.min = min;
        this.max = max;
    }

    public boolean contains(float value) {
        return value <= this.max && value >= this.min;
    }

    public boolean containsLeftOpen(float value) {
        return value <= this.max && value > this.min;
    }

    public boolean containsRightOpen(float value) {
        return value < this.max && value >= this.min;
    }
}
