/*
 * Component lookup result holding a page address and a display name, both read-only strings.
 */
package com.ixtalor.qingkcloud.bean;

/**
 * 组件信息（ComponentModel.getCompenInfo）。
 */
public class CompenInfo {

    private String platformUrl;//页面地址
    private String componentName;//组件名称

    public String getPlatformUrl() {
        return platformUrl;
    }

    public String getComponentName() {
        return componentName;
    }
}
