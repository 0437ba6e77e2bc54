/*
 * Lays out child views in rows, left to right or right to left under RTL, and starts a new row
 * when the next child would pass the available width. onMeasure groups the visible children into
 * rows and records each row's tallest child in two shared lists. onLayout only reads those lists,
 * so it relies on a measure pass having run since the children last changed. Both spacings come
 * from styled attributes and default to 8 px when unset.
 */
package ai.ixtero.caption.comm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import cn.norvofen.caption.R;

public class FlowLayout extends ViewGroup {
    public int horizontalSpacing = 0;
    public int verticalSpacing = 0;
    /**
     * Parallel to lineHeights: index i of each list describes the same row, in top-to-bottom
     * order.
     */
    public List<List<View>> lines = new ArrayList<>();
    public List<Integer> lineHeights = new ArrayList<>();

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        horizontalSpacing = ta.getDimensionPixelSize(R.styleable.FlowLayout_horizontalSpacing, 8);
        verticalSpacing = ta.getDimensionPixelSize(R.styleable.FlowLayout_verticalSpacing, 8);
        ta.recycle();
    }

    /**
     * Both lists must be cleared together, or the row indexes used by onLayout would stop
     * matching.
     */
    public final void clearLines() {
        lines.clear();
        lineHeights.clear();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean rtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int lineCount = lines.size();
        int x, y, right, bottom, dx;
        // Under RTL, x starts at the right edge less the start padding and moves left, because dx
        // is -1.
        int startX = rtl ? getMeasuredWidth() - getPaddingStart() : getPaddingStart();
        y = getPaddingTop();
        dx = rtl ? -1 : 1;
        for (int i = 0; i < lineCount; i++) {
            List<View> lineViews = lines.get(i);
            // Each line starts again at the start edge
            x = startX;
            for (int j = 0, size = lineViews.size(); j < size; j++) {
                View child = lineViews.get(j);
                // Under RTL, right is the child's left edge. For example, x 300 and width 100 give
                // right 200, so the child spans 200 to 300 and the next x is 192 with spacing 8.
                right = x + child.getMeasuredWidth() * dx;
                bottom = y + child.getMeasuredHeight();
                if (rtl) {
                    child.layout(right, y, x, bottom);
                } else {
                    child.layout(x, y, right, bottom);
                }
                x = right + horizontalSpacing * dx;
            }
            // Children are top-aligned within a row; the row's tallest child sets the step down to
            // the next row.
            y += lineHeights.get(i) + verticalSpacing;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // onMeasure can run several times per layout, so rows from an earlier pass are discarded
        // first.
        clearLines();
        List<View> lineViews = new ArrayList<>();
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
        int selfHeight = MeasureSpec.getSize(heightMeasureSpec);
        int horizontalPadding = getPaddingStart() + getPaddingEnd();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int totalWidth = 0, lineWidth = 0, totalHeight = 0, lineHeight = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            // GONE children are neither measured nor placed in any row, so onLayout never
            // positions them.
            if (child.getVisibility() != View.GONE) {
                child.measure(getChildMeasureSpec(widthMeasureSpec, horizontalPadding, params.width),
                        getChildMeasureSpec(heightMeasureSpec, verticalPadding, params.height));
                int measuredWidth = child.getMeasuredWidth();
                int measuredHeight = child.getMeasuredHeight();
                // Every child is counted with a leading spacing, and padding is subtracted
                // from selfWidth. Example: width 300, spacing 8, three 100 px children give 108,
                // then 216, and the third would reach 324, so it wraps.
                if (lineWidth + horizontalSpacing + measuredWidth > selfWidth - horizontalPadding) {
                    lines.add(lineViews);
                    lineHeights.add(lineHeight);
                    totalWidth = Math.max(totalWidth, lineWidth);
                    totalHeight += lineHeight + verticalSpacing;
                    lineViews = new ArrayList<>();
                    lineWidth = 0;
                    lineHeight = 0;
                }
                lineViews.add(child);
                // The width counts a leading spacing for each child, including the first child of
                // the row.
                lineWidth += (horizontalSpacing + measuredWidth);
                lineHeight = Math.max(lineHeight, measuredHeight);
            }
        }
        // The last row never triggers the wrap branch, so it is added here; an empty row is
        // skipped when no child is visible.
        if (!lineViews.isEmpty()) {
            lines.add(lineViews);
            lineHeights.add(lineHeight);
            totalWidth = Math.max(totalWidth, lineWidth);
            // Neither total includes padding, and totalHeight ends with one verticalSpacing after
            // the last row.
            totalHeight += lineHeight + verticalSpacing;
        }

        int measuredWidth;
        int measuredHeight;
        // Unless the mode is EXACTLY, the width is the widest line; otherwise it is the
        // size given by the parent. Height follows the same rule.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            measuredWidth = totalWidth;
        } else {
            measuredWidth = selfWidth;
        }

        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            measuredHeight = totalHeight;
        } else {
            measuredHeight = selfHeight;
        }

        this.setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
