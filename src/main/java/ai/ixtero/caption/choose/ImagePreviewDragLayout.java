/*
 * Lets the user drag the layout's first child straight down to dismiss a preview, and springs the
 * child back otherwise. A ViewDragHelper, created when the view attaches, gets touch events from
 * onInterceptTouchEvent and onTouchEvent and reports moves to DragCallback. DragCallback pins the
 * child horizontally and keeps it at or below the origin recorded in onLayout. While the child is
 * below that origin, the optional toolbar and bottom views are hidden, the black background fades
 * and the child shrinks in proportion to the distance, and a flag tracks whether one fifth of the
 * height has been passed. On release the DragListener is notified, or the child settles back with
 * computeScroll driving the animation.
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
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * 预览可下滑关闭布局
 * 拖动的是第一个子视图
 */

public class ImagePreviewDragLayout extends RelativeLayout {
    private static final String TAG = "DragLayout";
    /**
     * Receives the dismiss event raised when the content view is released past the threshold or
     * flung down fast.
     */
    public interface DragListener {

        /**
         * 下滑关闭中
         */
        void onDismiss();
    }

    /**
     * Stays null until the view is attached, so every touch and settle path checks it first.
     */
    private ViewDragHelper dragHelper;
    /**
     * The first child after inflation; it is the only view the helper will capture.
     */
    private View contentView;
    /**
     * Left and top of the content view from the last layout, used as the clamp floor and the
     * settle target.
     */
    private Point contentOrigin = new Point();
    /**
     * True while the content's downward offset exceeds one fifth of the layout height; cleared
     * after a dismiss or on a return to the origin.
     */
    private boolean thresholdReached = false;
    /**
     * Set when the content view is captured and cleared when it is released.
     */
    private boolean dragging = false;
    private DragListener dragListener;
    /**
     * Optional views hidden during a drag and shown again on return; both may stay null.
     */
    private View toolBarView;
    private View bottomView;

    public ImagePreviewDragLayout(final Context context) {
        super(context);
    }

