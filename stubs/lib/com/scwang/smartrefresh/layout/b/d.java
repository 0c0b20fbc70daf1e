/*
 * Stand-in for SmartRefreshLayout 1.x (not served on Maven Central): the refresh listener under the
 * obfuscated name b.d, set with SmartRefreshLayout.a(d). Written from the app's callers.
 */
package com.scwang.smartrefresh.layout.b;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.a.j;

public interface d {

    /** Called when a refresh starts; end it with refreshLayout.c(). */
    void onRefresh(@NonNull j refreshLayout);
}
