/*
 * Stand-in for SmartRefreshLayout 1.x's OnLoadMoreListener.
 */
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {

    /** Called when a load-more starts; end it with refreshLayout.finishLoadMore(). */
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
