package com.meldevo.common;

public interface ICommentAble {
    /**
     * 评论
     * @param content
     */
    void comment(String content);
}
