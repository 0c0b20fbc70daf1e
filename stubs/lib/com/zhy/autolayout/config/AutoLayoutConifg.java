// Stand-in for AutoLayout's AutoLayoutConifg [sic].
package com.zhy.autolayout.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

public class AutoLayoutConifg {

    private static final String KEY_DESIGN_WIDTH = "design_width";
    private static final String KEY_DESIGN_HEIGHT = "design_height";

    private static AutoLayoutConifg instance;

    private int screenWidth;
    private int screenHeight;
    private int designWidth;
    private int designHeight;
    private boolean designRead;

    public static synchronized AutoLayoutConifg getInstance() {
        if (instance == null) {
            instance = new AutoLayoutConifg();
        }
        return instance;
    }

    /**
     * Records the device's screen size in pixels as the size layouts are scaled to.
     */
    public void useDeviceSize() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /**
     * Screen width in pixels: the one recorded by useDeviceSize, else the context's display.
     */
    public int getScreenWidth(Context context) {
        return screenWidth > 0 ? screenWidth : context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight(Context context) {
        return screenHeight > 0 ? screenHeight : context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Design width in pixels from the manifest, or the screen width when the manifest has none.
     */
    public int getDesignWidth(Context context) {
        readDesignSize(context);
        // Missing or unreadable design_width or design_height falls back to the screen size here,
        // giving a scale of 1 on that axis; AutoLayout's own config throws a RuntimeException when
        // they are not set in the manifest.
        return designWidth > 0 ? designWidth : getScreenWidth(context);
    }

    public int getDesignHeight(Context context) {
        readDesignSize(context);
        return designHeight > 0 ? designHeight : getScreenHeight(context);
    }

    private void readDesignSize(Context context) {
        if (designRead) {
            return;
        }
        designRead = true;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                designWidth = metaData.getInt(KEY_DESIGN_WIDTH, 0);
                designHeight = metaData.getInt(KEY_DESIGN_HEIGHT, 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            designWidth = 0;
            designHeight = 0;
        }
    }
}
