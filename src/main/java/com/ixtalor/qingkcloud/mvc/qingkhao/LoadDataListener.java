package com.ixtalor.qingkcloud.mvc.qingkhao;

/**
 * 轻快号子页面（资讯、视频、活动、专题）一页数据加载完成后通知宿主，宿主结束上拉加载状态。
 * 与 general.listener.LoadDataListener 不是同一个接口。
 */
public interface LoadDataListener {

    /**
     * 一页数据已返回或请求失败（有无数据都会调用）
     */
    void finishLoadMore();
}
