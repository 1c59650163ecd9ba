/*
 * Serializable, read-only holder for one comment on a timeline entry as received; a comment is a
 * reply when replyerUserId is non-empty, and replyerNickname then names who is answered.
 */
package com.meldevo.common.bean.dynamic;

import java.io.Serializable;

/**
 * A comment on a timeline entry, possibly a reply to another user.
 */
public class Comment implements Serializable {

    private String id;
    private String userId;
    private String nickname;
    private String portraitUrl;
    private String companyName;
    /**
     * Defaults to false when the reply leaves it out; read through isCompanyAuth().
     */
    private boolean isCompanyAuth;
    /** empty or null for a plain comment */
    private String replyerUserId;
    private String replyerNickname;
    private String subject;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public String getCompanyName() {
        return companyName;
    }

    public boolean isCompanyAuth() {
        return isCompanyAuth;
    }

    public String getReplyerUserId() {
        return replyerUserId;
    }

    public String getReplyerNickname() {
        return replyerNickname;
    }

    public String getSubject() {
        return subject;
    }
}
