// Stand-in for the jaygoo RangeSeekBar library's thumb (com.jaygoo.widget.SeekBar), which is not
// served: written from the project's callers. A thumb keeps its position on the track (0..1), draws
// itself as a circle and, while it is dragged, its value in a bubble above it (L). The short member
// names L and D are the ones the project's FlipSeekBarThumb overrides and calls.
package com.jaygoo.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class SeekBar {
    final RangeSeekBar rangeSeekBar;
    final boolean isLeft;
    float percent;
    boolean showIndicator;
    private boolean visible = true;
    private final int size;
    private final int indicatorHeight;
    private final RectF bubble = new RectF();

    public SeekBar(RangeSeekBar rangeSeekBar, AttributeSet attrs, boolean isLeft) {
        this.rangeSeekBar = rangeSeekBar;
        this.isLeft = isLeft;
        this.percent = isLeft ? 0f : 1f;
        this.size = rangeSeekBar.dp(20);
        this.indicatorHeight = rangeSeekBar.dp(24);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    /** Width of the thumb; L draws in the thumb's own coordinates, 0..D() across. */
    public int D() {
        return size;
    }

    int getIndicatorHeight() {
        return indicatorHeight;
    }

    /** Draws the value bubble above the thumb, centred on x = D() / 2. */
    public void L(Canvas canvas, Paint paint, String text2Draw) {
        if (text2Draw == null) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(rangeSeekBar.dp(12));
        float textWidth = paint.measureText(text2Draw);
        float half = Math.max(textWidth / 2f + rangeSeekBar.dp(6), D() / 2f);
        float center = D() / 2f;
        bubble.set(center - half, -indicatorHeight, center + half, -rangeSeekBar.dp(2));
        paint.setColor(0xFF333740);
        canvas.drawRoundRect(bubble, rangeSeekBar.dp(4), rangeSeekBar.dp(4), paint);
        paint.setColor(Color.WHITE);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = bubble.centerY() - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(text2Draw, center - textWidth / 2f, baseline, paint);
    }

    /** Draws the thumb with its top left corner at (left, top), and its bubble while dragged. */
    void draw(Canvas canvas, Paint paint, float left, float top, String text) {
        int sc = canvas.save();
        canvas.translate(left, top);
        if (showIndicator) {
            L(canvas, paint, text);
        }
        float r = D() / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(r, r, r, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(rangeSeekBar.dp(2));
        paint.setColor(showIndicator ? 0xFF2F6BFF : 0xFF8E9099);
        canvas.drawCircle(r, r, r - rangeSeekBar.dp(1), paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.restoreToCount(sc);
    }
}
