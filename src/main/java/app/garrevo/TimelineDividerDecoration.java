/*
 * Draws a 3-pixel line below each attached child of the list in onDrawOver, so the lines sit above
 * item content and span the width inside the list's horizontal padding.
 */
package app.garrevo;

import androidx.annotation.NonNull;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.norvofen.caption.R;

public class TimelineDividerDecoration extends RecyclerView.ItemDecoration {

    public Paint dividerPaint;

    public TimelineDividerDecoration(Context context) {
        dividerPaint = new Paint();
        dividerPaint.setColor(context.getResources().getColor(R.color.panel_background));
        dividerPaint.setStrokeWidth(3);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);

            // 将 LayoutParams 转换为 RecyclerView.LayoutParams
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Starts below the child's bottom margin; the end point is 3 px lower than the start,
            // so the line slopes slightly across the width.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + 3;

            // No item offsets are reserved here, so the line overlaps whatever lies below.
            c.drawLine(left, top, right, bottom, dividerPaint);
        }
    }
}
