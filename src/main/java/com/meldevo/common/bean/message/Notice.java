/*
 * Read-only notice entry with title, content and creation time, the last kept as a string with no
 * parsing here.
 */
package com.meldevo.common.bean.message;

import java.io.Serializable;

/**
 * 单位通知
 */
public class Notice implements Serializable {
    private String title;
    private String content;
    private String createTime;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }
}
