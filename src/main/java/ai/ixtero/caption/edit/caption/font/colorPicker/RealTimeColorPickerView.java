/*
 * Color picker view that also reports colors while the finger moves, not only when the gesture
 * ends. It does this by storing a ColorChangeListener in the base class's own listener field.
 */
package ai.ixtero.caption.edit.caption.font.colorPicker;

import app.colorpicker.ColorChangeListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.skydoves.colorpickerview.ActionMode;
import com.skydoves.colorpickerview.ColorPickerView;

public class RealTimeColorPickerView extends ColorPickerView {

    public RealTimeColorPickerView(Context context) {
        this(context, null);
    }

    public RealTimeColorPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RealTimeColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // LAST mode makes the base view notify only when the touch is released, so the
        // intermediate colors come from the move callback below.
        setActionMode(ActionMode.LAST);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Listeners of other types, and null, get no move callbacks. The callback runs before
        // super handles the event, so getColor() gives the color left by earlier events.
        if (colorListener instanceof ColorChangeListener) {
            if (motionEvent.getActionMasked() == MotionEvent.ACTION_MOVE) {
                ((ColorChangeListener) colorListener).onColorChanged(getColor());
            }
        }
        return super.onTouchEvent(motionEvent);
    }

    /**
     * Stored in the base class field, so the same listener also receives the base view's normal
     * notifications.
     */
    public void setRealTimeRefreshColorPickerListener(ColorChangeListener listener) {
        colorListener = listener;
    }
}
