package com.ixtalor.qingkcloud.bean;

/**
 * 评论（WorkCommentModel 加载的列表项）。
 */
public class CommentBean {
}
