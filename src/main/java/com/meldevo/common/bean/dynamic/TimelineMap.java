/*
 * Bundles one Timeline with a UserInfoItem, a Prasie list, a Comment list, two counts and a flag
 * in a Serializable object; each part is set independently.
 */
package com.meldevo.common.bean.dynamic;

import com.meldevo.login.UserInfoItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization writes every non-transient field, so the UserInfoItem, Timeline, Prasie and
 * Comment objects held here must also be serializable, or writing fails with
 * NotSerializableException.
 */
public class TimelineMap implements Serializable{
    private UserInfoItem userMap;
    private Timeline timeline;
    private ArrayList<Prasie> prasieMapList;
    private ArrayList<Comment> commentList;
    /**
     * prasieCount and commentCount are stored ints, not list sizes, so a count of 5 can sit beside
     * a three-item list; both default to 0.
     */
    private int prasieCount;
    private int commentCount;
    /**
     * Defaults to false until set.
     */
    private boolean hasPrasie;

    public boolean isHasPrasie() {
        return hasPrasie;
    }

    public void setHasPrasie(boolean hasPrasie) {
        this.hasPrasie = hasPrasie;
    }

    public UserInfoItem getUserMap() {
        return userMap;
    }

    public void setUserMap(UserInfoItem userMap) {
        this.userMap = userMap;
    }

    public int getPrasieCount() {
        return prasieCount;
    }

    public void setPrasieCount(int prasieCount) {
        this.prasieCount = prasieCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public Timeline getTimeline() {
        return timeline;
    }

    public void setTimeline(Timeline timeline) {
        this.timeline = timeline;
    }

    public ArrayList<Prasie> getPrasieMapList() {
        return prasieMapList;
    }

    public void setPrasieMapList(ArrayList<Prasie> prasieMapList) {
        this.prasieMapList = prasieMapList;
    }

    public ArrayList<Comment> getCommentList() {
        return commentList;
    }

    public void setCommentList(ArrayList<Comment> commentList) {
        this.commentList = commentList;
    }
}
