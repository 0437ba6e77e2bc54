/*
 * Gives each cell of a RecyclerView grid with spanCount columns a share of the gap, so all columns
 * keep the same width. spanCount must not be zero, or the modulo and divisions throw.
 */
package app.ui;

import androidx.annotation.NonNull;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    public int spanCount;
    public int spacing;
    public boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount; // item column

        // With an edge, a spacing of 12 over 3 columns gives left/right of 12/4, 8/8 and 4/12.
        // Each pair of neighbouring cells sums to 12, and only the first row gets top spacing.
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = spacing; // top edge
            }
            outRect.bottom = spacing; // item bottom
        } else {
            // Without an edge, the values are 0/8, 4/4 and 8/0, so the outer sides get no gap.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }
}
