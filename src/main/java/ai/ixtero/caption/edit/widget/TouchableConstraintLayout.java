package ai.ixtero.caption.edit.widget;

import L0.N_2;
import L0.P_2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * onTouchEvent only forwards to ConstraintLayout, so touch handling matches a plain
 * ConstraintLayout.
 */
public class TouchableConstraintLayout extends ConstraintLayout {
    public TouchableConstraintLayout(@N_2 Context context) {
        super(context);
    }

    public TouchableConstraintLayout(@N_2 Context context, @P_2 AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchableConstraintLayout(@N_2 Context context, @P_2 AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
