/*
 * One qkmark account row: key, name, logo, introduction and an int follow state, all read-only.
 */
package com.ixtalor.qingkcloud.bean;

/**
 * 轻快号（排行 / 关注列表项）。
 */
public class QkmarkRankBean {

    private String qkMarkKey;//轻快号id
    private String qkMarkName;//名称
    private String qkMarkLogoUrl;//logo
    private String qkMarkIntroduction;//简介
    /**
     * This is an int, so a missing key reads as 0, which is not the followed value 1;
     * QkhDetailsBean carries the same fact as the string followedFlag.
     */
    private int attentionStatus;//1 已关注

    public String getQkMarkKey() {
        return qkMarkKey;
    }

    public String getQkMarkName() {
        return qkMarkName;
    }

    public String getQkMarkLogoUrl() {
        return qkMarkLogoUrl;
    }

    public String getQkMarkIntroduction() {
        return qkMarkIntroduction;
    }

    public int getAttentionStatus() {
        return attentionStatus;
    }

    @Override
    public String toString() {
        return "QkmarkRankBean{" +
                "qkMarkKey='" + qkMarkKey + '\'' +
                ", qkMarkName='" + qkMarkName + '\'' +
                ", qkMarkLogoUrl='" + qkMarkLogoUrl + '\'' +
                ", qkMarkIntroduction='" + qkMarkIntroduction + '\'' +
                ", attentionStatus=" + attentionStatus +
                '}';
    }
}
