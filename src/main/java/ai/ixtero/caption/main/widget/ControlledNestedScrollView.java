/*
 * A NestedScrollView whose touch handling can be turned off: while scrollEnabled is false, both
 * touch entry points answer false without reaching NestedScrollView, so the user cannot drag it.
 */
package ai.ixtero.caption.main.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

/**
 * The home page's scroll view; the user's scrolling can be switched off.
 */
public class ControlledNestedScrollView extends NestedScrollView {
    public boolean scrollEnabled = true;

    public ControlledNestedScrollView(@NonNull Context context) {
        super(context);
    }

    public ControlledNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits, so when scrolling is off the superclass never sees the event and
        // the touch passes on to the children.
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onTouchEvent(ev);
    }
}
