// Stand-in for the dl7 RecyclerViewHelper library (not served): spacing between the cells of a grid
// (GridLayoutManager). Full-width rows such as headers and footers get no spacing.
package com.dl7.recycler.divider;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridDivider extends RecyclerView.ItemDecoration {
    private final int mHorizontalSpace;
    private final int mVerticalSpace;
    private final int mSpanCount;
    private final boolean mIncludeEdge;

    public GridDivider(int horizontalSpace, int verticalSpace, int spanCount) {
        this(horizontalSpace, verticalSpace, spanCount, false);
    }

    /**
     * @param horizontalSpace gap between columns, in px
     * @param verticalSpace   gap between rows, in px
     * @param includeEdge     also put the gaps on the outer edges of the grid
     */
    public GridDivider(int horizontalSpace, int verticalSpace, int spanCount, boolean includeEdge) {
        mHorizontalSpace = horizontalSpace;
        mVerticalSpace = verticalSpace;
        mSpanCount = spanCount;
        mIncludeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, 0);
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || !(parent.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.SpanSizeLookup lookup = manager.getSpanSizeLookup();
        int spanCount = manager.getSpanCount() > 0 ? manager.getSpanCount() : mSpanCount;
        if (lookup.getSpanSize(position) >= spanCount) {
            return;
        }
        int column = lookup.getSpanIndex(position, spanCount);
        // Rows of cells, counted from the first row of cells (full-width rows before it not counted).
        int row = lookup.getSpanGroupIndex(position, spanCount) - fullRowsBefore(lookup, position, spanCount);
        if (mIncludeEdge) {
            outRect.left = mHorizontalSpace - column * mHorizontalSpace / spanCount;
            outRect.right = (column + 1) * mHorizontalSpace / spanCount;
            outRect.top = row == 0 ? mVerticalSpace : 0;
            outRect.bottom = mVerticalSpace;
        } else {
            outRect.left = column * mHorizontalSpace / spanCount;
            outRect.right = mHorizontalSpace - (column + 1) * mHorizontalSpace / spanCount;
            outRect.top = row > 0 ? mVerticalSpace : 0;
        }
    }

    private static int fullRowsBefore(GridLayoutManager.SpanSizeLookup lookup, int position, int spanCount) {
        int count = 0;
        for (int i = 0; i < position; i++) {
            if (lookup.getSpanSize(i) >= spanCount) {
                count++;
            } else {
                break;
            }
        }
        return count;
    }
}
