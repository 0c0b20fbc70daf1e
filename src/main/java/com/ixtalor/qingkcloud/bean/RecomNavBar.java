/*
 * Wraps the bottom tabs so that each item element becomes one BottomNavbar, kept in document
 * order.
 */
package com.ixtalor.qingkcloud.bean;

import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * 底部导航，首页模板节点 {@code <bottomnavbar>}，由 IndexFragment 用 XStream 解析（BaseBean 的子节点）。
 * 每个 tab 是一个重复的子元素 {@code <item .../>}（BottomNavbar），没有 item 时列表为 null。
 */
public class RecomNavBar {

    /**
     * No wrapper element surrounds the items; they sit directly inside bottomnavbar.
     */
    @XStreamImplicit(itemFieldName = "item")
    private List<BottomNavbar> bottomNavbarList;

    public List<BottomNavbar> getBottomNavbarList() {
        return bottomNavbarList;
    }
}
