/*
 * Makes a LinearLayout act as a draggable timeline: horizontal finger moves adjust one float
 * offset, which is clamped and then passed to each ScrollListener found in the child tree.
 * Dragging is off until setDuration gives a nonzero value. The offset starts at half the width
 * after every size change and is kept from half the width down to half the width minus edgePadding
 * times duration.
 */
package ai.ixtero.caption.edit.widget;

import androidx.annotation.Nullable;

import ai.ixtero.caption.base.utils.LogUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import listener.ScrollListener;

import cn.norvofen.caption.R;

/**
 * Drags its timeline children horizontally. The offset is sent to every ScrollListener inside it
 * after each accepted move.
 */
public class ScrollableLinearLayout extends LinearLayout {


    public final String tag = ScrollableLinearLayout.class.getSimpleName();
    public float offset = 0;
    public float downX = 0;

    public int viewWidth;
    public final int touchSlop;
    public final int edgePadding;
    public long duration = 0;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public ScrollableLinearLayout(Context context) {
        this(context, null);
    }

    public ScrollableLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * touchSlop is the scaled minimum finger travel for a drag. edgePadding, in pixels, is the
     * width each unit of duration adds to how far left the timeline can go.
     */
    public ScrollableLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        edgePadding = getResources().getDimensionPixelOffset(R.dimen.edgePadding);
    }


    /**
     * Walks the tree depth first. A ScrollListener gets the offset with type 1, and its own
     * children are not visited.
     */
    public final void applyOffsetTo(ViewGroup viewGroup) {
        int childCount = viewGroup.getChildCount();
        if (childCount == 0) return;
        for (int i = 0; i < childCount; i++) {
            View childAt = viewGroup.getChildAt(i);
            // Recursion stops at a ScrollListener, so listeners nested inside another listener get
            // nothing from this walk.
            if (childAt instanceof ScrollListener) {
                ((ScrollListener) childAt).onScroll(offset, 1);
            } else if (childAt instanceof ViewGroup) {
                applyOffsetTo((ViewGroup) childAt);
            }
        }
    }

    public final void applyOffset() {
        applyOffsetTo(this);
    }


    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        this.viewWidth = w;
        // Re-centers the offset whenever the size changes, discarding the current drag position.
        offset = 1.0f * w / 2f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) return false;
        // Refusing ACTION_DOWN when duration is 0 means Android sends no further events of that
        // gesture here.
        if (duration == 0) return false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            LogUtils.logVerbose(tag, "ACTION_DOWN==>" + downX);
            // Returning true on down is needed to keep receiving the move events.
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float abs = Math.abs(event.getX() - downX);
            LogUtils.logVerbose(tag, "abs=" + abs);
            // Moves shorter than touchSlop leave downX alone, so they accumulate until a later
            // move passes the slop; they fall through to the superclass.
            if (abs >= touchSlop) {
                LogUtils.logVerbose(tag, "ACTION_MOVE==>" + event.getX());
                if ((event.getX() - downX) > 0) {
                    LogUtils.logVerbose(tag, "向右偏移");
                    offset += abs;
                    // Right drags stop when the timeline start reaches the center, e.g. 540 for a
                    // width of 1080.
                    if (offset > 1.0f * viewWidth / 2f) {
                        offset = 1.0f * viewWidth / 2f;
                    }
                } else {
                    LogUtils.logVerbose(tag, "向左偏移");
                    offset -= abs;
                    //为了保证尾帧能够被向左移动的坐标
                    if (offset < -edgePadding * (duration) + (1.0f * viewWidth / 2f)) {
                        offset = -edgePadding * (duration) + (1.0f * viewWidth / 2f);
                    }
                }
                LogUtils.logVerbose(tag, "offSet=" + offset);
                // Moving downX to the current point makes the next delta relative to this move,
                // not to touch-down.
                downX = event.getX();
                applyOffset();
                return true;
            }
        } else {
            int action = event.getAction();
        }
        return super.onTouchEvent(event);
    }
}
