/*
 * Serializable praise record naming who praised by user id and nickname; it is filled through its
 * constructor and has no setters, so it never changes afterwards.
 */
package com.meldevo.common.bean.dynamic;

import java.io.Serializable;

/**
 * A praise of a timeline entry.
 */
public class Prasie implements Serializable {

    private String userId;
    private String nickname;

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public Prasie(String userId, String nickname) {
        this.userId = userId;
        this.nickname = nickname;
    }
}
