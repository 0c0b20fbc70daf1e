/*
 * Carries the theme colour, header colour and app id exactly as the template gives them. Colours
 * stay strings here, so checking their format is left to whoever reads them.
 */
package com.ixtalor.qingkcloud.bean;

import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * 主题色，首页模板节点 {@code <themeBar>}，由 IndexFragment 用 XStream 解析（BaseBean 的子节点）。
 * 各值可写成属性，也可写成同名子元素。
 */
public class ThemeBar {

    @XStreamAsAttribute
    private String themeColor;//主题色 #rrggbb
    @XStreamAsAttribute
    private String headerColor;//顶部颜色，为空时取主题色
    @XStreamAsAttribute
    private String appId;//应用ID

    public String getThemeColor() {
        return themeColor;
    }

    public void setThemeColor(String themeColor) {
        this.themeColor = themeColor;
    }

    /**
     * Returns the raw header colour and does not fall back to the theme colour itself, so it is
     * null when the node omits it.
     */
    public String getHeaderColor() {
        return headerColor;
    }

    public void setHeaderColor(String headerColor) {
        this.headerColor = headerColor;
    }

    public String getAppId() {
        return appId;
    }
}
