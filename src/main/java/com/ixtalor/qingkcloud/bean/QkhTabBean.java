/*
 * Pairs a tab label with its type code; both fields have setters, so a tab can be built in code.
 */
package com.ixtalor.qingkcloud.bean;

/**
 * 轻快号内容的一个 tab。
 */
public class QkhTabBean {

    private String tabName;//tab 名称
    /**
     * Type 0 has no matching count in QkhTabsBean.
     */
    private int tabType;//0 推荐 1 资讯 2 视频 3 活动 4 专题

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public int getTabType() {
        return tabType;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }
}
