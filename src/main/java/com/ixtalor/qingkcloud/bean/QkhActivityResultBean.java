/*
 * One page of activity rows. totalCount is the overall total and defaults to 0, and list is null
 * when its key is missing.
 */
package com.ixtalor.qingkcloud.bean;

import java.util.List;

/**
 * 轻快号活动 qkmark/content activityLotteryList 的 results。
 */
public class QkhActivityResultBean {

    private List<QkhActivityBean> list;
    private int totalCount;//总数

    public List<QkhActivityBean> getList() {
        return list;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
