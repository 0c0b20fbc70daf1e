/*
 * One page of mixed recommendation rows; an absent list stays null and an absent totalCount reads
 * as 0.
 */
package com.ixtalor.qingkcloud.bean;

import java.util.List;

/**
 * 轻快号推荐 qkmark/content recommendList 的 results。
 */
public class QkhRecommendResultBean {

    private List<QkhRecommendBean> list;
    private int totalCount;//总数

    public List<QkhRecommendBean> getList() {
        return list;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
