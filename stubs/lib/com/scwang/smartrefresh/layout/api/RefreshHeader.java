/*
 * Stand-in for SmartRefreshLayout 1.x's RefreshHeader.
 */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.a.g;

/**
 * Methods to implement (from a.g): View getView(); void onPulling(float percent, int offset,
 * int height); void onRefreshStart(); int onRefreshFinish(boolean success).
 */
public interface RefreshHeader extends g {
}
