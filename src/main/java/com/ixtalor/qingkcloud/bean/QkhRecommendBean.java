/*
 * A single mixed recommendation row. One type code selects which of four field groups (news,
 * video, activity or subject) describes the row, while qkMarkName and publishTime apply to every
 * row.
 */
package com.ixtalor.qingkcloud.bean;

/**
 * 轻快号推荐 qkmark/content recommendList 的列表项，contentClass 决定哪组字段有值。
 */
public class QkhRecommendBean {

    /**
     * contentClass is a string, so compare it as text; for example, "2" means the video fields are
     * the ones to read, and the news, activity and subject fields may be null.
     */
    private String contentClass;//1 资讯 2 视频 3 活动 4 专题
    /**
     * Each group mirrors a single-type bean: microblog* matches QkhInfomationBean, video* matches
     * QkhVideoBean, activityLottery* matches QkhActivityBean and subject* matches QkhSpecialBean,
     * though some groups carry fewer fields.
     */
    private String microblogKey;
    private String microblogName;
    private String microblogImg;//以;分隔
    private String microblogTag;
    private String videoKey;
    private String videoName;
    private String videoImg;
    private String videoTag;
    private String activityLotteryKey;
    private String activityLotteryTitle;
    private String activityLotteryLabel;
    private String subjectKey;
    private String subjectName;
    private String subjectFlagUrl;
    private String qkMarkName;//轻快号名称
    private String publishTime;//发布时间

    public String getContentClass() {
        return contentClass;
    }

    public String getMicroblogKey() {
        return microblogKey;
    }

    public String getMicroblogName() {
        return microblogName;
    }

    public String getMicroblogImg() {
        return microblogImg;
    }

    public String getMicroblogTag() {
        return microblogTag;
    }

    public String getVideoKey() {
        return videoKey;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public String getVideoTag() {
        return videoTag;
    }

    public String getActivityLotteryKey() {
        return activityLotteryKey;
    }

    public String getActivityLotteryTitle() {
        return activityLotteryTitle;
    }

    public String getActivityLotteryLabel() {
        return activityLotteryLabel;
    }

    public String getSubjectKey() {
        return subjectKey;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getSubjectFlagUrl() {
        return subjectFlagUrl;
    }

    public String getQkMarkName() {
        return qkMarkName;
    }

    public String getPublishTime() {
        return publishTime;
    }
}
