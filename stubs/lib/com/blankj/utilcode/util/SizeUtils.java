// Stand-in for utilcode's SizeUtils (com.blankj.utilcode.util; served only as an AndroidX build,
// which this support-library app cannot use). Written from the app's callers: dp to pixels with
// the display's density.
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
