/*
 * Image view that draws its image normally. While the enabled flag is false, it then covers the
 * whole canvas with black at alpha 0x70 so the image looks dimmed.
 */
package ai.ixtero.caption.comm.widget;

import androidx.annotation.Nullable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class MaskImageView extends AppCompatImageView {

    /**
     * This flag is separate from View's own enabled state. View.setEnabled never changes it; only
     * setEnable does.
     */
    public boolean enabled = true;

    public MaskImageView(Context context) {
        this(context, null);
    }

    public MaskImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!enabled) {
            canvas.drawColor(Color.parseColor("#70000000"));
        }
    }

    /**
     * There is no invalidate here, so the mask appears or clears only on the next redraw.
     */
    public void setEnable(boolean enabled) {
        this.enabled = enabled;
    }
}
