/*
 * Draws a row of circular dots, one per slide, and measures itself to fit exactly that row plus
 * padding. setTotalSlides sets the count and triggers a new layout; setCurrentSlide picks which
 * dot onDraw paints in full white, while the others are half transparent.
 */
package ai.ixtero.caption.main.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Dots under the home banner: one per slide, the current one drawn opaque.
 */
public class BannerIndicator extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float dotSize;
    public final float gap;
    public int totalSlides = 0;
    public int currentSlide = 0;

    public BannerIndicator(@NonNull Context context) {
        this(context, null);
    }

    public BannerIndicator(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        dotSize = 6 * density;
        gap = 6 * density;
    }

    public void setTotalSlides(int total) {
        // A negative count is treated as zero, and a current slide past the new end goes back to
        // the first dot.
        totalSlides = Math.max(total, 0);
        if (currentSlide >= totalSlides) {
            currentSlide = 0;
        }
        requestLayout();
        invalidate();
    }

    /** The dots move at once; animate is taken and not used. */
    public void setCurrentSlide(int position, boolean animate) {
        // Positions wrap around the slide count, so position 7 with 5 slides marks dot 2; with no
        // slides it stays 0.
        currentSlide = totalSlides > 0 ? position % totalSlides : 0;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With 3 slides, 6 dp dots and 6 dp gaps, the width is 3 * 6 + 2 * 6 = 30 dp, with no gap
        // after the last dot.
        int width = totalSlides > 0 ? (int) (totalSlides * dotSize + (totalSlides - 1) * gap) : 0;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) dotSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = dotSize / 2;
        float cy = getPaddingTop() + radius;
        for (int i = 0; i < totalSlides; i++) {
            paint.setColor(i == currentSlide ? Color.WHITE : 0x80FFFFFF);
            // Dot i is centred one radius in from the left padding and shifted by i dot-plus-gap
            // steps, so dot 0 is centred at 3 dp and dot 1 at 15 dp past the padding.
            canvas.drawCircle(getPaddingLeft() + radius + i * (dotSize + gap), cy, radius, paint);
        }
    }
}
