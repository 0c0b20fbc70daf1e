/*
 * Static helpers for the player's screen mode: isLandScape reads the current configuration,
 * setFllScreen lets a portrait layout draw under a transparent status bar, and setLandFllScreen
 * hides both system bars. On Lollipop and later both setters replace the decor view's system UI
 * flags instead of adding to them, so each undoes what the other set, and going back to portrait
 * means calling setFllScreen again.
 */
package com.ixtalor.qingkcloud.mvc.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 屏幕工具：横竖屏判断与全屏（沉浸式）设置
 * <p>
 * setFllScreen may run before setContentView (HomePageActivity calls it from
 * onBeforeSetContentLayout): it only sets window flags and the decor view's system UI flags.
 */
public class ScreenUtil {

    /**
     * Private constructor, since the class has only static methods.
     */
    private ScreenUtil() {
    }

    /**
     * 当前是否横屏
     */
    public static boolean isLandScape(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 竖屏沉浸式：状态栏透明，内容延伸到状态栏下面，导航栏照常显示
     */
    public static void setFllScreen(Activity activity) {
        Window window = activity.getWindow();
        // FLAG_FULLSCREEN is cleared first so the status bar shows again after a full-screen mode.
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag would draw a system scrim over the status bar, so it is cleared
            // to let the transparent color set below take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // setStatusBarColor has an effect only while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // KitKat has no status bar color API, so the translucent flag is the only way to lay
            // content under the bar.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 横屏全屏：隐藏状态栏和导航栏，从边缘滑动时临时显示
     */
    public static void setLandFllScreen(Activity activity) {
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Below KitKat the sticky flag does not exist, so any touch brings the hidden bars
            // back and clears these flags.
            flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
    }
}
