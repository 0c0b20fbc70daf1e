/*
 * Single-field holder for the total page-view count, kept as a string.
 */
package com.ixtalor.qingkcloud.bean;

/**
 * app PV统计 common/visit 的 results.body，交给 IndexStatisticsLayout。
 */
public class AppBean {

    private String pv;//总浏览量

    public String getPv() {
        return pv;
    }
}
