/*
 * Draws one grey bar per peak value, left to right, and one yellow vertical mark at a chosen time.
 * The view's width comes from the peak count, not from its parent's offer. setHighlightPoint moves
 * the mark and redraws.
 */
package cn.norvofen.caption.extendview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * The waveform of a song's audio, drawn as one bar per 10 ms of peak amplitude; the highlight
 * marks a time (the lyric's first line) on it.
 */
public class WaveFormView extends View {

    private static final float BAR_WIDTH_DP = 1f;
    private static final float HIGHLIGHT_WIDTH_DP = 2f;

    private final float[] peaks;
    private final int duration;
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float barWidth;
    private final float highlightWidth;
    private int highlightPoint = -1;

    public WaveFormView(Context context, float[] peaks, int duration) {
        super(context);
        // A null array draws nothing and measures zero wide.
        this.peaks = peaks != null ? peaks : new float[0];
        this.duration = duration;
        float density = context.getResources().getDisplayMetrics().density;
        barWidth = BAR_WIDTH_DP * density;
        highlightWidth = HIGHLIGHT_WIDTH_DP * density;
        wavePaint.setColor(Color.parseColor("#9E9E9E"));
        highlightPaint.setColor(Color.parseColor("#FFE100"));
    }

    public float getHighlightWidth() {
        return highlightWidth;
    }

    /** Marks the time in ms; -1 takes the mark away. */
    public void setHighlightPoint(int timeMs) {
        highlightPoint = timeMs;
        invalidate();
    }

    public int getHighlightPoint() {
        return highlightPoint;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width ignores the width spec: 500 peaks at density 2 (2 px bars) give 1000 px, while the
        // height follows the spec.
        int width = (int) Math.ceil(peaks.length * barWidth);
        setMeasuredDimension(width, getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float mid = getHeight() / 2f;
        for (int i = 0; i < peaks.length; i++) {
            // A peak stretches up to half the height each way, so a value of 1 reaches both edges;
            // each bar is at least 1 px tall per side, so silence still shows.
            float h = Math.max(1f, peaks[i] * mid);
            canvas.drawRect(i * barWidth, mid - h, (i + 1) * barWidth, mid + h, wavePaint);
        }
        // Skipped when no mark is set or the duration is not positive, which also avoids dividing
        // by zero.
        if (highlightPoint >= 0 && duration > 0) {
            // The mark's position is its share of the whole width: 30000 ms of a 60000 ms song on
            // 1000 px puts the 2 dp mark centred at x 500.
            float x = (float) highlightPoint / duration * getWidth();
            canvas.drawRect(x - highlightWidth / 2, 0, x + highlightWidth / 2, getHeight(), highlightPaint);
        }
    }
}
