/*
 * A pull-to-refresh header that draws a grey ring arc centred in a 60dp strip. The refresh layout
 * drives it through onPulling, onRefreshStart and onRefreshFinish, which only change startAngle
 * and sweepAngle and then invalidate; onDraw turns those two angles into one arc. A non-null
 * rotateAnimator marks the refreshing state: while it exists, pull updates are ignored. stopRotate
 * is the one place that ends this state, and it also runs on detach.
 */
package com.ixtalor.qingkcloud.general.commonview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * 圆圈样式的下拉刷新头部：下拉时圆弧随下拉距离变长，刷新中圆弧旋转，刷新结束后停止。
 */
public class RefreshCircleHeaderView extends View implements RefreshHeader {

    private static final int FINISH_HOLD_MS = 200;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private final int headerHeight;
    private final float radius;
    private ValueAnimator rotateAnimator;
    /** 圆弧角度（0-360） */
    private float sweepAngle = 0;
    /** 圆弧起始角度 */
    private float startAngle = -90;

    public RefreshCircleHeaderView(Context context) {
        this(context, null);
    }

    public RefreshCircleHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // dp truncates to whole pixels, so on a 1.5 density screen 60dp is 90px, 11dp is 16px
        // (16.5 cut down) and the 2.5dp stroke is 3px.
        headerHeight = dp(60);
        radius = dp(11);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(2.5f));
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(0xff999999);
        setMinimumHeight(headerHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's spec; height asks for headerHeight and gives way only when
        // the parent's spec is exact or smaller.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(headerHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A zero sweep, the state before any pull, draws nothing.
        if (sweepAngle <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, paint);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPulling(float percent, int offset, int height) {
        if (rotateAnimator != null) {
            return;
        }
        startAngle = -90;
        // The pull fraction is clamped to 0..1 and scaled to at most 300 degrees: percent 0.5
        // gives a 150 degree arc and 1.4 gives 300, so the ring never closes while pulling.
        sweepAngle = Math.max(0f, Math.min(percent, 1f)) * 300f;
        invalidate();
    }

    @Override
    public void onRefreshStart() {
        stopRotate();
        sweepAngle = 300f;
        rotateAnimator = ValueAnimator.ofFloat(0f, 360f);
        rotateAnimator.setDuration(800);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Canvas angles run clockwise from three o'clock, so -90 starts the arc at twelve;
                // one full turn takes 800 ms and repeats until stopRotate cancels it.
                startAngle = -90 + (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        rotateAnimator.start();
    }

    @Override
    public int onRefreshFinish(boolean success) {
        stopRotate();
        startAngle = -90;
        // A full 360 degree sweep shows a closed ring as the finished state.
        sweepAngle = 360f;
        invalidate();
        return FINISH_HOLD_MS;
    }

    @Override
    protected void onDetachedFromWindow() {
        stopRotate();
        super.onDetachedFromWindow();
    }

    private void stopRotate() {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
