/*
 * Settings shared by every recommendation-style block: a title, a type, a component id and a
 * bottom spacing, all strings filled only by parsing.
 */
package com.ixtalor.qingkcloud.bean;

import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * 推荐，首页模板节点 {@code <recommendcontent>}、{@code <circlerecommendcontent>}、{@code <hotspotbar>}、
 * {@code <navrecombar>}、{@code <civilizationactivityrecommend>}、{@code <qingkhaorecomend>}，由 IndexFragment 用 XStream 解析（BaseBean 的子节点）。
 * 各值可写成属性，也可写成同名子元素。
 */
public class RecommendBar {

    /**
     * One class serves six element names, so an instance cannot tell which block it came from;
     * only the BaseBean field that stores it tells them apart.
     */
    @XStreamAsAttribute
    private String title;//标题
    @XStreamAsAttribute
    private String recommendType;//推荐类型
    @XStreamAsAttribute
    private String position;//组件id
    @XStreamAsAttribute
    private String bottomMargin;//底部间距 dp

    public String getTitle() {
        return title;
    }

    public String getRecommendType() {
        return recommendType;
    }

    public String getPosition() {
        return position;
    }

    public String getBottomMargin() {
        return bottomMargin;
    }

    @Override
    public String toString() {
        return "RecommendBar{" +
                "title='" + title + '\'' +
                ", recommendType='" + recommendType + '\'' +
                ", position='" + position + '\'' +
                ", bottomMargin='" + bottomMargin + '\'' +
                '}';
    }
}
