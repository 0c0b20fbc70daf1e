/*
 * Holds the top navigation's background colour, font colour, font size and bottom margin as raw
 * strings from the template. The setters let code adjust the colours and size after parsing, and
 * toString dumps all four for logging.
 */
package com.ixtalor.qingkcloud.bean;

import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * 顶部导航，首页模板节点 {@code <topnavbar>}，由 IndexFragment 用 XStream 解析（BaseBean 的子节点）。
 * 各值可写成属性，也可写成同名子元素。
 */
public class TopNavBar {

    @XStreamAsAttribute
    private String bgcolor;//背景色
    @XStreamAsAttribute
    private String fontColor;//字体颜色
    @XStreamAsAttribute
    private String fontSize;//字体大小，整数
    @XStreamAsAttribute
    private String bottomMargin;//底部间距 dp

    public String getBgcolor() {
        return bgcolor;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public String getFontSize() {
        return fontSize;
    }

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
    }

    public String getBottomMargin() {
        return bottomMargin;
    }

    @Override
    public String toString() {
        // Prints every field, including the margin that has no setter; absent values appear as
        // null.
        return "TopNavBar{" +
                "bgcolor='" + bgcolor + '\'' +
                ", fontColor='" + fontColor + '\'' +
                ", fontSize='" + fontSize + '\'' +
                ", bottomMargin='" + bottomMargin + '\'' +
                '}';
    }
}
