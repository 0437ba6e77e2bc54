/*
 * Draws a horizontal speed slider and turns touches into a speed snapped to a fixed step. onDraw
 * lays out the track from the current width, height and padding and stores it in the track fields,
 * which xToSpeed and speedToX then use, so the conversions only make sense after at least one
 * draw. Touch handling updates selectedSpeed, tells the listener and invalidates, and the next
 * draw repaints ticks, preset labels and the thumb at the new value. setSpeed is the path for
 * setting a value from code and clamps it without snapping it to the step.
 */
package ai.ixtero.caption.comm.widget;

import androidx.annotation.Nullable;

import ai.ixtero.caption.base.utils.DensityUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;
import java.util.List;

import cn.norvofen.caption.R;

public class SpeedSliderView extends View {
    public Paint tickPaint, labelPaint, thumbPaint, selectedLabelPaint, thumbStrokePaint;

    public float minSpeed = 0.1f;
    public float maxSpeed = 5.0f;
    public float speedStep = 0.1f;

    /**
     * Speeds in this list get a taller tick, their own tick color and a label under the track;
     * isPresetSpeed matches against this list.
     */
    public List<Float> presetSpeeds = Arrays.asList(0.1f, 1.0f, 2.0f, 3.0f, 4.0f, 5.0f);
    public float selectedSpeed = 2.0f;

    // 布局参数
    public float trackStart, trackEnd, trackY, trackLength;

    public interface OnSpeedChangeListener {
        void onSpeedChanged(float newSpeed, boolean isInteracting);
    }

    public OnSpeedChangeListener listener;
    /**
     * Holds the last speed computed from a touch; onTouchEvent overwrites it on every down, move
     * and up event.
     */
    public float touchSpeed;

    public SpeedSliderView(Context context) {
        this(context, null);
    }

    public SpeedSliderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeedSliderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public final String formatSpeed(float s) {
        // Values within 1e-4 of a whole number print without decimals, so 2.0 becomes "2" while
        // 1.5 becomes "1.5"; the format call uses the default locale.
        if (Math.abs(s - Math.round(s)) < 1e-4f) {
            return String.valueOf(Math.round(s));
        } else {
            return String.format("%.1f", s);
        }
    }

    public final float xToSpeed(float x) {
        // Clamps the touch position to the track, maps it linearly onto the speed range and rounds
        // to the nearest step; e.g. with trackStart 100 and trackLength 490, x 296 gives ratio
        // 0.4, speed 2.06, 20 steps and a result of about 2.1.
        float ratio = (x - trackStart) / trackLength;
        ratio = Math.max(0f, Math.min(1f, ratio));
        float laa = minSpeed + ratio * (maxSpeed - minSpeed);
        int steps = Math.round((laa - minSpeed) / speedStep);
        float raw = minSpeed + steps * speedStep;
        // Rounding can land just past an end of the range, so the result is clamped once more.
        return Math.max(minSpeed, Math.min(maxSpeed, raw));
    }

    public final float speedToX(float speed) {
        // Reverses xToSpeed without snapping or clamping, so an out-of-range speed maps to a point
        // outside the track.
        float ratio = (speed - minSpeed) / (maxSpeed - minSpeed);
        return trackStart + ratio * trackLength;
    }

    public final void initPaints() {
        tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tickPaint.setColor(0xFF888888);
        tickPaint.setStrokeWidth(3f);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(getContext().getColor(R.color.secondary));
        labelPaint.setTextSize(DensityUtils.dpToPx(12));
        labelPaint.setTextAlign(Paint.Align.CENTER);

        selectedLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedLabelPaint.setColor(getContext().getColor(R.color.highlight));
        selectedLabelPaint.setTextSize(DensityUtils.dpToPx(14));
        selectedLabelPaint.setTextAlign(Paint.Align.CENTER);

        thumbStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbStrokePaint.setColor(getContext().getColor(R.color.highlight));
        thumbStrokePaint.setStyle(Paint.Style.STROKE);
        thumbStrokePaint.setStrokeWidth(DensityUtils.dpToPx(2));

        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(getContext().getColor(R.color.thumbFill));
    }

