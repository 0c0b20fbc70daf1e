/*
 * Stand-in for SmartRefreshLayout 1.x's RefreshLayout.
 */
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.ColorRes;

public interface RefreshLayout {

    /** Ends a running refresh; does nothing when no refresh runs. */
    void finishRefresh();

    /** Ends a running load-more; does nothing when none runs. */
    void finishLoadMore();

    /** Primary colours by resource id; the first becomes the background of a header or footer that has none. */
    void setPrimaryColorsId(@ColorRes int... primaryColorIds);
}
