/*
 * A ViewPager that sizes itself to one registered page so it can sit inside a vertically scrolling
 * parent, where a plain ViewPager gets no usable height. Pages are registered by index with
 * setObjectForPosition; resetHeight stores the index and requests layout, and onMeasure then
 * measures that page at unbounded height and fixes the pager to exactly that size.
 */
package com.ixtalor.qingkcloud.mvc.qingkhao.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * 放在 NestedScrollView 中的 ViewPager：高度取当前页登记的根视图（setObjectForPosition）
 * 完全展开后的高度，切换页面前调用 resetHeight(position)。
 */
public class CustomScrollViewPager extends ViewPager {

    /**
     * 每页的根视图，按页码登记
     */
    private final Map<Integer, View> pageViews = new HashMap<>();
    /**
     * Page index read by onMeasure; it starts at 0 and changes only through resetHeight.
     */
    private int currentPosition = 0;

    public CustomScrollViewPager(Context context) {
        super(context);
    }

    public CustomScrollViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 登记某一页的根视图，用来测量该页的高度
     */
    public void setObjectForPosition(View view, int position) {
        pageViews.put(position, view);
    }

    /**
     * 按 position 页的内容重新计算高度
     */
    public void resetHeight(int position) {
        currentPosition = position;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View view = pageViews.get(currentPosition);
        // A page that is not registered, or not attached to a parent yet, leaves the incoming
        // height spec unchanged.
        if (view != null && view.getParent() != null) {
            // 以不限高度测量当前页，页面内容（展开的列表）有多高，ViewPager 就有多高
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = view.getMeasuredHeight();
            // A measured height of zero, such as a page whose list is still empty, keeps the
            // parent's spec instead of collapsing the pager.
            if (height > 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
