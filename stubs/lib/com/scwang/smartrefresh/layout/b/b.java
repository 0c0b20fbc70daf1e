/*
 * Stand-in for SmartRefreshLayout 1.x (not served on Maven Central): the load-more listener under
 * the obfuscated name b.b, set with SmartRefreshLayout.a(b). Written from the app's callers.
 */
package com.scwang.smartrefresh.layout.b;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.a.j;

public interface b {

    /** Called when a load-more starts; end it with SmartRefreshLayout.d() or f(). */
    void onLoadMore(@NonNull j refreshLayout);
}
