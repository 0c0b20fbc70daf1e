/*
 * Declares two callback interfaces for 轻快号 screens: one receives a page of QkmarkRankBean rows
 * with a count and a status string, the other receives a share link.
 */
package com.ixtalor.qingkcloud.general.listener;

import com.ixtalor.qingkcloud.bean.QkmarkRankBean;

import java.util.List;

/**
 * 轻快号相关回调
 */
public class QkmarkCallbacks {

    /**
     * 轻快号列表回调
     */
    public interface QkmarkListCallback {
        /**
         * @param list   数据，出错或没有更多时为 null
         * @param count  数据条数
         * @param status "0" 有数据，"-1" 出错，"1" 没有更多数据
         */
        void onQkmarkListCallback(List<QkmarkRankBean> list, int count, String status);
    }

    /**
     * 分享链接回调
     */
    public interface ShareUrlCallback {
        void onUrlCallBack(String url);
    }
}
