/*
 * Reply wrapping the notice list; getNoticeList returns the stored list itself, null until filled.
 */
package com.meldevo.common.bean.message;

import com.meldevo.common.bean.RequestReponse;
import java.util.List;

/**
 * 单位通知列表响应
 */
public class companyNotifyResponse extends RequestReponse {
    private List<Notice> noticeList;

    public List<Notice> getNoticeList() {
        return noticeList;
    }
}
