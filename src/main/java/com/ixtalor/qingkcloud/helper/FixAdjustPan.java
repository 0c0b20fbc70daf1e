/*
 * Keeps an activity's content fitted above the soft keyboard. It listens to every layout pass of
 * the first child of android.R.id.content and sets that child's height to the visible part of the
 * window. assistActivity stores one instance in the child's tag, and the constructor registers the
 * listener. Each pass compares the visible bottom with the last value seen, and only a change
 * leads to new layout params.
 */
package com.ixtalor.qingkcloud.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.ixtalor.qingkcloud.R;

/**
 * 4.4键盘显示解决方案：沉浸式状态栏下 adjustResize 不生效时，键盘弹出后按可见区域调整内容高度
 * The listener is added once per activity; later calls do nothing.
 */
public class FixAdjustPan {
    private final View mChildOfContent;
    private final FrameLayout.LayoutParams frameLayoutParams;
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        FrameLayout content = activity.findViewById(android.R.id.content);
        if (content == null || content.getChildCount() == 0) {
            return;
        }
        View child = content.getChildAt(0);
        // The tag holds the instance, so a second call finds it and returns without adding another
        // listener.
        if (child.getTag(R.id.fix_adjust_pan) instanceof FixAdjustPan) {
            return;
        }
        child.setTag(R.id.fix_adjust_pan, new FixAdjustPan(child));
    }

    private FixAdjustPan(View child) {
        mChildOfContent = child;
        frameLayoutParams = (FrameLayout.LayoutParams) child.getLayoutParams();
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow == usableHeightPrevious || frameLayoutParams == null) {
            return;
        }
        int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
        int heightDifference = usableHeightSansKeyboard - usableHeightNow;
        // More than a quarter of the root height hidden means the keyboard is up. For example,
        // root 1920 with visible bottom 1100 gives 820, which is more than 480, so the height
        // becomes 1100.
        if (heightDifference > usableHeightSansKeyboard / 4) {
            // 键盘弹出
            frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
        } else {
            // 键盘收起
            frameLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        mChildOfContent.requestLayout();
        // This is recorded only after a change, so the next pass with the same bottom returns
        // early and requestLayout does not run again.
        usableHeightPrevious = usableHeightNow;
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return r.bottom;
    }
}
