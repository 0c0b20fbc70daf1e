/*
 * One page of video rows; list is null and totalCount is 0 when their keys are absent.
 */
package com.ixtalor.qingkcloud.bean;

import java.util.List;

/**
 * 轻快号视频 qkmark/content videoList 的 results。
 */
public class QkhVideoResultBean {

    private List<QkhVideoBean> list;
    private int totalCount;//总数

    public List<QkhVideoBean> getList() {
        return list;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
