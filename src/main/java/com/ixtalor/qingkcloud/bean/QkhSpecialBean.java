/*
 * One subject row from a qkmark account's content: key, name, description, cover image and publish
 * time, all strings.
 */
package com.ixtalor.qingkcloud.bean;

/**
 * 轻快号专题 qkmark/content subjectList 的列表项。
 */
public class QkhSpecialBean {

    private String subjectKey;//专题id
    private String subjectName;//名称
    private String subjectDescription;//描述
    private String qkMarkName;//轻快号名称
    private String publishTime;//发布时间
    /**
     * This holds a single image address, unlike microblogImg, which may join several with ';'.
     */
    private String subjectFlagUrl;//图片

    public String getSubjectKey() {
        return subjectKey;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getSubjectDescription() {
        return subjectDescription;
    }

    public String getQkMarkName() {
        return qkMarkName;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getSubjectFlagUrl() {
        return subjectFlagUrl;
    }
}
