/*
 * Describes one bottom tab: display values (title, icon) plus a component type and id, all taken
 * from the same item element.
 */
package com.ixtalor.qingkcloud.bean;

import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * 底部导航的一个 tab，{@code <bottomnavbar>} 下重复的 {@code <item .../>}。
 * 各值可写成属性，也可写成同名子元素。
 */
public class BottomNavbar {

    /**
     * There are no setters, so every value comes only from parsing, and an attribute left out of
     * the item element stays null; callers should check recommendType and position before using
     * them.
     */
    @XStreamAsAttribute
    private String recommendType;//组件类型，如 qkmarktuijian
    @XStreamAsAttribute
    private String position;//组件id
    @XStreamAsAttribute
    private String title;//tab 标题
    @XStreamAsAttribute
    private String icon;//tab 图标地址

    public String getRecommendType() {
        return recommendType;
    }

    public String getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    @Override
    public String toString() {
        return "BottomNavbar{" +
                "recommendType='" + recommendType + '\'' +
                ", position='" + position + '\'' +
                ", title='" + title + '\'' +
                ", icon='" + icon + '\'' +
                '}';
    }
}
