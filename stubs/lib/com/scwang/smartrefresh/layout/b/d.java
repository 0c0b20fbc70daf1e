/*
 * Stand-in for SmartRefreshLayout 1.x's refresh listener, under the obfuscated name b.d.
 */
package com.scwang.smartrefresh.layout.b;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.a.j;

public interface d {

    /** Called when a refresh starts; end it with refreshLayout.c(). */
    void onRefresh(@NonNull j refreshLayout);
}
