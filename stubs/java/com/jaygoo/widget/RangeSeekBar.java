// Stand-in for the jaygoo RangeSeekBar library's view (com.jaygoo.widget.RangeSeekBar), which is not
// served: written from the project's callers. A track with one thumb (single mode) or two (range
// mode) over the range 0..100; setProgress and touch drags move the thumbs, and the values are
// reported to the OnRangeChangedListener. The thumbs are kept in the fields C0 (left) and D0 (right):
// the project's BpRangeSeekBar replaces them under these names by reflection.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.DecimalFormat;

/**
 * Holds the two thumbs on one track and lays the track out from the thumb size, indicator height
 * and padding; a touch picks the nearer visible thumb, drags it and reports each move to the
 * listener.
 */
public class RangeSeekBar extends View {
    private static final int MODE_SINGLE = 1;

    private SeekBar C0;
    private SeekBar D0;
    /**
     * In this stub the mode is always single and the range always 0..100, and no XML attribute is
     * read for them; the library's view takes its mode and range from its attributes and can
     * change the range at run time.
     */
    private final int seekBarMode = MODE_SINGLE;
    private final float minProgress = 0f;
    private final float maxProgress = 100f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private OnRangeChangedListener listener;
    private CharSequence[] tickMarkTextArray;
    private DecimalFormat indicatorTextDecimalFormat;
    private String indicatorTextStringFormat;
    private SeekBar touching;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        C0 = new SeekBar(this, attrs, true);
        D0 = new SeekBar(this, attrs, false);
        D0.setVisible(seekBarMode != MODE_SINGLE);
    }

    int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public SeekBar getLeftSeekBar() {
        return C0;
    }

    public SeekBar getRightSeekBar() {
        return D0;
    }

    public int getSeekBarMode() {
        return seekBarMode;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    /** Moves the left thumb to value (clamped to the range) and reports it as not from the user. */
    public void setProgress(float value) {
        float p = toPercent(value);
        if (seekBarMode != MODE_SINGLE && p > D0.percent) {
            p = D0.percent;
        }
        C0.percent = p;
        invalidate();
        notifyRangeChanged(false);
    }

    public void setIndicatorTextDecimalFormat(String formatPattern) {
        indicatorTextDecimalFormat = new DecimalFormat(formatPattern);
    }

    public void setIndicatorTextStringFormat(String format) {
        indicatorTextStringFormat = format;
    }

    public void setTickMarkTextArray(CharSequence[] textArray) {
        tickMarkTextArray = textArray;
        requestLayout();
    }

    private float toPercent(float value) {
        float p = (value - minProgress) / (maxProgress - minProgress);
        return Math.max(0f, Math.min(1f, p));
    }

    private float valueOf(SeekBar seekBar) {
        return minProgress + seekBar.percent * (maxProgress - minProgress);
    }

    private void notifyRangeChanged(boolean isFromUser) {
        if (listener != null) {
            listener.onRangeChanged(this, valueOf(C0), valueOf(D0), isFromUser);
        }
    }

    private String indicatorText(SeekBar seekBar) {
        float value = valueOf(seekBar);
        String text = indicatorTextDecimalFormat != null
                ? indicatorTextDecimalFormat.format(value) : String.valueOf(value);
        return indicatorTextStringFormat != null ? String.format(indicatorTextStringFormat, text) : text;
    }

    private float thumbSize() {
        return Math.max(C0.D(), D0.D());
    }

    private float tickTextHeight() {
        return tickMarkTextArray != null && tickMarkTextArray.length > 0 ? dp(18) : 0;
    }

    private void layoutTrack() {
        float size = thumbSize();
        float top = getPaddingTop() + C0.getIndicatorHeight();
        float centerY = top + size / 2f;
        float h = dp(4) / 2f;
        track.set(getPaddingLeft() + size / 2f, centerY - h,
                getWidth() - getPaddingRight() - size / 2f, centerY + h);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(dp(200) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = Math.round(getPaddingTop() + C0.getIndicatorHeight() + thumbSize()
                + tickTextHeight() + getPaddingBottom());
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        layoutTrack();
        drawProgressBar(canvas, paint);
        drawTickMark(canvas, paint);
        drawSeekBar(canvas);
    }

    /** Draws the track and, in the accent colour, the selected part of it. */
    public void drawProgressBar(Canvas canvas, Paint paint) {
        float r = track.height() / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFD5D7DD);
        canvas.drawRoundRect(track, r, r, paint);
        float from = seekBarMode == MODE_SINGLE ? 0f : C0.percent;
        float to = seekBarMode == MODE_SINGLE ? C0.percent : D0.percent;
        RectF selected = new RectF(track.left + track.width() * from, track.top,
                track.left + track.width() * to, track.bottom);
        paint.setColor(0xFF2F6BFF);
        canvas.drawRoundRect(selected, r, r, paint);
    }

    private void drawTickMark(Canvas canvas, Paint paint) {
        if (tickMarkTextArray == null || tickMarkTextArray.length == 0) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF5A5D66);
        paint.setTextSize(dp(12));
        float baseline = track.centerY() + thumbSize() / 2f + dp(14);
        int last = tickMarkTextArray.length - 1;
        for (int i = 0; i <= last; i++) {
            String text = String.valueOf(tickMarkTextArray[i]);
            float x = track.left + (last == 0 ? 0f : track.width() * i / last);
            canvas.drawText(text, x - paint.measureText(text) / 2f, baseline, paint);
        }
    }

    /** Draws the visible thumbs at their positions on the track. */
    public void drawSeekBar(Canvas canvas) {
        drawThumb(canvas, C0);
        drawThumb(canvas, D0);
    }

    private void drawThumb(Canvas canvas, SeekBar seekBar) {
        if (!seekBar.isVisible()) {
            return;
        }
        float x = track.left + track.width() * seekBar.percent;
        float top = track.centerY() - seekBar.D() / 2f;
        seekBar.draw(canvas, paint, x - seekBar.D() / 2f, top, indicatorText(seekBar));
    }

    private float percentAt(float x) {
        if (track.width() <= 0) {
            return 0f;
        }
        return Math.max(0f, Math.min(1f, (x - track.left) / track.width()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        layoutTrack();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float p = percentAt(event.getX());
                touching = C0;
                if (D0.isVisible() && (!C0.isVisible()
                        || Math.abs(p - D0.percent) < Math.abs(p - C0.percent)
                        || (p > D0.percent && D0.percent == C0.percent))) {
                    touching = D0;
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                touching.showIndicator = true;
                if (listener != null) {
                    listener.onStartTrackingTouch(this, touching.isLeft);
                }
                moveTouching(p);
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                if (touching != null) {
                    moveTouching(percentAt(event.getX()));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touching != null) {
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        moveTouching(percentAt(event.getX()));
                    }
                    SeekBar released = touching;
                    touching = null;
                    released.showIndicator = false;
                    invalidate();
                    if (listener != null) {
                        listener.onStopTrackingTouch(this, released.isLeft);
                    }
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTouching(float p) {
        if (D0.isVisible() && C0.isVisible()) {
            p = touching == C0 ? Math.min(p, D0.percent) : Math.max(p, C0.percent);
        }
        touching.percent = p;
        invalidate();
        notifyRangeChanged(true);
    }
}
