/*
 * One news row from a qkmark account's content, with every value held as a string.
 */
package com.ixtalor.qingkcloud.bean;

/**
 * 轻快号资讯 qkmark/content microblogList 的列表项。
 */
public class QkhInfomationBean {

    private String microblogKey;//资讯id
    private String microblogName;//标题
    private String qkMarkName;//轻快号名称
    private String publishTime;//发布时间
    private String microblogTag;//标签
    /**
     * Several image addresses joined by ';': splitting "a.jpg;b.jpg" on ';' gives two entries, and
     * a value with no ';' gives one.
     */
    private String microblogImg;//图片，以;分隔

    public String getMicroblogKey() {
        return microblogKey;
    }

    public String getMicroblogName() {
        return microblogName;
    }

    public String getQkMarkName() {
        return qkMarkName;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getMicroblogTag() {
        return microblogTag;
    }

    public String getMicroblogImg() {
        return microblogImg;
    }
}
