/*
 * A pull-to-refresh header view that the refresh layout drives through the RefreshHeader
 * callbacks. onPulling updates the hint during a drag, onRefreshStart shows the spinner, and
 * onRefreshFinish shows the result and asks the layout to hold it. The refreshing and finishing
 * flags are set only by these callbacks and decide whether a drag may still change the text.
 */
package com.ixtalor.qingkcloud.helper;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixtalor.qingkcloud.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * 应用默认的下拉刷新头部（AppContext 中设置为 SmartRefreshLayout 的全局 Header）：
 * 一个进度圈和一行提示文字（下拉刷新 / 释放立即刷新 / 正在刷新 / 刷新完成）。
 */
public class MyFreshHeader extends LinearLayout implements RefreshHeader {

    /**
     * This is the value onRefreshFinish returns to the refresh layout as the time to keep the
     * result text shown before the header collapses.
     */
    private static final int FINISH_HOLD_MS = 300;

    private final ProgressBar progressView;
    private final TextView titleView;
    private boolean refreshing;
    /** 刷新结束后头部收起的过程中保留“刷新完成”文字 */
    private boolean finishing;

    public MyFreshHeader(Context context) {
        this(context, null);
    }

    public MyFreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setMinimumHeight(dp(60));
        int size = dp(20);
        progressView = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressView.setIndeterminate(true);
        progressView.setVisibility(GONE);
        LayoutParams progressParams = new LayoutParams(size, size);
        progressParams.rightMargin = dp(10);
        addView(progressView, progressParams);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setTextColor(0xff666666);
        titleView.setText(R.string.refresh_header_pull);
        addView(titleView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPulling(float percent, int offset, int height) {
        if (finishing) {
            // The pull hint comes back only once the header is fully collapsed. A drag during the
            // collapse keeps the result text.
            if (offset <= 0) {
                finishing = false;
                titleView.setText(R.string.refresh_header_pull);
            }
            return;
        }
        if (!refreshing) {
            // The hint switches to "release" once percent reaches 1, and switches back if the
            // finger moves back before letting go.
            titleView.setText(percent >= 1f ? R.string.refresh_header_release : R.string.refresh_header_pull);
        }
    }

    @Override
    public void onRefreshStart() {
        refreshing = true;
        finishing = false;
        progressView.setVisibility(VISIBLE);
        titleView.setText(R.string.refresh_header_refreshing);
    }

    @Override
    public int onRefreshFinish(boolean success) {
        refreshing = false;
        finishing = true;
        progressView.setVisibility(GONE);
        titleView.setText(success ? R.string.refresh_header_finish : R.string.refresh_header_failed);
        return FINISH_HOLD_MS;
    }

    private int dp(float value) {
        // Converts dp to pixels and truncates the result, so 20dp at density 1.5 gives 30 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
