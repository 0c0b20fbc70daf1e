/*
 * Two callbacks: one for the network becoming available and one for losing it.
 */
package com.ixtalor.qingkcloud.general.listener;

/**
 * 网络状态回调
 */
public interface NetStateListener {

    void onNetAvailable();

    void onNetUnavailable();
}
