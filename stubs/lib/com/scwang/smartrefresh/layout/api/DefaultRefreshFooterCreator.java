/*
 * Stand-in for SmartRefreshLayout 1.x (not served on Maven Central): builds the footer a
 * SmartRefreshLayout uses when none was set on it (SmartRefreshLayout.setDefaultRefreshFooterCreator).
 */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshFooterCreator {

    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
