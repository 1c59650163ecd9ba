/*
 * Carries one page of comments as an ArrayList of Comment; the getter returns that list itself, or
 * null if it was never set.
 */
package com.meldevo.common.bean.dynamic;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.util.encrypt.EncryptRequest;

import java.util.ArrayList;

@EncryptRequest
public class QueryCommentForPageReponse extends RequestReponse {
    private ArrayList<Comment> commentMapList;

    public ArrayList<Comment> getCommentMapList() {
        return commentMapList;
    }

    public void setCommentMapList(ArrayList<Comment> commentMapList) {
        this.commentMapList = commentMapList;
    }
}
