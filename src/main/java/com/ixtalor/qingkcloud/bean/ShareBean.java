/*
 * A plain mutable holder for the four values of one share: title, description, icon and target
 * address. The setters store whatever they are given without checking, and any field never set
 * reads as null.
 */
package com.ixtalor.qingkcloud.bean;

/**
 * 网页 JS 分享的内容（BaseWebView.govWebShare）。
 */
public class ShareBean {

    private String title;//标题
    private String discrip;//描述
    private String icon;//图标
    private String shareUrl;//分享地址

    public String getTitle() {
        return title;
    }

    public String getDiscrip() {
        return discrip;
    }

    public String getIcon() {
        return icon;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDiscrip(String discrip) {
        this.discrip = discrip;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
