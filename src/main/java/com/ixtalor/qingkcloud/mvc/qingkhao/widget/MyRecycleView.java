/*
 * A RecyclerView that always measures its height as unbounded AT_MOST, so it takes the full height
 * of its content and the enclosing layout scrolls instead of the list.
 */
package com.ixtalor.qingkcloud.mvc.qingkhao.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class MyRecycleView extends RecyclerView {

    public MyRecycleView(Context context) {
        super(context);
    }

    public MyRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * MeasureSpec keeps its mode in the top two bits, so the size is shifted right by 2 to fit in
     * the remaining bits; widthSpec is passed through unchanged.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // 以最大高度 AT_MOST 测量，使列表高度随内容完全展开
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec( Integer.MAX_VALUE>>2,MeasureSpec.AT_MOST));
    }
}
