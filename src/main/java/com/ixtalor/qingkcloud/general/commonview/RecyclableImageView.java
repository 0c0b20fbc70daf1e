/*
 * An image view that drops its drawable when it is detached from the window, and that survives a
 * draw failing with a runtime exception by logging the message and skipping that frame instead of
 * crashing.
 */
package com.ixtalor.qingkcloud.general.commonview;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.ixtalor.qingkcloud.helper.PrintLog;

/**
 * 可回收的ImageView：离开窗口时释放图片，绘制已回收的位图时不崩溃。
 */
public class RecyclableImageView extends AppCompatImageView {

    private static final String TAG = "RecyclableImageView";

    public RecyclableImageView(Context context) {
        super(context);
    }

    public RecyclableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the drawable lets go of the bitmap once the view is off screen, so the owner
        // must set the image again if the view is reattached.
        setImageDrawable(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (RuntimeException e) {
            // "Canvas: trying to use a recycled bitmap"
            PrintLog.printError(TAG, "onDraw: " + e.getMessage());
        }
    }
}
