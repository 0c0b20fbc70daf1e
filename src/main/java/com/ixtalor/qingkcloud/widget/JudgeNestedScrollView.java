/*
 * A NestedScrollView that forwards every scroll change to one optional ScrollViewListener and
 * decides per gesture whether to intercept. onInterceptTouchEvent records the touch-down point.
 * Once the gesture has moved past the touch slop mostly sideways, it marks the gesture horizontal
 * and from then on refuses to intercept. All other events go to NestedScrollView's own intercept
 * logic.
 */
package com.ixtalor.qingkcloud.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 可监听滚动位置的NestedScrollView。
 * Reports every scroll change to its ScrollViewListener (the hosts pin their tab bar past a
 * threshold), and judges each drag: a mostly horizontal one is left to the child (e.g. the
 * ViewPager inside), only a vertical one is intercepted.
 */
public class JudgeNestedScrollView extends NestedScrollView {

    private ScrollViewListener scrollViewListener;
    private final int touchSlop;
    private float downX, downY;
    private boolean isHorizontalDrag;

    public JudgeNestedScrollView(Context context) {
        this(context, null);
    }

    public JudgeNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JudgeNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The slop is read once from the device configuration in pixels, so the sideways test
        // scales with screen density.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Reset on every touch-down, so a sideways drag does not block the next vertical
                // one.
                isHorizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // Example with a slop of 16: dx 20 and dy 8 marks the drag horizontal. dx 20 and
                // dy 25 does not, and the event goes to the scroll view's own check. The flag is
                // never cleared mid-gesture.
                if (!isHorizontalDrag && dx > touchSlop && dx > dy) {
                    isHorizontalDrag = true;
                }
                if (isHorizontalDrag) {
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 滚动监听
     */
    public interface ScrollViewListener {
        void onScrollChanged(JudgeNestedScrollView scrollView, int x, int y, int oldx, int oldy);
    }
}
