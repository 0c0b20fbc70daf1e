/*
 * One page of news rows with the overall total; an absent list stays null and an absent totalCount
 * reads as 0.
 */
package com.ixtalor.qingkcloud.bean;

import java.util.List;

/**
 * 轻快号资讯 qkmark/content microblogList 的 results。
 */
public class QkhInfomationResultBean {

    private List<QkhInfomationBean> list;
    private int totalCount;//总数

    public List<QkhInfomationBean> getList() {
        return list;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
