/*
 * Ranking result holding only the rows; unlike the other result beans, it has no totalCount.
 */
package com.ixtalor.qingkcloud.bean;

import java.util.List;

/**
 * 轻快号排行 qkmark/rankingList 的 results。
 */
public class QkhmarkRankResultBean {

    private List<QkmarkRankBean> list;

    public List<QkmarkRankBean> getList() {
        return list;
    }
}
