/*
 * Shows toasts from any thread. The static showToast shows plain text, and the singleton's
 * ToastShow shows a centred points message. Both build the message on the caller's thread and hand
 * the display step to runOnMain.
 */
package com.ixtalor.qingkcloud.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtalor.qingkcloud.R;

/**
 * Toast 提示
 * Toasts are shown on the main thread whatever thread calls, with the application context.
 */
public class ToaskShow {
    private static ToaskShow instance;
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private ToaskShow() {
    }

    public static synchronized ToaskShow getInstance() {
        if (instance == null) {
            instance = new ToaskShow();
        }
        return instance;
    }

    /**
     * 普通提示
     *
     * @param duration Toast.LENGTH_LONG 为长时间，其他为短时间
     */
    public static void showToast(Context context, final String msg, final int duration) {
        if (context == null || CommonUtils.isEmpty(msg)) {
            return;
        }
        // The application context outlives the caller, so a toast posted from a background thread
        // does not keep an activity alive. The caller's own context is used only when there is no
        // application context.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Any duration other than LENGTH_LONG, including a custom number of milliseconds,
                // becomes LENGTH_SHORT.
                Toast.makeText(appContext, msg,
                        duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 积分提示，如“阅读资讯 +5积分”
     *
     * @param parent 未使用，可为 null
     * @param score  获得的积分
     * @param text   获得积分的行为
     */
    public void ToastShow(Context context, View parent, String score, String text) {
        if (context == null || CommonUtils.isEmpty(score)) {
            return;
        }
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A null text still gives a message, which then starts with a space, such as " +5积分".
        final String message = (text == null ? "" : text) + " +" + score + "积分";
        runOnMain(new Runnable() {
            @Override
            public void run() {
                View view = LayoutInflater.from(appContext).inflate(R.layout.base_toast_view, null);
                ((TextView) view.findViewById(R.id.base_toast_text)).setText(message);
                Toast toast = new Toast(appContext);
                toast.setView(view);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        // On the main thread the toast shows at once; from any other thread it is posted and shows
        // after this call returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }
}
