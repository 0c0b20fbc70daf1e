/*
 * Linkage block settings from the layout XML: a component id and a bottom spacing, both strings
 * that are filled only by parsing.
 */
package com.ixtalor.qingkcloud.bean;

import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * 联动，首页模板节点 {@code <linkagebar>}，由 IndexFragment 用 XStream 解析（BaseBean 的子节点）。
 * 各值可写成属性，也可写成同名子元素。
 * position 为空时不布局该节点。
 */
public class LinkageBar {

    @XStreamAsAttribute
    private String position;//组件id
    @XStreamAsAttribute
    private String bottomMargin;//底部间距 dp

    public String getPosition() {
        return position;
    }

    public String getBottomMargin() {
        return bottomMargin;
    }
}
