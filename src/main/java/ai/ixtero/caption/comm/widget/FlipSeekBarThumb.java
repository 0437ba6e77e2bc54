/*
 * Thumb for a RangeSeekBar that can mirror the output of the superclass L. setFlipped only sets
 * the flag, and each L call reads it, so a change applies from the next call.
 */
package ai.ixtero.caption.comm.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.jaygoo.widget.RangeSeekBar;
import com.jaygoo.widget.SeekBar;

public class FlipSeekBarThumb extends SeekBar {

    public boolean flipped = false;

    public FlipSeekBarThumb(RangeSeekBar rangeSeekBar, AttributeSet attrs, boolean isLeft) {
        super(rangeSeekBar, attrs, isLeft);
    }

    @Override
    public void L(Canvas canvas, Paint paint, String text2Draw) {
        if (this.flipped) {
            // Restoring to this save count keeps the mirror out of later drawing on the shared
            // canvas. scale(-1, 1, px, 0) maps each x to 2px - x, so with px 20, x 5 becomes 35.
            int saveCount = canvas.save();
            canvas.scale(-1, 1, this.D() / 2.0f, 0);
            super.L(canvas, paint, text2Draw);
            canvas.restoreToCount(saveCount);
        } else {
            super.L(canvas, paint, text2Draw);
        }
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }
}
