/*
 * Grid-paging block settings from the layout XML; only the bottom spacing is read, as a string
 * that is null when the attribute is absent.
 */
package com.ixtalor.qingkcloud.bean;

import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * 宫格分页，首页模板节点 {@code <gridPagingBar>}，由 IndexFragment 用 XStream 解析（BaseBean 的子节点）。
 * 各值可写成属性，也可写成同名子元素。
 */
public class GridPagingBarBean {

    @XStreamAsAttribute
    private String bottomMargin;//底部间距 dp

    public String getBottomMargin() {
        return bottomMargin;
    }
}
