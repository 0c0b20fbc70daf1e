// Stand-in for utilcode's ToastUtils (com.blankj.utilcode.util).
package com.blankj.utilcode.util;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast lastToast;

    private ToastUtils() {
    }

    public static void showShort(final CharSequence text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(text);
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    show(text);
                }
            });
        }
    }

    private static void show(CharSequence text) {
        Application app = Utils.getApp();
        if (app == null) {
            return;
        }
        if (lastToast != null) {
            lastToast.cancel();
        }
        lastToast = Toast.makeText(app, text == null ? "null" : text, Toast.LENGTH_SHORT);
        lastToast.show();
    }
}
