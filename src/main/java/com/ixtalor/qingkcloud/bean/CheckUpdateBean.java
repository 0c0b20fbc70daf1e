/*
 * Result of the version check. It combines the update details with the encoded home layout, which
 * is decoded and then parsed into BaseBean.
 */
package com.ixtalor.qingkcloud.bean;

/**
 * 版本检查 common/checkUpdate 的 results.body。
 * layout 是首页模板 xml 的 Base64（UTF-8）。
 */
public class CheckUpdateBean {

    private String descript;//更新说明
    /**
     * This is a primitive, so a response without this key reads as false rather than null.
     */
    private boolean forceUpdate;//是否强制更新
    private String version;//版本号
    private String layout;//首页模板
    private String downloadUrl;//新版本下载地址（UpdateDialog 打开）

    public String getDescript() {
        return descript;
    }

    public boolean getForceUpdate() {
        return forceUpdate;
    }

    public String getVersion() {
        return version;
    }

    public String getLayout() {
        return layout;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
