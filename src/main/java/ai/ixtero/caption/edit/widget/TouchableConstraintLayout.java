/*
 * A ConstraintLayout whose onTouchEvent override only returns ConstraintLayout's own result, so it
 * handles touches exactly like its parent class.
 */
package ai.ixtero.caption.edit.widget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

public class TouchableConstraintLayout extends ConstraintLayout {
    public TouchableConstraintLayout(@NonNull Context context) {
        super(context);
    }

    public TouchableConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchableConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
