/*
 * A FrameLayout that, while attached to a window, listens to its view tree's pre-draw pass and
 * invalidates itself before each draw once it has a non-zero size. Attaching adds the listener and
 * detaching removes it, so the observer holds no reference to the view after it leaves the window.
 */
package ai.ixtero.caption.ai.video.view;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout implements ViewTreeObserver.OnPreDrawListener {

    public BlurView(@NonNull Context context) {
        this(context, null);
    }

    public BlurView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlurView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
    }

    public final void redraw() {
        invalidate();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(this);
    }

    @Override
    public boolean onPreDraw() {
        // A zero width or height means the view has not been laid out yet, so nothing is
        // invalidated.
        if (getWidth() > 0 && getHeight() > 0) {
            redraw();
        }
        // Returning true lets the pending draw pass go ahead.
        return true;
    }
}
