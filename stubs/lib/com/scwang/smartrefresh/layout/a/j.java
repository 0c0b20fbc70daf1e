/*
 * Stand-in for SmartRefreshLayout 1.x (not served on Maven Central): the refresh layout type under
 * the obfuscated name a.j, which b.b and b.d receive. api.RefreshLayout extends it and
 * SmartRefreshLayout implements both. Written from the app's callers.
 */
package com.scwang.smartrefresh.layout.a;

public interface j {

    /** Ends a running refresh (finishRefresh); does nothing when no refresh runs. */
    void c();
}
