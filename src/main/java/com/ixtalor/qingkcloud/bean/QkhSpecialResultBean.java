/*
 * One page of subject rows; list stays null and totalCount reads as 0 when their keys are absent.
 */
package com.ixtalor.qingkcloud.bean;

import java.util.List;

/**
 * 轻快号专题 qkmark/content subjectList 的 results。
 */
public class QkhSpecialResultBean {

    private List<QkhSpecialBean> list;
    private int totalCount;//总数

    public List<QkhSpecialBean> getList() {
        return list;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
