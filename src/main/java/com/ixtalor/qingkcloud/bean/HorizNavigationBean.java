/*
 * Top navigation entry whose selected flag is set locally and is saved together with the entry
 * when the entry is serialized.
 */
package com.ixtalor.qingkcloud.bean;

import java.io.Serializable;

/**
 * 顶部横向导航项 navigationbar/list，选中项用 SPUtils 按对象保存。
 */
public class HorizNavigationBean implements Serializable {

    private String title;//名称
    private String appComponentKey;//组件id
    private boolean selected;//是否选中，本地状态

    public String getTitle() {
        return title;
    }

    public String getAppComponentKey() {
        return appComponentKey;
    }

    /**
     * selected can be written here but not read, because no getter is defined for it.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
