/*
 * Keeps a bottom sheet from taking touches that land deeper than a set distance below its top
 * edge, so drags there reach the sheet's own content. Touches inside that band go to the normal
 * bottom sheet handling. The band is sized when the behavior is attached to a child.
 */
package ai.ixtero.caption.edit.caption.font;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import ai.ixtero.caption.base.utils.DensityUtils;

public class ColorPickerBehavior<V extends View> extends BottomSheetBehavior<V> {

    // Only touches within this distance from the top of the sheet are intercepted.
    public int minTouchY;

    public ColorPickerBehavior() {
    }

    @Override
    public void onAttachedToLayoutParams(@NonNull CoordinatorLayout.LayoutParams layoutParams) {
        super.onAttachedToLayoutParams(layoutParams);
        // 24dp in pixels for this screen. Before attachment the field is 0, so only touches at or
        // above the top edge would reach super.
        minTouchY = DensityUtils.dpToPx(24);
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent event) {
        // Both values are in the parent's coordinates, so the difference is the touch's offset
        // inside the sheet. Example at 3x density: minTouchY is 72 and the sheet top is 500. A
        // touch at 530 gives 30 and is passed to super; a touch at 600 gives 100 and is refused.
        if (event.getY() - child.getTop() > minTouchY) {
            return false;
        }
        return super.onInterceptTouchEvent(parent, child, event);
    }

    public ColorPickerBehavior(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
