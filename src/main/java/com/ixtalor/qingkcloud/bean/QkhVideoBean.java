/*
 * One video row from a qkmark account's content, with key, name, cover, program type and publish
 * time as strings and no setters.
 */
package com.ixtalor.qingkcloud.bean;

/**
 * 轻快号视频 qkmark/content videoList 的列表项。
 */
public class QkhVideoBean {

    private String videoKey;//视频id
    private String videoName;//名称
    private String videoImg;//封面
    /**
     * videoType is a raw string; this class does no lookup of what it names.
     */
    private String videoType;//节目类型
    private String qkMarkName;//轻快号名称
    private String publishTime;//发布时间

    public String getVideoKey() {
        return videoKey;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public String getVideoType() {
        return videoType;
    }

    public String getQkMarkName() {
        return qkMarkName;
    }

    public String getPublishTime() {
        return publishTime;
    }

    /**
     * Prints all six fields, unlike CommentBean, so a logged row shows every value that was
     * parsed.
     */
    @Override
    public String toString() {
        return "QkhVideoBean{" +
                "videoKey='" + videoKey + '\'' +
                ", videoName='" + videoName + '\'' +
                ", videoImg='" + videoImg + '\'' +
                ", videoType='" + videoType + '\'' +
                ", qkMarkName='" + qkMarkName + '\'' +
                ", publishTime='" + publishTime + '\'' +
                '}';
    }
}
