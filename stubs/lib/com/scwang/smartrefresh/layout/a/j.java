/*
 * Stand-in for SmartRefreshLayout 1.x's refresh layout type, under the obfuscated name a.j.
 */
package com.scwang.smartrefresh.layout.a;

public interface j {

    /** Ends a running refresh (finishRefresh); does nothing when no refresh runs. */
    void c();
}
