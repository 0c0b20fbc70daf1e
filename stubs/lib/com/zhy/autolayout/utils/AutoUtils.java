// Stand-in for AutoLayout's AutoUtils.
package com.zhy.autolayout.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zhy.autolayout.config.AutoLayoutConifg;

public class AutoUtils {

    /**
     * This stub also scales margins and padding and scales again on every call; AutoLayout's
     * autoSize changes only width and height and tags the view so it is scaled once.
     */
    public static void autoSize(View view) {
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        AutoLayoutConifg config = AutoLayoutConifg.getInstance();
        int designWidth = config.getDesignWidth(context);
        int designHeight = config.getDesignHeight(context);
        int screenWidth = config.getScreenWidth(context);
        int screenHeight = config.getScreenHeight(context);
        if (designWidth <= 0 || designHeight <= 0
                || (designWidth == screenWidth && designHeight == screenHeight)) {
            return;
        }
        float sx = screenWidth / (float) designWidth;
        float sy = screenHeight / (float) designHeight;

        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            if (params.width > 0) {
                params.width = Math.round(params.width * sx);
            }
            if (params.height > 0) {
                params.height = Math.round(params.height * sy);
            }
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                margins.leftMargin = Math.round(margins.leftMargin * sx);
                margins.rightMargin = Math.round(margins.rightMargin * sx);
                margins.topMargin = Math.round(margins.topMargin * sy);
                margins.bottomMargin = Math.round(margins.bottomMargin * sy);
            }
            view.setLayoutParams(params);
        }
        view.setPadding(Math.round(view.getPaddingLeft() * sx), Math.round(view.getPaddingTop() * sy),
                Math.round(view.getPaddingRight() * sx), Math.round(view.getPaddingBottom() * sy));
    }
}
