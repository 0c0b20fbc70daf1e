/*
 * Adds the same fixed gap after every item: horizontalSpace to its right and verticalSpace below
 * it, including the last item of a row or list.
 */
package com.ixtalor.qingkcloud.widget.recyclerview_divider;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项间距：每项右侧留 horizontalSpace、下方留 verticalSpace（px）。
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpace;
    private final int verticalSpace;

    /**
     * @param horizontalSpace 水平间距（px）
     * @param verticalSpace   竖直间距（px）
     */
    public SpaceItemDecoration(int horizontalSpace, int verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // These offsets count in the decorated size, so in FlowLayoutManager an item 100px wide
        // with horizontalSpace 10 takes 110px of the row.
        outRect.set(0, 0, horizontalSpace, verticalSpace);
    }
}
