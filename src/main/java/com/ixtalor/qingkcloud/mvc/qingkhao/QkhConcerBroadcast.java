/*
 * Calls a refresh callback when a local "android.intent.action.CART_BROADCAST" intent carries the
 * extra data equal to "refresh". registerBroadcast does not register the instance it is called on;
 * it registers a new instance and returns it. onReceive uses the freshCallback of that registered
 * instance. unregisterReceiver, called on the original instance, removes the registered one.
 */
package com.ixtalor.qingkcloud.mvc.qingkhao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public class QkhConcerBroadcast extends BroadcastReceiver {

    private Context context;
    private LocalBroadcastManager broadcastManager;
    private RereshCallback freshCallback;
    private QkhConcerBroadcast qkhConcerBroadcast;
    /**
     * Tracked by hand through setRegistered, and only used to keep unregisterReceiver from running
     * twice.
     */
    private boolean isRegistered = false;


    public void setRegistered(boolean isRegistered) {
        this.isRegistered = isRegistered;
    }

    public boolean isRegistered() {
        return isRegistered;
    }

    public QkhConcerBroadcast setFreshCallback(RereshCallback freshCallback) {
        this.freshCallback = freshCallback;
        return this;
    }

    public QkhConcerBroadcast registerBroadcast(Context context) {
        this.context = context;
        broadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.CART_BROADCAST");
        // A new receiver is created here, so a callback set on this object before the call is not
        // the one onReceive uses.
        qkhConcerBroadcast = new QkhConcerBroadcast();
        qkhConcerBroadcast.setRegistered(true);
        broadcastManager.registerReceiver(qkhConcerBroadcast, filter);
        return qkhConcerBroadcast;
    }

    public void unregisterReceiver() {
        // After the first unregister, the flag is false and later calls do nothing.
        if (broadcastManager != null && qkhConcerBroadcast != null && qkhConcerBroadcast.isRegistered()) {
            broadcastManager.unregisterReceiver(qkhConcerBroadcast);
            qkhConcerBroadcast.setRegistered(false);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String data = intent.getStringExtra("data");
        // Comparing from the constant handles a missing extra, and any other value is ignored.
        if ("refresh".equals(data)) {
            if (context != null && freshCallback != null) {
                freshCallback.fresh();
            }
        }
    }

    public interface RereshCallback {
        void fresh();
    }
}
