/*
 * A read-only holder for one listed site's name, picture and address, filled without setters and
 * read only through the getters.
 */
package com.ixtalor.qingkcloud.bean;

/**
 * 网站（webSite/list 的列表项），列表页按 keyList 中的字段名取值。
 */
public class WebSite {

    private String webSiteName;//网站名称
    private String webSiteImg;//网站图片
    private String webSiteUrl;//网站地址，点击列表项时打开

    public String getWebSiteName() {
        return webSiteName;
    }

    public String getWebSiteImg() {
        return webSiteImg;
    }

    public String getWebSiteUrl() {
        return webSiteUrl;
    }
}
