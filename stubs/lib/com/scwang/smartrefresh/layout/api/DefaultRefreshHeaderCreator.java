/*
 * Stand-in for SmartRefreshLayout 1.x (not served on Maven Central): builds the header a
 * SmartRefreshLayout uses when none was set on it (SmartRefreshLayout.setDefaultRefreshHeaderCreator).
 */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshHeaderCreator {

    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
