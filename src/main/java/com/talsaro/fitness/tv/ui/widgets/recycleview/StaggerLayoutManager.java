/*
 * Places every adapter item in a cell grid: a cell is the padded width divided by columns wide and
 * the padded height divided by rows high, each item is clamped to at most columns wide and at
 * least 1x1, and goes to the first free spot searched row by row, then column by column. Occupancy
 * grows one row at a time as needed, so content may run below the visible rows. Each layout places
 * all items, and scrolling only shifts the placed children while keeping scrollOffset between 0
 * and the content height minus the visible height.
 */
package com.talsaro.fitness.tv.ui.widgets.recycleview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.talsaro.common.util.ViewSize;

import java.util.ArrayList;

/**
 * Lays the cards out in a grid of columns x rows visible cells, each card taking the w x h cells its adapter
 * gives, in the first free place reading row by row; scrolls along the orientation.
 */
public class StaggerLayoutManager extends RecyclerView.LayoutManager {
    private final Orientation orientation;
    private final int columns;
    private final int rows;
    private StaggerAdapter adapter;
    /**
     * Pixels scrolled down from the top.
     */
    private int scrollOffset;
    /**
     * Bottom edge of the lowest placed item, in pixels below the top padding, as of the last
     * layout.
     */
    private int contentHeight;

    public StaggerLayoutManager(Orientation orientation, int columns, int rows) {
        this.orientation = orientation;
        this.columns = columns;
        this.rows = rows;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        // Any adapter that is not a StaggerAdapter throws ClassCastException here; views of the
        // old adapter are removed.
        adapter = (StaggerAdapter) newAdapter;
        removeAllViews();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // All views are scrapped first so each layout rebuilds the whole grid from row 0.
        detachAndScrapAttachedViews(recycler);
        if (adapter == null || state.getItemCount() == 0) {
            contentHeight = 0;
            return;
        }
        // Integer division: a 1000 px wide view with no padding and 3 columns gives 333 px cells,
        // leaving 1 px unused on the right.
        int cellWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / columns;
        int cellHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / rows;
        ArrayList<boolean[]> taken = new ArrayList<boolean[]>();
        Rect insets = new Rect();
        contentHeight = 0;
        for (int position = 0; position < state.getItemCount(); position++) {
            ViewSize size = adapter.getItemSize(position);
            // With 4 columns an item of 6x0 cells becomes 4x1, so it always fits in one row's
            // width.
            int w = Math.max(1, Math.min(columns, size.width));
            int h = Math.max(1, size.height);
            int[] cell = findFreeCell(taken, w, h);
            for (int r = cell[0]; r < cell[0] + h; r++) {
                for (int c = cell[1]; c < cell[1] + w; c++) {
                    taken.get(r)[c] = true;
                }
            }
            View view = recycler.getViewForPosition(position);
            addView(view);
            calculateItemDecorationsForChild(view, insets);
            // Measured exactly to its span minus decoration insets, while layoutDecorated below
            // gets the full span, so the insets fill the gap.
            view.measure(View.MeasureSpec.makeMeasureSpec(w * cellWidth - insets.left - insets.right, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h * cellHeight - insets.top - insets.bottom, View.MeasureSpec.EXACTLY));
            int left = getPaddingLeft() + cell[1] * cellWidth;
            // Subtracting scrollOffset keeps a relayout at the current scroll position.
            int top = getPaddingTop() + cell[0] * cellHeight - scrollOffset;
            layoutDecorated(view, left, top, left + w * cellWidth, top + h * cellHeight);
            // An item at row 2 with h 2 and 300 px cells makes contentHeight at least 1200.
            contentHeight = Math.max(contentHeight, (cell[0] + h) * cellHeight);
        }
        // content that got shorter moves the cards, placed at the old offset, down to the new one
        int clamped = Math.min(scrollOffset, Math.max(0, contentHeight - getVisibleHeight()));
        // Offset 500 with content 1200 and visible height 900 gives clamped 300, so the children
        // move down by 200.
        offsetChildrenVertical(scrollOffset - clamped);
        scrollOffset = clamped;
    }

    // the first row and column, reading row by row, where w x h cells are all free
    private int[] findFreeCell(ArrayList<boolean[]> taken, int w, int h) {
        // No row limit: isFree adds rows on demand and w never exceeds columns, so an empty row is
        // eventually found.
        for (int row = 0; ; row++) {
            for (int col = 0; col + w <= columns; col++) {
                if (isFree(taken, row, col, w, h)) {
                    return new int[]{row, col};
                }
            }
        }
    }

    private boolean isFree(ArrayList<boolean[]> taken, int row, int col, int w, int h) {
        // Grows the grid to cover every row the item would span before those rows are checked.
        while (taken.size() < row + h) {
            taken.add(new boolean[columns]);
        }
        for (int r = row; r < row + h; r++) {
            for (int c = col; c < col + w; c++) {
                if (taken.get(r)[c]) {
                    return false;
                }
            }
        }
        return true;
    }

    private int getVisibleHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == Orientation.VERTICAL;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Content 1200 and visible 900 give max 300; dy 500 from offset 100 consumes only 200, and
        // RecyclerView sees the returned 200 as the amount scrolled.
        int max = Math.max(0, contentHeight - getVisibleHeight());
        int target = Math.max(0, Math.min(max, scrollOffset + dy));
        int consumed = target - scrollOffset;
        scrollOffset = target;
        // Children move opposite to the scroll: scrolling down 200 shifts them up 200.
        offsetChildrenVertical(-consumed);
        return consumed;
    }
}
