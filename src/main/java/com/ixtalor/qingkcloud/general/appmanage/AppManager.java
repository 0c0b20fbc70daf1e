/*
 * Keeps a static stack of the live activities, which screens join and leave as they are created
 * and destroyed. It can finish all of them at once, or finish them and then end the whole process.
 * The singleton holds no state of its own, because the stack is static and the exit methods are
 * static too.
 */
package com.ixtalor.qingkcloud.general.appmanage;

import android.app.Activity;
import android.content.Context;

import com.ixtalor.qingkcloud.helper.PrintLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 应用程序Activity管理类：用于Activity管理和应用程序退出
 * Every BaseActivity (and AppStart) registers itself in onCreate and leaves in onDestroy, so
 * AppExit can finish every screen still open.
 */
public class AppManager {
    private static final String TAG = "AppManager";
    /**
     * Static, so the stack is shared with the static finish methods; activities stay strongly
     * referenced until removeActivity drops them.
     */
    private static final Stack<Activity> activityStack = new Stack<Activity>();
    private static AppManager instance;

    private AppManager() {
    }

    /**
     * 单一实例
     */
    public static synchronized AppManager getAppManager() {
        // Created lazily under the class lock; every caller gets the same empty object.
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(Activity activity) {
        // Nulls and repeats are ignored, so calling twice with the same activity leaves a single
        // entry.
        if (activity != null && !activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    /**
     * 从堆栈移除Activity（不结束它）
     */
    public void removeActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
        }
    }

    /**
     * 结束所有Activity
     */
    public static void finishAllActivity() {
        // A copy is walked, because a finishing activity may remove itself from the stack.
        List<Activity> activities = new ArrayList<Activity>(activityStack);
        // Cleared before any finish() call, so removals triggered by finishing screens meet an
        // empty stack and cannot disturb the walk.
        activityStack.clear();
        // Walks from the last added to the first, so the newest screen finishes first; for
        // example, stack [A, B, C] finishes C, then B, then A.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 退出应用程序：结束所有Activity，然后结束进程
     * Static, because IndexFragment calls it on the class and HomePageActivity on the instance.
     */
    public static void AppExit(Context context) {
        PrintLog.printError(TAG, "退出应用程序");
        try {
            finishAllActivity();
            // The calling activity is finished as well, which covers a caller that never
            // registered itself.
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                ((Activity) context).finish();
            }
            // Ends the process straight after the finish() calls, without waiting for those
            // screens to run through their lifecycle.
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            // Failures are only logged; if one happens before killProcess, the process keeps
            // running.
            PrintLog.printError(TAG, "退出异常:" + e);
        }
    }
}
