/*
 * Holds the title bar settings read from the template. Style, logo, logo position and title stay
 * raw strings, and only showSearch is converted, to a primitive.
 */
package com.ixtalor.qingkcloud.bean;

import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * 顶部标题，首页模板节点 {@code <titleBar>}，由 IndexFragment 用 XStream 解析（BaseBean 的子节点）。
 * 各值可写成属性，也可写成同名子元素。
 * showSearch 只有 "true"（不分大小写）为 true。
 */
public class TitleBar {

    @XStreamAsAttribute
    private String style;//pic 图片 / text 文字
    @XStreamAsAttribute
    private String logo;//logo 图片地址
    @XStreamAsAttribute
    private String logoPosition;//center 居中
    @XStreamAsAttribute
    private String title;//标题名称
    @XStreamAsAttribute
    private boolean showSearch;//是否显示搜索

    public String getStyle() {
        return style;
    }

    public String getLogo() {
        return logo;
    }

    public String getLogoPosition() {
        return logoPosition;
    }

    public String getTitle() {
        return title;
    }

    public boolean getShowSearch() {
        return showSearch;
    }
}
