/*
 * Turns local login and logout broadcasts into a boolean callback. registerReceiver builds a
 * receiver around the caller's callback and registers it with LocalBroadcastManager for both
 * actions. onReceive passes true for ACTION_IS_LOGIN and false for ACTION_LOGIN_OUT. Callers keep
 * the returned instance and hand it to unregisterReceiver.
 */
package com.ixtalor.qingkcloud.mvc.qingkhao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

/**
 * 登录状态维护的广播
 */

public class LoginChangeReceiver extends BroadcastReceiver {
    /**
     * Senders must use these exact action strings through LocalBroadcastManager, because the
     * receiver is registered only for local broadcasts.
     */
    public static final String ACTION_LOGIN_OUT = "qky.user.action_login_out";
    public static final String ACTION_IS_LOGIN = "qky.user.action_is_login";
   /**
    * Static and overwritten on every register or unregister call, so it holds the manager from the
    * most recent context passed in.
    */
   private static LocalBroadcastManager broadcastManager;
    private Context context;
     private static Context sContext;
    LoginStateCallback loginStateCallback;
    private LoginChangeReceiver loginChangeReceiver;

    public LoginChangeReceiver(Context context, LoginStateCallback loginStateCallback) {
        this.context=context;
        this.loginStateCallback = loginStateCallback;
    }

    /**
     * Each call registers a new receiver, so calling it twice with the same callback delivers
     * every broadcast twice.
     */
    public static LoginChangeReceiver registerReceiver(Context context,LoginStateCallback callback) {
        broadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_IS_LOGIN);
        filter.addAction(ACTION_LOGIN_OUT);
        LoginChangeReceiver receiver = new LoginChangeReceiver(context, callback);
        broadcastManager.registerReceiver(receiver, filter);
        return receiver;
    }

    public static void unregisterReceiver(Context context,LoginChangeReceiver receiver) {
        // With a null context nothing is unregistered, and the receiver keeps delivering
        // callbacks.
        if (context!=null){
            broadcastManager = LocalBroadcastManager.getInstance(context);
            if (broadcastManager != null){
                broadcastManager.unregisterReceiver(receiver);
            }

        }

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // TextUtils.equals accepts a null action, and any other action is ignored.
        if (TextUtils.equals(action, ACTION_IS_LOGIN)) {
            if (loginStateCallback != null) {
                loginStateCallback.isLogin(true);
            }
        } else if (TextUtils.equals(action, ACTION_LOGIN_OUT)) {
            if (loginStateCallback != null) {
                loginStateCallback.isLogin(false);
            }
        }
    }

    public interface LoginStateCallback {
        void isLogin(boolean isLogin);
    }

}
