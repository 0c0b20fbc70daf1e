package com.ixtalor.qingkcloud.general.listener;

/**
 * 详情页各部分加载完成回调
 */
public interface LoadCompleteCallBack {

    /** 详情信息加载完成 */
    void onDetailLoadComplete();

    /** 节目单加载完成 */
    void onPlaylistLoadComplete();
}
