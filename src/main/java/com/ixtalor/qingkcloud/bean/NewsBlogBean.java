/*
 * News detail result carrying the page address to load, the share text and icon, the title and a
 * score.
 */
package com.ixtalor.qingkcloud.bean;

/**
 * 资讯详情 news/detail 的 results.body。
 */
public class NewsBlogBean {

    private String newsId;//新闻id，点击列表项时打开新闻详情
    private String componentName;//栏目名称
    private String detailsUrl;//详情页地址
    /**
     * score and isUsedImg are strings, so for example isUsedImg "1" must be compared as text, not
     * as a number or a boolean.
     */
    private String score;//积分
    private String isUsedImg;//1 分享用图片
    private String icon;//图标
    private String shareContent;//分享内容
    private String newsTitle;//标题

    public String getNewsId() {
        return newsId;
    }

    public String getComponentName() {
        return componentName;
    }

    public String getDetailsUrl() {
        return detailsUrl;
    }

    public String getScore() {
        return score;
    }

    public String getIsUsedImg() {
        return isUsedImg;
    }

    public String getIcon() {
        return icon;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getNewsTitle() {
        return newsTitle;
    }
}
