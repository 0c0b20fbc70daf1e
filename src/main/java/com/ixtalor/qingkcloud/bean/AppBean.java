package com.ixtalor.qingkcloud.bean;

/**
 * app PV统计 common/visit 的 results.body，交给 IndexStatisticsLayout。
 */
public class AppBean {
}
