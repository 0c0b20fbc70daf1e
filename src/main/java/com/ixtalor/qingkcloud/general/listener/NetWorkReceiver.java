/*
 * Works out the active connection type on each connectivity broadcast and compares it with the
 * last type seen. It shows a short message when the connection changes to none or to mobile data.
 * Its only state is lastType, held on this instance.
 */
package com.ixtalor.qingkcloud.general.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.ixtalor.qingkcloud.helper.PrintLog;

/**
 * 网络变化广播接收者（ConnectivityManager.CONNECTIVITY_ACTION）。
 * Tells the user when the network drops or switches to mobile data. The sticky broadcast
 * delivered at registration only records the current state.
 */
public class NetWorkReceiver extends BroadcastReceiver {

    private static final String TAG = "NetWorkReceiver";

    /** 上一次的网络类型，-1 表示无网络 */
    private int lastType = Integer.MIN_VALUE;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        // -1 stands for no connected network; otherwise this is the type reported by the active
        // connected network.
        int type = -1;
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                type = info.getType();
            }
        }
        PrintLog.printDebug(TAG, "网络变化 type:" + type);
        // MIN_VALUE means nothing is recorded yet, so the first broadcast only stores the type;
        // lastType is updated before the early return for that reason.
        boolean first = lastType == Integer.MIN_VALUE || isInitialStickyBroadcast();
        boolean changed = type != lastType;
        lastType = type;
        if (first || !changed) {
            return;
        }
        // Only these two changes show a message: wifi to none or to mobile does, while none to
        // wifi stays silent.
        if (type == -1) {
            Toast.makeText(context, "网络已断开", Toast.LENGTH_SHORT).show();
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            Toast.makeText(context, "当前为移动网络", Toast.LENGTH_SHORT).show();
        }
    }
}