    public final boolean isPresetSpeed(float s) {
        // Rounding to one decimal first absorbs float error from minSpeed + i * speedStep, so a
        // computed 2.0000002 still matches the preset 2.0.
        float rounded = Math.round(s * 10f) / 10f;
        for (float v : presetSpeeds) {
            if (Math.abs(v - rounded) < 1e-4f) return true;
        }
        return false;
    }

    public float getSelectedSpeed() {
        return selectedSpeed;
    }

    @SuppressLint("DefaultLocale")
    @Override public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track is inset 24dp from each padded edge and recomputed on every draw, which keeps
        // it right after size changes and gives the touch conversions their coordinates.
        trackStart = getPaddingLeft() + DensityUtils.dpToPx(24);
        trackEnd = getWidth() - getPaddingRight() - DensityUtils.dpToPx(24);
        trackY = getHeight() * 0.6f;
        trackLength = trackEnd - trackStart;
        // The cast truncates the step count; ticks are spaced evenly, so tick i sits at trackStart
        // + i * trackLength / total.
        int total = (int) ((maxSpeed - minSpeed) / speedStep);
        float spacing = trackLength / total;
        for (int i = 0; i <= total; i++) {
            float speed = minSpeed + i * speedStep;
            float x = trackStart + i * spacing;

            // 如果不是当前选中 speed，气泡以下画刻度
            if (Math.abs(speed - selectedSpeed) < 0.05) {
                continue;
            }

            boolean isPreset = isPresetSpeed(speed);
            float tickH = DensityUtils.dpToPx(isPreset ? 6 : 3);
            tickPaint.setColor(getContext().getColor(isPreset ? R.color.presetTick : R.color.secondary));
            tickPaint.setStrokeWidth(DensityUtils.dpToPx(2));
            tickPaint.setStrokeCap(Paint.Cap.ROUND);
            canvas.drawLine(x, trackY - tickH, x, trackY + tickH, tickPaint);
        }

        // 绘制预设刻度下方的数字文字
        for (float speed : presetSpeeds) {
            // Preset labels sit 24dp below the track and are drawn even for the selected speed,
            // which also gets its own larger label above the thumb.
            float x = speedToX(speed);
            String tick = formatSpeed(speed);
            canvas.drawText(tick + "x", x, trackY + DensityUtils.dpToPx(24), labelPaint);
        }

        // 绘制拇指和数字气泡
        float thumbX = speedToX(selectedSpeed);
        // 数字气泡 font
        canvas.drawText(formatSpeed(selectedSpeed) + "x", thumbX, trackY - DensityUtils.dpToPx(18), selectedLabelPaint);
        // Thumb
        canvas.drawCircle(thumbX, trackY, DensityUtils.dpToPx(8), thumbPaint);
        // The outline uses the same 8dp radius as the fill and is drawn after it, so the stroke
        // stays on top.
        canvas.drawCircle(thumbX, trackY, DensityUtils.dpToPx(8), thumbStrokePaint);
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Down and move share one path: the speed is recomputed from x, and the listener
                // is told with isInteracting true only when the speed moved by more than 0.001, so
                // dragging within one step sends nothing.
                float x = event.getX();
                touchSpeed = xToSpeed(x);
                if (Math.abs(touchSpeed - selectedSpeed) > 0.001f) {
                    selectedSpeed = touchSpeed;
                    if (listener != null){
                        listener.onSpeedChanged(selectedSpeed, true);
                    }
                    invalidate();
                }
                // Returning true on down keeps the following move and up events coming to this
                // view.
                return true;
            case MotionEvent.ACTION_UP:
                // Up always commits and notifies with isInteracting false, even when the speed did
                // not change, so a listener can treat it as the end of a drag; a cancel falls to
                // the default branch and sends no final call.
                x = event.getX();
                touchSpeed = xToSpeed(x);
                selectedSpeed = touchSpeed;
                if (listener != null){
                    listener.onSpeedChanged(selectedSpeed, false);
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public void setOnSpeedChangeListener(OnSpeedChangeListener listener) {
        this.listener = listener;
    }

    public void setSpeed(float newSpeed) {
        // Clamped to the range but not snapped to speedStep, and the listener is called even when
        // the value is unchanged.
        selectedSpeed = Math.max(minSpeed, Math.min(maxSpeed, newSpeed));
        invalidate();
        if (listener != null){
            listener.onSpeedChanged(selectedSpeed, false);
        }
    }
}
