/*
 * Colours an activity's status bar. compat chooses the mechanism by API level, compatStatusColor
 * adds the light-icon handling for white, and setStatusBar picks the colour from saved preferences
 * before calling compatStatusColor.
 */
package com.ixtalor.qingkcloud.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色
 * API 21+: the window's status bar colour. API 19-20: a translucent status bar with a coloured
 * view of the status bar's height at the top of the decor view. Below 19 nothing changes.
 */
public class StatusBarCompat {
    private static final String STATUS_VIEW_TAG = "status_bar_compat_view";
    /**
     * Black at about half alpha, used for a white bar on versions without dark status icons.
     */
    private static final int HALF_BLACK = Color.parseColor("#7f000000");

    /**
     * 设置状态栏颜色；context 不是 Activity 时不处理
     */
    public static void compat(Context context, int statusColor) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Translucent status would let content draw under the bar, and setStatusBarColor takes
            // effect only when the system-bar-backgrounds flag is set.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusColor);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup decor = (ViewGroup) window.getDecorView();
            // The view is looked up by tag, so repeated calls recolour the one view instead of
            // stacking a new view each time.
            View statusView = decor.findViewWithTag(STATUS_VIEW_TAG);
            if (statusView == null) {
                statusView = new View(activity);
                statusView.setTag(STATUS_VIEW_TAG);
                decor.addView(statusView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        CommonUtils.getStatusBarHeight(activity)));
            }
            statusView.setBackgroundColor(statusColor);
        }
    }

    /**
     * 设置状态栏颜色；白色时状态栏图标变深（API 23+），更低版本用半透明黑色
     */
    public static void compatStatusColor(Activity activity, int statusColor) {
        if (activity == null) {
            return;
        }
        // Only exact opaque white takes this branch; a near-white colour keeps the light icons.
        if (statusColor == Color.WHITE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                compat(activity, statusColor);
                View decor = activity.getWindow().getDecorView();
                decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                // Below API 23 the icons stay white, so a half-black bar keeps them visible rather
                // than white on white.
                compat(activity, HALF_BLACK);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decor = activity.getWindow().getDecorView();
                // Clearing the light flag undoes an earlier white setting, so the icons turn light
                // again on a dark colour.
                decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            compat(activity, statusColor);
        }
    }

    /**
     * 按保存的标题栏颜色（headerColor，没有时 statusColor）设置状态栏
     */
    public static void setStatusBar(Activity activity) {
        if (activity == null) {
            return;
        }
        int color = SharedPreUtils.getPreIntInfo(activity, "headerColor");
        // A stored 0 counts as unset, so fully transparent black can never be used as a saved
        // colour and falls through to the next source.
        if (color == 0) {
            color = SharedPreUtils.getPreIntInfo(activity, "statusColor");
        }
        if (color == 0) {
            color = activity.getResources().getColor(com.ixtalor.qingkcloud.R.color.common_sort_text_sel);
        }
        compatStatusColor(activity, color);
    }
}
