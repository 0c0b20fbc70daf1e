/*
 * Re-exposes the navigation PageNavigator under the stat package without adding behavior.
 */
package com.ixtalor.qingkcloud.general.stat;

/**
 * 页面跳转（同 general.navigation.PageNavigator，页面编码表见该类）
 */
public class PageNavigator extends com.ixtalor.qingkcloud.general.navigation.PageNavigator {

    protected PageNavigator() {
    }
}
