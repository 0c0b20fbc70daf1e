/*
 * A horizontally scrolling RecyclerView for use inside a vertical scroller. All constructors reach
 * the three-argument one, which adds a horizontal LinearLayoutManager only when none came from the
 * layout attributes. dispatchTouchEvent claims each gesture from the parent on touch-down. It
 * hands the gesture back once the finger has moved more vertically than horizontally, or when the
 * gesture ends.
 */
package com.ixtalor.qingkcloud.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 横向滑动的RecyclerView（嵌在首页竖直滚动布局中）。
 * Installs a horizontal LinearLayoutManager unless the layout gave one, and keeps a horizontal
 * swipe from being taken by the outer scroll view.
 */
public class HorizontalRecycleview extends RecyclerView {

    private float downX, downY;

    public HorizontalRecycleview(Context context) {
        this(context, null);
    }

    public HorizontalRecycleview(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalRecycleview(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // RecyclerView's own constructor sets any manager named in the XML attributes, so this
        // check keeps that one.
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getParent() != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    // The parent may not intercept until this view releases the gesture, so its
                    // scroll cannot take a sideways swipe.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 竖直方向滑动交给外层滚动布局
                    if (Math.abs(ev.getY() - downY) > Math.abs(ev.getX() - downX)) {
                        // This is measured from the touch-down point: for example, 5px across and
                        // 12px down hands the gesture back. Only a new ACTION_DOWN claims it
                        // again.
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
