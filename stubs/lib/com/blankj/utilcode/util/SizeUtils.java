// Stand-in for utilcode's SizeUtils (com.blankj.utilcode.util).
package com.blankj.utilcode.util;

import android.app.Application;
import android.content.res.Resources;

public final class SizeUtils {

    private SizeUtils() {
    }

    public static int dp2px(float dpValue) {
        Application app = Utils.getApp();
        Resources resources = app != null ? app.getResources() : Resources.getSystem();
        float density = resources.getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
