/*
 * A ConstraintLayout subclass whose only override, onTouchEvent, returns whatever
 * ConstraintLayout's own handling returns. Touch behavior therefore matches the parent class.
 */
package ai.ixtero.caption.edit.widget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

public class TouchPassLayout extends ConstraintLayout {

    public TouchPassLayout(@NonNull Context context) {
        super(context);
    }

    public TouchPassLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchPassLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
