/*
 * One activity row from a qkmark account's content list, with id, title, label, type, icon and
 * publish time, all as strings.
 */
package com.ixtalor.qingkcloud.bean;

/**
 * 轻快号活动 qkmark/content activityLotteryList 的列表项。
 */
public class QkhActivityBean {

    /**
     * activityLotteryKey is the row's id. activityLotteryType and activityLotteryLabel stay raw
     * strings, and nothing here maps them to display text.
     */
    private String activityLotteryKey;//活动id
    private String activityLotteryTitle;//标题
    private String publishTime;//发布时间
    private String qkMarkName;//轻快号名称
    private String activityLotteryType;//类型
    private String activityLotteryLabel;//标签
    private String activityLotteryIcon;//图片

    public String getActivityLotteryKey() {
        return activityLotteryKey;
    }

    public String getActivityLotteryTitle() {
        return activityLotteryTitle;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getQkMarkName() {
        return qkMarkName;
    }

    public String getActivityLotteryType() {
        return activityLotteryType;
    }

    public String getActivityLotteryLabel() {
        return activityLotteryLabel;
    }

    public String getActivityLotteryIcon() {
        return activityLotteryIcon;
    }
}
