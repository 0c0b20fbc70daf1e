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
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return (Application) app;
        } catch (Exception e) {
            return null;
        }
    }
}
