/*
 * Per-tab item counts as ints. There is no count for the recommend tab, and a missing key reads as
 * 0, so a 0 cannot tell an empty tab from an absent value.
 */
package com.ixtalor.qingkcloud.bean;

/**
 * 轻快号内容各 tab 的数量 qkmark/content tabs 的 results.body。
 */
public class QkhTabsBean {

    private int microblogCount;//资讯
    private int videoCount;//视频
    private int activityLotteryCount;//活动
    private int subjectCount;//专题

    public int getMicroblogCount() {
        return microblogCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public int getActivityLotteryCount() {
        return activityLotteryCount;
    }

    public int getSubjectCount() {
        return subjectCount;
    }
}
