/*
 * A placeholder type with one static field and no methods.
 */
package com.ixtalor.qingkcloud.mvc.qkmall;

/**
 * 轻快商城：HomePageActivity 只清空 instance，从不显示它。
 */
public class QkMallFragment {
    public static QkMallFragment instance;
}
