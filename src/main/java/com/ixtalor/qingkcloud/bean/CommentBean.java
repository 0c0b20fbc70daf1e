/*
 * Plain data row for one comment, with a getter and a setter for each field, so a row can be
 * filled either by a JSON parser or by hand.
 */
package com.ixtalor.qingkcloud.bean;

/**
 * 评论（WorkCommentModel 加载的列表项）。
 * Fields are named as the keys of a comment row of comment/list.
 */
public class CommentBean {

    /**
     * All fields, including the ids and createTime, are strings as sent. createTime is not parsed
     * here, so any sorting or formatting is left to the caller.
     */
    private String commentId;//评论id
    private String programId;//所评节目id
    private String programType;//所评节目类型
    /**
     * Id of the commenting user, carried with the row; toString leaves it out.
     */
    private String customerId;
    private String customerName;//评论人昵称
    private String customerImg;//评论人头像
    private String content;//评论内容
    private String createTime;//评论时间

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public String getProgramType() {
        return programType;
    }

    public void setProgramType(String programType) {
        this.programType = programType;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerImg() {
        return customerImg;
    }

    public void setCustomerImg(String customerImg) {
        this.customerImg = customerImg;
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

    /**
     * Only commentId, programId, customerName, content and createTime are printed, so log output
     * never shows programType, customerId or customerImg, even when they are set.
     */
    @Override
    public String toString() {
        return "CommentBean{" +
                "commentId='" + commentId + '\'' +
                ", programId='" + programId + '\'' +
                ", customerName='" + customerName + '\'' +
                ", content='" + content + '\'' +
                ", createTime='" + createTime + '\'' +
                '}';
    }
}