    public ImagePreviewDragLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ImagePreviewDragLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Advances a running settle one step per frame and schedules the next frame until
     * continueSettling reports that it is done.
     */
    @Override
    public void computeScroll() {
        if (dragHelper != null && dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Clears the activity window's decor background so that this layout's fading black is what
     * shows behind the content; returns this so calls can be chained.
     */
    public ImagePreviewDragLayout setTransparentBackground(Activity activity) {
        final Window window = activity.getWindow();
        final View decor = window.getDecorView();
        decor.setBackgroundColor(Color.TRANSPARENT);
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Sensitivity 1f keeps the helper's default touch slop.
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs before the first layout, so onLayout can record this child's origin.
        contentView = getChildAt(0);
    }

    /**
     * Static accessors that read or write fields of the given instance for the inner callback;
     * each setter returns the value it stored.
     */
    private static View getContentView(ImagePreviewDragLayout previewDragLayout) {
        return previewDragLayout.contentView;
    }

    private static boolean isDragging(ImagePreviewDragLayout previewDragLayout) {
        return previewDragLayout.dragging;
    }

    private static boolean setDragging(ImagePreviewDragLayout previewDragLayout,boolean dragging) {
        previewDragLayout.dragging = dragging;
        return dragging;
    }

    private static Point getContentOrigin(ImagePreviewDragLayout previewDragLayout) {
        return previewDragLayout.contentOrigin;
    }

    private static boolean isThresholdReached(ImagePreviewDragLayout previewDragLayout) {
        return previewDragLayout.thresholdReached;
    }

    private static boolean setThresholdReached(ImagePreviewDragLayout previewDragLayout,boolean thresholdReached) {
        previewDragLayout.thresholdReached = thresholdReached;
        return thresholdReached;
    }

    private static DragListener getDragListener(ImagePreviewDragLayout previewDragLayout){
        return previewDragLayout.dragListener;
    }

    private static View getToolBarView(ImagePreviewDragLayout previewDragLayout){
        return previewDragLayout.toolBarView;
    }

    private static View getBottomView(ImagePreviewDragLayout previewDragLayout){
        return previewDragLayout.bottomView;
    }

    private static ViewDragHelper getDragHelper(ImagePreviewDragLayout previewDragLayout){
        return previewDragLayout.dragHelper;
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (dragHelper == null) {
            return false;
        }
        int action = ev.getAction();
        // On lift or cancel, stops any tracking and lets the event pass to the children.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            dragHelper.cancel();
            return false;
        }
        // Returns true once the helper has captured the content view and should own the gesture.
        return dragHelper.shouldInterceptTouchEvent(ev);

    }

    /**
     * 记录内容视图的初始位置
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Guards layouts of an empty container, where no first child exists.
        if (contentView != null) {
            contentOrigin.x = contentView.getLeft();
            contentOrigin.y = contentView.getTop();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragHelper == null) {
            return false;
        }
        // Claims every event so the helper keeps receiving the rest of the gesture.
        dragHelper.processTouchEvent(event);
        return true;
    }

    private class DragCallback extends ViewDragHelper.Callback{

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Capture succeeds only for the content view; other children are not draggable.
            boolean result = child == contentView;
            if (result && !isDragging(ImagePreviewDragLayout.this)) {
                setDragging(ImagePreviewDragLayout.this,true);
            }
            return result;
        }

        /**
         * A zero horizontal range and a nonzero vertical range let the helper start a drag only on
         * vertical movement.
         */
        @Override
        public int getViewHorizontalDragRange(final View child) {
            return 0;
        }

        @Override
        public int getViewVerticalDragRange(final View child) {
            return 1;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Horizontal movement is ignored by pinning left to the recorded origin.
            return contentOrigin.x;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // The view can move down freely but never above its origin; for example, with origin y
            // 0 a proposed top of -30 returns 0.
            return top < contentOrigin.y ? contentOrigin.y : top;
        }


        @Override
        public void onViewPositionChanged(@NonNull final View changedView, final int left, final int top, final int dx, final int dy) {
            if (top > contentOrigin.y) {
                if (getToolBarView(ImagePreviewDragLayout.this) != null && getToolBarView(ImagePreviewDragLayout.this).getVisibility() == View.VISIBLE) {
                    getToolBarView(ImagePreviewDragLayout.this).setVisibility(View.GONE);
                }
                if (getBottomView(ImagePreviewDragLayout.this) != null && getBottomView(ImagePreviewDragLayout.this).getVisibility() == View.VISIBLE) {
                    getBottomView(ImagePreviewDragLayout.this).setVisibility(View.GONE);
                }
                //让背景逐渐变透明
                float percentage = (float) (top - contentOrigin.y) / (ImagePreviewDragLayout.this.getMeasuredHeight() - contentOrigin.y);
                // The fraction is the drop divided by the space below the origin; with height
                // 2000, origin y 0 and top 500 it is 0.25, so alpha becomes 191 and the scale
                // 0.75.
                ImagePreviewDragLayout.this.setBackgroundColor(withScaledAlpha(Color.BLACK, 1 - percentage));
                //让图片逐渐缩小
                getContentView(ImagePreviewDragLayout.this).setScaleX(1 - percentage);
                getContentView(ImagePreviewDragLayout.this).setScaleY(1 - percentage);

                // Integer division sets the threshold; height 2000 gives 400, so a drop of 401
                // sets the flag and a drop of 400 clears it.
                if (top - contentOrigin.y > ImagePreviewDragLayout.this.getMeasuredHeight() / 5) {
                    //超过20%百分比，标记一次
                    if (!isThresholdReached(ImagePreviewDragLayout.this)) {
                        setThresholdReached(ImagePreviewDragLayout.this,true);
                    }
                } else {
                    //恢复
                    if (isThresholdReached(ImagePreviewDragLayout.this)) {
                        setThresholdReached(ImagePreviewDragLayout.this,false);
                    }
                }
            } else {
                //只在可见性变化时设置，避免重复设置
                if (getToolBarView(ImagePreviewDragLayout.this) != null && getToolBarView(ImagePreviewDragLayout.this).getVisibility() == View.GONE) {
                    getToolBarView(ImagePreviewDragLayout.this).setVisibility(View.VISIBLE);
                }
                if (getBottomView(ImagePreviewDragLayout.this) != null && getBottomView(ImagePreviewDragLayout.this).getVisibility() == View.GONE) {
                    getBottomView(ImagePreviewDragLayout.this).setVisibility(View.VISIBLE);
                }
                // Back at the origin, the background is reset to full black and the scale to 1
                // whatever the previous frame set.
                ImagePreviewDragLayout.this.setBackgroundColor(withScaledAlpha(Color.BLACK, 1));
                //让图片恢复原状
                getContentView(ImagePreviewDragLayout.this).setScaleX(1);
                getContentView(ImagePreviewDragLayout.this).setScaleY(1);
                if (isThresholdReached(ImagePreviewDragLayout.this)) {
                    setThresholdReached(ImagePreviewDragLayout.this,false);
                }
            }

        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            if (releasedChild == getContentView(ImagePreviewDragLayout.this)) {
                // The dismiss test uses the flag from the last position change, or a downward
                // release velocity above 8000.
                setDragging(ImagePreviewDragLayout.this,false);
                // On dismiss, the view is not settled back; it stays where it was released and the
                // listener decides what happens next.
                if (isThresholdReached(ImagePreviewDragLayout.this) || yvel > 8000) {
                    if (getDragListener(ImagePreviewDragLayout.this) != null) {
                        getDragListener(ImagePreviewDragLayout.this).onDismiss();
                    }
                    //快速下滑或超过20%百分比，通知关闭
                    setThresholdReached(ImagePreviewDragLayout.this,false);
                } else {
                    //小于20%百分比， 回归原位
                    if (getToolBarView(ImagePreviewDragLayout.this) != null) {
                        // Both views are shown unconditionally here, as the settle that follows
                        // starts below the origin.
                        getToolBarView(ImagePreviewDragLayout.this).setVisibility(View.VISIBLE);
                    }
                    if (getBottomView(ImagePreviewDragLayout.this) != null) {
                        getBottomView(ImagePreviewDragLayout.this).setVisibility(View.VISIBLE);
                    }
                    // Starts an animated return to the origin; computeScroll keeps it running
                    // frame by frame.
                    getDragHelper(ImagePreviewDragLayout.this).settleCapturedViewAt(getContentOrigin(ImagePreviewDragLayout.this).x, getContentOrigin(ImagePreviewDragLayout.this).y);
                    invalidate();
                }
            }
        }
    }

    /**
     * Multiplies only the alpha channel and truncates; black at 0.75 gives alpha 255 × 0.75 =
     * 191.25, stored as 191.
     */
    private static int withScaledAlpha(int color, float percentage) {
        int a = (int) (Color.alpha(color) * percentage);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return Color.argb(a, r, g, b);
    }

    /**
     * Registers an optional view hidden while the content is dragged below its origin.
     */
    public void setBottomView(View bottomView) {
        this.bottomView = bottomView;
    }

    public void setToolBarView(View toolBarView) {
        this.toolBarView = toolBarView;
    }
}
