/*
 * Watches connectivity broadcasts and turns each one into listener callbacks. register builds and
 * registers a second NetChangeRecever that carries the context and listener, keeps it in receiver,
 * and returns the object it was called on. unregister removes that inner receiver only once,
 * guarded by its connected flag. On each broadcast, the active network is read from the context
 * stored at construction and reported as mobile, Wi-Fi and overall availability.
 */
package com.ixtalor.qingkcloud.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;

/**
 * 网络状态检测
 */

   public  class NetChangeRecever extends BroadcastReceiver {
        /**
         * Context used both for registration and for the network lookup; onReceive reads this
         * field, not its own parameter.
         */
        private Context context;
        //是否可用标志
        private Boolean networkAvailable = true;
        /**
         * Inner receiver created by register; only it receives broadcasts and calls the listener.
         */
        NetChangeRecever receiver;
        /**
         * True while the inner receiver is registered, so a second unregister call does nothing.
         */
        private boolean connected=false;
        public void setConnected(boolean connected) {
            this.connected = connected;
        }
        public boolean getConnected() {
            return connected;
        }
        private NetStateListener listener;

        public interface NetStateListener {
             void onMobileState(boolean isCanUsed);         //监听移动网络开启
             void onWifiState(boolean isWifi);          //监听wifi开启
             void onNetworkState(boolean isCanUsed);  //网络是否可用
        }

        public NetChangeRecever() {
        }

        public NetChangeRecever(Context context, NetStateListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /**
         * Each call creates and registers a new inner receiver, replacing the reference to any
         * earlier one.
         */
        public NetChangeRecever register(Context context, NetStateListener listener) {
            this.context = context;
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            receiver = new NetChangeRecever(context, listener);
            receiver.setConnected(true);
            context.registerReceiver(receiver, filter);
            return this;
        }

        public void unregister() {
            if ((this.receiver!=null)&&(this.receiver.getConnected())) {
                this.receiver.setConnected(false);
                context.unregisterReceiver(receiver);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Other actions are ignored.
            if (TextUtils.equals(action, "android.net.conn.CONNECTIVITY_CHANGE")) {
                //网络是否可用
                NetworkInfo info = getNetworkInfo(this.context);
                if (info != null && info.isAvailable()) {
                    networkAvailable = true;
                    // Only mobile and Wi-Fi get a per-type callback; any other available type
                    // reports only onNetworkState(true).
                    switch (info.getType()) {
                        case ConnectivityManager.TYPE_MOBILE:
                            LogUtils.d("提示当前用户为移动网络");
                            if (listener != null)
                                listener.onMobileState(true);
                            break;
                        case ConnectivityManager.TYPE_WIFI:
                            LogUtils.d("wifi");
                            if (listener != null)
                                listener.onWifiState(true);
                            break;
                    }
                } else {
                    LogUtils.d("无网络");
                    networkAvailable = false;
                }
                // For example, Wi-Fi coming up gives onWifiState(true) and then
                // onNetworkState(true), with no onMobileState call. Losing all networks gives
                // onNetworkState(false), then onMobileState(false) and onWifiState(false).
                if (listener != null) {
                    listener.onNetworkState(networkAvailable);
                    if (!networkAvailable) {
                        listener.onMobileState(false);
                        listener.onWifiState(false);
                    }
                }
            }
        }

        /**
         * 获取当前的网络状态
         */
        public  NetworkInfo  getNetworkInfo(Context context) {
            // Returns null when there is no context or no ConnectivityManager, which onReceive
            // treats as no network.
            if (context == null) {
                return null;
            }
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return null;
            }
            return manager.getActiveNetworkInfo();
        }
    }
