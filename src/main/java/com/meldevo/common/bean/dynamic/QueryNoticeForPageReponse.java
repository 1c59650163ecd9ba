/*
 * Holds one page of DynamicNotice entries; getNoticeList returns the stored list itself, not a
 * copy, or null if unset.
 */
package com.meldevo.common.bean.dynamic;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.util.encrypt.EncryptRequest;

import java.util.ArrayList;

@EncryptRequest
public class QueryNoticeForPageReponse extends RequestReponse {
    private ArrayList<DynamicNotice> noticeList;

    public ArrayList<DynamicNotice> getNoticeList() {
        return noticeList;
    }

    public void setNoticeList(ArrayList<DynamicNotice> noticeList) {
        this.noticeList = noticeList;
    }
}
