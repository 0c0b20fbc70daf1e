/*
 * Gives the list spacing of recyclerview_divider.SpaceItemDecoration under this package; both
 * gaps, in pixels, go straight to it.
 */
package com.ixtalor.qingkcloud.widget.adpter_divider;

/**
 * 列表项间距，同 recyclerview_divider.SpaceItemDecoration。
 */
public class SpaceItemDecoration extends com.ixtalor.qingkcloud.widget.recyclerview_divider.SpaceItemDecoration {

    /**
     * @param horizontalSpace 水平间距（px）
     * @param verticalSpace   竖直间距（px）
     */
    public SpaceItemDecoration(int horizontalSpace, int verticalSpace) {
        super(horizontalSpace, verticalSpace);
    }
}
