/*
 * Horizontal pager that negotiates touch ownership with its parents. It claims a gesture on
 * touch-down, gives it back once a move is mostly vertical, and releases it when the gesture ends.
 * The no-scroll flag turns off both the claim and the pager's own paging, so touches pass through.
 */
package com.ixtalor.qingkcloud.helper;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 嵌套在首页滚动布局中的轮播ViewPager。
 * While a finger drags it, the parents are asked not to intercept, so the outer scroll view does
 * not steal a horizontal swipe. setIsNoScroll(true) turns swiping off (e.g. while a video plays).
 */
public class ChildViewPager extends ViewPager {

    private boolean isNoScroll = false;
    private float downX, downY;

    public ChildViewPager(Context context) {
        super(context);
    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param isNoScroll true 禁止左右滑动
     */
    public void setIsNoScroll(boolean isNoScroll) {
        this.isNoScroll = isNoScroll;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With scrolling off, parents are never blocked, so the outer view keeps full control of
        // every gesture.
        if (!isNoScroll && getParent() != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 竖直方向滑动交给外层滚动布局
                    if (Math.abs(ev.getY() - downY) > Math.abs(ev.getX() - downX)) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Freeing the parent at the end leaves it able to intercept until the next
                    // touch-down claims a new gesture.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false means the pager never starts a drag, so swipes cannot change pages.
        if (isNoScroll) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isNoScroll) {
            return false;
        }
        return super.onTouchEvent(ev);
    }
}
