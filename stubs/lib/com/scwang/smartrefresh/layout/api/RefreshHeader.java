/*
 * Stand-in for SmartRefreshLayout 1.x (not served on Maven Central): the refresh header type that
 * setRefreshHeader and DefaultRefreshHeaderCreator use. Its methods are declared in a.g (the same
 * type under its obfuscated name), so every RefreshHeader is also an a.g.
 */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.a.g;

/**
 * Methods to implement (from a.g): View getView(); void onPulling(float percent, int offset,
 * int height); void onRefreshStart(); int onRefreshFinish(boolean success).
 */
public interface RefreshHeader extends g {
}
