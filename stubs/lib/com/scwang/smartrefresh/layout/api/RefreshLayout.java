/*
 * Stand-in for SmartRefreshLayout 1.x's RefreshLayout.
 */
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.ColorRes;

import com.scwang.smartrefresh.layout.a.j;

public interface RefreshLayout extends j {

    /** Ends a running refresh (inherited from a.j: c() = finishRefresh). */
    @Override
    void c();

    /** Ends a running load-more (finishLoadMore); does nothing when none runs. */
    void d();

    /** Primary colours by resource id; the first becomes the background of a header or footer that has none. */
    void b(@ColorRes int... primaryColorIds);
}
