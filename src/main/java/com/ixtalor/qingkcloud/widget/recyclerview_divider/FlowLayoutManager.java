/*
 * Lays items out left to right, wrapping to a new row when the next item would pass the right
 * padding, and scrolls vertically. onLayoutChildren measures every item once to fill itemFrames
 * and totalHeight. fill then attaches only the items whose frames meet the window from
 * verticalOffset to verticalOffset plus the height. scrollVerticallyBy moves verticalOffset within
 * 0 to getMaxOffset and calls fill again, reusing the frames.
 */
package com.ixtalor.qingkcloud.widget.recyclerview_divider;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式布局：从左到右排列，一行放不下时换行；可竖直滚动。
 * Item spacing comes from the item decorations (e.g. SpaceItemDecoration). The frame of every
 * item is computed on layout; the items that intersect the visible area are laid out (all of
 * them while the RecyclerView wraps its content).
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    /** 每一项的位置（相对内容顶部，不含滚动偏移） */
    private final List<Rect> itemFrames = new ArrayList<>();
    /** 内容总高度 */
    private int totalHeight = 0;
    /** 已竖直滚动的距离 */
    private int verticalOffset = 0;

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // With no items, views are scrapped and all state is reset, so a later non-empty layout
        // starts at the top.
        if (getItemCount() == 0) {
            detachAndScrapAttachedViews(recycler);
            itemFrames.clear();
            totalHeight = 0;
            verticalOffset = 0;
            return;
        }
        // The pre-layout pass is skipped; frames are built only in the real layout.
        if (state.isPreLayout()) {
            return;
        }
        detachAndScrapAttachedViews(recycler);
        itemFrames.clear();
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            // The x > left condition keeps an item wider than the row on the row it starts, so it
            // is never wrapped again. Example: width 300, no padding, three items 120 wide and 40
            // high. The third would end at 360 > 300, so its frame starts at (0, 40).
            if (x + w > right && x > left) {
                // 换行
                x = left;
                y += lineHeight;
                lineHeight = 0;
            }
            itemFrames.add(new Rect(x, y, x + w, y + h));
            x += w;
            lineHeight = Math.max(lineHeight, h);
            detachAndScrapView(child, recycler);
        }
        totalHeight = y + lineHeight + getPaddingBottom();
        // Clamped again so that a list grown shorter after a data change does not stay scrolled
        // past its end.
        verticalOffset = Math.max(0, Math.min(verticalOffset, getMaxOffset()));
        fill(recycler);
    }

    private int getMaxOffset() {
        return Math.max(0, totalHeight - getHeight());
    }

    /**
     * 布局可见的项
     */
    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        // When the height is not exact (wrap_content) or is 0, there is no window to cut against,
        // so every item is laid out.
        boolean layoutAll = getHeightMode() != View.MeasureSpec.EXACTLY || getHeight() == 0;
        int top = verticalOffset;
        int bottom = verticalOffset + getHeight();
        for (int i = 0; i < itemFrames.size(); i++) {
            Rect frame = itemFrames.get(i);
            if (!layoutAll && (frame.bottom < top || frame.top > bottom)) {
                continue;
            }
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            // Frames are in content coordinates; subtracting verticalOffset moves them to view
            // coordinates.
            layoutDecoratedWithMargins(child, frame.left, frame.top - verticalOffset,
                    frame.right, frame.bottom - verticalOffset);
        }
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || dy == 0) {
            return 0;
        }
        // Example: offset 100, max 150, dy 80 gives target 150 and returns 50. Returning less than
        // dy tells RecyclerView the edge was reached.
        int target = Math.max(0, Math.min(verticalOffset + dy, getMaxOffset()));
        int consumed = target - verticalOffset;
        if (consumed == 0) {
            return 0;
        }
        verticalOffset = target;
        fill(recycler);
        return consumed;
    }
}
