/*
 * Stand-in for SmartRefreshLayout 1.x's RefreshFooter.
 */
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * A load-more footer: a View shown below the content while it is pulled up and while a load-more
 * runs.
 */
public interface RefreshFooter {

    /** The footer's view; SmartRefreshLayout adds it below its content. */
    @NonNull
    View getView();

    /** Like RefreshHeader's: percent = offset / height, 1 or more means release loads more. */
    void onPulling(float percent, int offset, int height);

    /** A load-more has started. */
    void onLoadStart();

    /** The load-more has ended; returns milliseconds to keep the footer showing. */
    int onLoadFinish(boolean success);

    /** Whether the list has no more rows (set by finishLoadMoreWithNoMoreData, cleared by a refresh). */
    void setNoMoreData(boolean noMoreData);
}
