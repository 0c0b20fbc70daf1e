// Stand-in for utilcode's Utils (com.blankj.utilcode.util).
package com.blankj.utilcode.util;

import android.app.Application;

final class Utils {

    private Utils() {
    }

    /**
     * The running Application, or null when there is none.
     */
    static Application getApp() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
