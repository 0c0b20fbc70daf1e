/*
 * Profile of one qkmark account: name, logo, introduction, content and follower counts, and the
 * follow flag.
 */
package com.ixtalor.qingkcloud.bean;

/**
 * 轻快号详情 qkmark/registration qkmarkDetail 的 results.body。
 */
public class QkhDetailsBean {

    private String qkMarkName;//名称
    private String qkMarkLogoUrl;//logo
    /**
     * Counts arrive as strings, and followedFlag is the string "1" when followed, unlike
     * QkmarkRankBean, where attentionStatus is an int.
     */
    private String qkMarkContentCount;//内容数
    private String qkMarkFollowers;//粉丝数
    private String qkMarkIntroduction;//简介
    private String followedFlag;//1 已关注

    public String getQkMarkName() {
        return qkMarkName;
    }

    public String getQkMarkLogoUrl() {
        return qkMarkLogoUrl;
    }

    public String getQkMarkContentCount() {
        return qkMarkContentCount;
    }

    public String getQkMarkFollowers() {
        return qkMarkFollowers;
    }

    public String getQkMarkIntroduction() {
        return qkMarkIntroduction;
    }

    public String getFollowedFlag() {
        return followedFlag;
    }
}
