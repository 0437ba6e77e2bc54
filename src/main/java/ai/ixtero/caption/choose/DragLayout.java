/*
 * A RelativeLayout whose first child can be dragged straight down with a ViewDragHelper; as it
 * moves down, the child shrinks and this layout's black background fades. onFinishInflate takes
 * child 0 as contentView, onLayout records its resting spot, and onAttachedToWindow creates the
 * helper that the touch overrides feed. On release, a drag past one fifth of the height or a fast
 * downward fling calls the listener. Any other release shows the toolbar and bottom views again
 * and settles the child back, with computeScroll driving the animation. pastThreshold carries
 * state from the position callback to the release callback.
 */
package ai.ixtero.caption.choose;

import androidx.annotation.NonNull;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * Layout whose first child can be dragged down to dismiss it
 */
public class DragLayout extends RelativeLayout {
    public static final String TAG = "DragLayout";

    /**
     * Called when the content is dragged or flung far enough to be dismissed
     */
    public interface DragDismissListener {
        void onDragDismissed();
    }

    public View contentView, toolBarView, bottomView;

    /**
     * Updated on every layout from contentView's left and top. It is the clamp limit while
     * dragging and the target when settling back.
     */
    public Point restPoint = new Point();

    /**
     * Set while the child is more than a fifth of the layout height below restPoint; read when the
     * child is released.
     */
    public boolean pastThreshold = false;

    /**
     * Set true when contentView is captured and false when it is released.
     */
    public boolean dragging = false;

    /**
     * Stays null until the layout is attached, and both touch handlers return false while it is
     * null.
     */
    public ViewDragHelper dragHelper;

    public DragDismissListener dragListener;

    public void setDragListener(DragDismissListener dragListener) {
        this.dragListener = dragListener;
    }

    public void setToolBarView(View toolBarView) {
        this.toolBarView = toolBarView;
    }

    public void setBottomView(View bottomView) {
        this.bottomView = bottomView;
    }

    public DragLayout(Context context) {
        super(context);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns this so that calls can be chained.
     */
    public DragLayout useTransparentWindow(Activity activity) {
        // With a fully transparent decor background, only this layout's scaled black
        // shows behind the content.
        activity.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        return this;
    }

    /**
     * Keeps the RGB channels and multiplies only the alpha, truncating the result. For example,
     * Color.BLACK (alpha 255) with ratio 0.75 gives alpha (int) 191.25 = 191.
     */
    public static int scaleColorAlpha(int colorPrimitive, float ratio) {
        int r = Color.red(colorPrimitive);
        int g = Color.green(colorPrimitive);
        int b = Color.blue(colorPrimitive);
        int primitiveAlpha = Color.alpha(colorPrimitive);
        int alpha = (int) (primitiveAlpha * ratio);
        return Color.argb(alpha, r, g, b);
    }

    public class ViewDragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only contentView can be captured, so touches on the toolbar or bottom views never
            // start a drag.
            boolean result = child == contentView;
            if (result && !dragging) dragging = true;
            return result;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // A nonzero vertical range lets ViewDragHelper treat vertical movement past touch slop
            // as a drag. A zero horizontal range keeps sideways movement from starting one.
            return 1;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return 0;
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xVel, float yVel) {
            if (releasedChild == contentView) {
                dragging = false;
                // Dismisses if the drag passed the threshold or the fling was faster than 8000
                // px/s downward. In that case the child is left where it was released, not settled
                // back.
                if (pastThreshold || yVel > 8000) {
                    if (dragListener != null) {
                        dragListener.onDragDismissed();
                    }
                    pastThreshold = false;
                } else {
                    if (toolBarView != null) toolBarView.setVisibility(View.VISIBLE);
                    if (bottomView != null) bottomView.setVisibility(View.VISIBLE);
                    // settleCapturedViewAt only starts the animation; invalidate() leads to
                    // computeScroll, which advances it frame by frame.
                    dragHelper.settleCapturedViewAt(restPoint.x, restPoint.y);
                    invalidate();
                }
            }
        }

        /**
         * Keeps the dragged view from moving above its resting position
         *
         * @param child The captured view
         * @param top   The proposed top position of the child
         * @param dy    Indicates the distance of vertical movement
         */
        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Stops the child from going above its resting top; below it, the proposed top is used
            // unchanged.
            if (top < restPoint.y) return restPoint.y;
            return top;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Pins the child horizontally, so it only ever moves vertically.
            return restPoint.x;
        }

        @Override
        public void onViewPositionChanged(
                @NonNull View changedView, int left, int top, int dx, int dy) {
            if (top > restPoint.y) {
                if (toolBarView != null && toolBarView.getVisibility() == View.VISIBLE) {
                    toolBarView.setVisibility(View.GONE);
                }
                if (bottomView != null && bottomView.getVisibility() == View.VISIBLE) {
                    bottomView.setVisibility(View.GONE);
                }
                // Fraction of the available distance travelled. Example: height 2000, restPoint.y
                // 0, top 500 gives percent 0.25 and secondaryPercent 0.75, so the background alpha
                // is 191 and the scale is 0.75. A diff of 500 is more than 2000/5 = 400, so
                // pastThreshold becomes true.
                float percent = (top - restPoint.y) / (float) (getMeasuredHeight() - restPoint.y);
                float secondaryPercent = 1f - percent;
                setBackgroundColor(scaleColorAlpha(Color.BLACK, secondaryPercent));
                contentView.setScaleX(secondaryPercent);
                contentView.setScaleY(secondaryPercent);

                int diff = top - restPoint.y;
                if (diff > getMeasuredHeight() / 5) {
                    if (!pastThreshold) {
                        pastThreshold = true;
                    }
                } else {
                    if (pastThreshold) {
                        pastThreshold = false;
                    }
                }
            } else {
                // At or above the resting top, restores full opacity, full scale and the hidden
                // views, and clears the threshold.
                if (toolBarView != null && toolBarView.getVisibility() == View.GONE) {
                    toolBarView.setVisibility(View.VISIBLE);
                }
                if (bottomView != null && bottomView.getVisibility() == View.GONE) {
                    bottomView.setVisibility(View.VISIBLE);
                }
                setBackgroundColor(scaleColorAlpha(Color.BLACK, 1f));
                contentView.setScaleX(1f);
                contentView.setScaleY(1f);
                if (pastThreshold) {
                    pastThreshold = false;
                }
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Sensitivity 1 is ViewDragHelper's default touch-slop scale. A new helper is built on
        // each attach.
        dragHelper = ViewDragHelper.create(this, 1, new ViewDragCallback());
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The first child at inflate time becomes the draggable content. Children added later are
        // not picked up.
        contentView = getChildAt(0);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Records the position after super lays out the children, so restPoint matches the child's
        // real position.
        super.onLayout(changed, l, t, r, b);
        if (contentView != null) {
            restPoint.x = contentView.getLeft();
            restPoint.y = contentView.getTop();
        }
    }

    @Override
    public void computeScroll() {
        // continueSettling(true) moves the view one step and returns true while the animation is
        // still running. Posting an invalidate keeps frames coming until it stops.
        if (dragHelper != null && dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragHelper == null) {
            return false;
        }
        dragHelper.processTouchEvent(event);
        // Returning true consumes the gesture, so later move and up events keep coming to this
        // layout.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (dragHelper == null) {
            return false;
        }
        int action = ev.getAction();
        // Up or cancel ends any drag the helper is tracking, and the event is passed through
        // without being intercepted.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            dragHelper.cancel();
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }
}
