/*
 * Stand-in for SmartRefreshLayout 1.x (not served on Maven Central): the load-more listener set with
 * SmartRefreshLayout.setOnLoadMoreListener. Written from the app's callers.
 */
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {

    /** Called when a load-more starts; end it with refreshLayout.d(). */
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
