/*
 * Adds only an alias getter; all of its data, and its serializability, come from HomeItemBean.
 */
package com.ixtalor.qingkcloud.bean;

/**
 * 联动栏 linkage/list 的列表项，字段同 HomeItemBean；id 即联动id，曝光量和点击量按它统计。
 */
public class LinkageBean extends HomeItemBean {

    public String getLinkageId() {
        return getId();
    }
}
