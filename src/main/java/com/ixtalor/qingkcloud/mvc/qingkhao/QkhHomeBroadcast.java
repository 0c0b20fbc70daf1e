/*
 * A local broadcast receiver that calls a refresh callback when an intent with the cart-broadcast
 * action carries the extra "data" equal to "refresh". registerBroadcast does not register the
 * instance it is called on. It creates a second receiver, registers that one with
 * LocalBroadcastManager and returns it, so a callback must be set on the returned object to be
 * invoked. unregisterReceiver, called on the instance that did the registering, removes that inner
 * receiver once. It uses the inner receiver's isRegistered flag and the cleared reference to skip
 * repeated calls.
 */
package com.ixtalor.qingkcloud.mvc.qingkhao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.ixtalor.qingkcloud.helper.PrintLog;

/**
 * notes:轻刻号的广播接收器
 */
public class QkhHomeBroadcast extends BroadcastReceiver {

    /**
     * Stays null unless set; onReceive skips the call in that case.
     */
    private RereshCallback freshCallback;

    public void setFreshCallback(RereshCallback freshCallback) {
        this.freshCallback = freshCallback;
    }

    private LocalBroadcastManager broadcastManager;
    private QkhHomeBroadcast qkhHomeBroadcast;

    public void setRegistered(boolean registered) {
        isRegistered = registered;
    }

    private boolean isRegistered = false;

    /**
     * 注册广播
     */
    public QkhHomeBroadcast registerBroadcast(Context context) {
        broadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter intentFilter = new IntentFilter();
        //设置广播接收器
        intentFilter.addAction("android.intent.action.CART_BROADCAST");
        // The receiver handed to the manager is this new object, not this.
        qkhHomeBroadcast = new QkhHomeBroadcast();
        qkhHomeBroadcast.setRegistered(true);
        PrintLog.printError("QkhHomeBroadcast","注册广播接收器");
        broadcastManager.registerReceiver(qkhHomeBroadcast, intentFilter);
        return qkhHomeBroadcast;
    }

    /**
     * 注销广播
     */
    public void unregisterReceiver() {
        // All three checks must pass: a manager obtained, a receiver still held and the receiver
        // still marked registered. Otherwise the call does nothing, so calling it before
        // registering or twice is harmless.
        if (broadcastManager != null && qkhHomeBroadcast != null && qkhHomeBroadcast.isRegistered) {
            broadcastManager.unregisterReceiver(qkhHomeBroadcast);
            qkhHomeBroadcast.setRegistered(false);
            qkhHomeBroadcast = null;
            PrintLog.printError("QkhHomeBroadcast","注销广播接收器");
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onReceive(Context context, Intent intent) {
        String data = intent.getStringExtra("data");
        // Any other value of "data", or a missing one, is ignored; comparing with the literal
        // first avoids a null dereference.
        if ("refresh".equals(data)) {
            PrintLog.printError("QkhHomeBoradcast", "接受到广播");
            if (freshCallback!=null){
                freshCallback.fresh();
            }
        }
    }

   public  interface  RereshCallback{
        public  void fresh();
    }

}
