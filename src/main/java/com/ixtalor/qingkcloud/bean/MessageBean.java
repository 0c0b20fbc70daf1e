/*
 * One message row with id, title, content and send time, all strings, with setters so that rows
 * can also be built by hand.
 */
package com.ixtalor.qingkcloud.bean;

/**
 * 消息（ParentMessageActivity 列表的一行）。
 * Fields are named as the keys of a message row of message/list.
 */
public class MessageBean {

    private String messageId;//消息id
    private String title;//消息标题
    private String content;//消息内容
    /**
     * Kept as the raw string sent; nothing here parses or formats it, so ordering by time is up to
     * the caller.
     */
    private String createTime;//发送时间

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
