/*
 * Brightness slider that reports its color continuously while the finger drags, through an
 * optional ColorChangeListener. This runs on top of the base slide bar's own touch handling, which
 * is left unchanged.
 */
package ai.ixtero.caption.edit.caption.font.colorPicker;

import app.colorpicker.ColorChangeListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.skydoves.colorpickerview.sliders.BrightnessSlideBar;

public class RealTimeColorPickerBrightnessSlideBar extends BrightnessSlideBar {

    /**
     * Receives the drag callbacks; null turns them off.
     */
    public ColorChangeListener refreshListener;

    public RealTimeColorPickerBrightnessSlideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RealTimeColorPickerBrightnessSlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RealTimeColorPickerBrightnessSlideBar(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Only ACTION_MOVE fires the callback. The callback runs after the base class handles the
        // same event, and a null listener is skipped.
        boolean handled = super.onTouchEvent(motionEvent);
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_MOVE) {
            if (this.refreshListener != null) {
                // The color is read after super has processed this event, so it reflects the
                // slider's new position rather than the previous one.
                this.refreshListener.onColorChanged(assembleColor());
            }
        }
        return handled;
    }

    /**
     * Replaces any earlier listener. Passing null stops the callbacks.
     */
    public void setRealTimeRefreshColorPickerListener(ColorChangeListener listener) {
        this.refreshListener = listener;
    }
}
