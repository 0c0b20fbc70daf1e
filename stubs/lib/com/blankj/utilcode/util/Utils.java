// Part of the stand-in for utilcode (com.blankj.utilcode.util; served only as an AndroidX build,
// which this support-library app cannot use). The app never hands utilcode its Application, so the
// stand-ins find it through the framework's current application.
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
