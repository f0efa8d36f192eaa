/*
 * Computes per-item offsets for a RecyclerView so items get outer edge margins and inner gaps.
 * getItemOffsets picks a case by layout manager and orientation. Single-span grids and linear
 * lists go through setVerticalOffsets or setHorizontalOffsets, while multi-span grids work out row
 * and column from the adapter position inline. Inner gaps are split as spacing/2 on each
 * neighbour, so two adjacent items together leave about spacing pixels. The six public fields are
 * read on every call, so changing them takes effect on the next layout pass.
 */
package com.meltara.speech.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

//RecycleView 分割线样式
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * All values are pixel offsets passed straight to Rect.set: spacing is split in half between
     * neighbours, rowSpacing is a whole top offset for items not in the first row (in a horizontal
     * grid, not in the top slot), and the four edges are the list's outer margins.
     */
    public int spacing, rowSpacing, leftEdge, topEdge, rightEdge, bottomEdge;

    public SpacingItemDecoration(int spacing, int rowSpacing, int leftEdge, int topEdge, int rightEdge, int bottomEdge) {
        this.spacing = spacing;
        this.rowSpacing = rowSpacing;
        this.leftEdge = leftEdge;
        this.topEdge = topEdge;
        this.rightEdge = rightEdge;
        this.bottomEdge = bottomEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Adapter position drives every choice below; the grid math assumes each item takes
        // exactly one span, since row and column come from position and spanCount alone.
        int itemPosition = parent.getChildAdapterPosition(view);
        int itemCount = parent.getAdapter().getItemCount();
        // GridLayoutManager is a subclass of LinearLayoutManager, so this check must come before
        // the linear branch or grids would be handled as plain lists.
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            int spanCount = layoutManager.getSpanCount();
            int orientation = layoutManager.getOrientation();

            if (RecyclerView.VERTICAL == orientation) {
                if (spanCount == 1) {
                    setVerticalOffsets(outRect, itemPosition, itemCount);
                } else {
                    // Ceiling division: itemCount 7 with spanCount 3 gives 2 + 1 = 3 rows, so the
                    // last row index is 2.
                    int rowCount = itemCount / spanCount + (itemCount % spanCount == 0 ? 0 : 1);
                    int currentRowIndex = itemPosition / spanCount;
                    // 1 means first column, 0 means last column, anything else a middle column;
                    // with spanCount 3, position 0 gives 1, position 2 gives 0, position 4 gives
                    // 2. With spanCount 2 the middle case never occurs.
                    int currentSpanIndex = (itemPosition + 1) % spanCount;
                    if (currentSpanIndex == 1) {
                        // First column gets the outer left edge and half a gap on the right; only
                        // row 0 gets topEdge and only the last row gets bottomEdge, e.g. position
                        // 6 of 7 in 3 spans is row 2 and gets bottomEdge.
                        outRect.set(
                                leftEdge,
                                currentRowIndex == 0 ? topEdge : rowSpacing,
                                spacing / 2,
                                currentRowIndex != rowCount - 1 ? 0 : bottomEdge
                        );
                    } else if (currentSpanIndex == 0) {
                        outRect.set(
                                spacing / 2,
                                currentRowIndex == 0 ? topEdge : rowSpacing,
                                rightEdge,
                                currentRowIndex != rowCount - 1 ? 0 : bottomEdge
                        );
                    } else {
                        outRect.set(
                                spacing / 2,
                                currentRowIndex == 0 ? topEdge : rowSpacing,
                                spacing / 2,
                                currentRowIndex != rowCount - 1 ? 0 : bottomEdge
                        );
                    }
                }
            } else if (layoutManager.getOrientation() == RecyclerView.HORIZONTAL) {
                if (spanCount == 1) {
                    setHorizontalOffsets(outRect, itemPosition, itemCount);
                } else {
                    // In a horizontal grid the same division yields columns that scroll sideways:
                    // currentRowIndex is the column and the span index is the item's slot from top
                    // to bottom.
                    int rowCount = itemCount / spanCount + (itemCount % spanCount == 0 ? 0 : 1);
                    int currentRowIndex = itemPosition / spanCount;
                    int currentSpanIndex = (itemPosition + 1) % spanCount;
                    if (currentSpanIndex == 1) {
                        // Top slot gets topEdge above and nothing below; only the first column
                        // gets leftEdge and only the last gets rightEdge, others take half the
                        // spacing on each side.
                        outRect.set(
                                currentRowIndex == 0 ? leftEdge : spacing / 2,
                                topEdge,
                                currentRowIndex != rowCount - 1 ? spacing / 2 : rightEdge,
                                0
                        );
                    } else if (currentSpanIndex == 0) {
                        // Bottom slot takes rowSpacing above and bottomEdge below, so the vertical
                        // gap between slots comes entirely from rowSpacing.
                        outRect.set(
                                currentRowIndex == 0 ? leftEdge : spacing / 2,
                                rowSpacing,
                                currentRowIndex != rowCount - 1 ? spacing / 2 : rightEdge,
                                bottomEdge
                        );
                    } else {
                        outRect.set(
                                currentRowIndex == 0 ? leftEdge : spacing / 2,
                                rowSpacing,
                                currentRowIndex != rowCount - 1 ? spacing / 2 : rightEdge,
                                0
                        );
                    }
                }
            }
        } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            int orientation = layoutManager.getOrientation();

            if (RecyclerView.HORIZONTAL == orientation) {
                setHorizontalOffsets(outRect, itemPosition, itemCount);
            } else if (layoutManager.getOrientation() == RecyclerView.VERTICAL) {
                setVerticalOffsets(outRect, itemPosition, itemCount);
            }
        } else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            // 瀑布流
        }
    }

    public final void setVerticalOffsets(Rect outRect, int itemPosition, int itemCount) {
        // First item gets topEdge, last gets bottomEdge, and every item keeps leftEdge and
        // rightEdge; the gap between items comes only from the lower item's rowSpacing top offset.
        if (itemPosition == 0) {
            outRect.set(leftEdge, topEdge, rightEdge, 0);
        } else if (itemPosition == itemCount - 1) {
            outRect.set(leftEdge, rowSpacing, rightEdge, bottomEdge);
        } else {
            outRect.set(leftEdge, rowSpacing, rightEdge, 0);
        }
    }

    public final void setHorizontalOffsets(Rect outRect, int itemPosition, int itemCount) {
        // A lone item gets all four outer edges; otherwise only the first and last items get
        // leftEdge and rightEdge, and every item keeps topEdge and bottomEdge.
        if (itemCount == 1) {
            outRect.set(leftEdge, topEdge, rightEdge, bottomEdge);
        } else {
            if (itemPosition == 0) {
                // 第一个item左侧和上侧分别留出空白区域
                outRect.set(leftEdge, topEdge, spacing / 2, bottomEdge);
            } else if (itemPosition == itemCount - 1) {
                // 最后一个item右侧和上侧留出空白区域
                outRect.set(spacing / 2, topEdge, rightEdge, bottomEdge);
            } else {
                // Integer halves: spacing 10 gives 5 + 5 between two items, while an odd spacing
                // of 5 gives 2 + 2 = 4.
                outRect.set(spacing / 2, topEdge, spacing / 2, bottomEdge);
            }
        }
    }
}
