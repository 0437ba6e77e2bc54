/*
 * Banner indicator that draws one rounded rectangle per page in a row starting at x = 0. The
 * current page is drawn wider and in the selected colour, and onMeasure sizes the view to fit that
 * row exactly. With one page or none, both methods stop after the superclass call, so nothing
 * extra is drawn and the superclass size stands.
 */
package ai.ixtero.caption.comm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.youth.banner.indicator.BaseIndicator;

public class RoundRectIndicator extends BaseIndicator {
    /**
     * A single rectangle object is reused for every page rather than allocated on each draw.
     */
    public RectF bounds = new RectF();

    public RoundRectIndicator(Context context) {
        this(context, null);
    }

    public RoundRectIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = this.config.getIndicatorSize();
        if (size <= 1)
            return;

        boolean isRTL = this.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;

        float left = 0;
        for (int i = 0; i < size; i++) {
            int current = this.config.getCurrentPosition();
            // In right-to-left layout the index is mirrored. For example, with 4 pages, page 0
            // lights the rightmost rectangle, index 3.
            if (isRTL)
                current = size - 1 - current;

            this.mPaint.setColor(
                    current == i ? this.config.getSelectedColor() : this.config.getNormalColor()
            );
            final int width = current == i ? this.config.getSelectedWidth() : this.config.getNormalWidth();
            this.bounds.set(left, 0, left + width, this.config.getHeight());

            // The next rectangle starts after this width plus the gap, the same sum that onMeasure
            // uses.
            left = left + (width + this.config.getIndicatorSpace());
            canvas.drawRoundRect(this.bounds, this.config.getRadius(), this.config.getRadius(), this.mPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int size = this.config.getIndicatorSize();
        if (size <= 1)
            return;

        // All rectangles but one are normal width. For example, 4 pages with gap 8, normal 10 and
        // selected 20 give 8*3 + 10*3 + 20 = 74.
        int width = (this.config.getIndicatorSpace() * (size - 1)) +
                (this.config.getNormalWidth() * (size - 1)) +
                this.config.getSelectedWidth();

        this.setMeasuredDimension(width, this.config.getHeight());
    }
}
