/*
 * Stand-in for SmartRefreshLayout 1.x's load-more listener, under the obfuscated name b.b.
 */
package com.scwang.smartrefresh.layout.b;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.a.j;

public interface b {

    /** Called when a load-more starts; end it with SmartRefreshLayout.d() or f(). */
    void onLoadMore(@NonNull j refreshLayout);
}
