/*
 * Describes one attachment by name, suffix and download link, plus a mutable type status.
 */
package com.meldevo.common.bean.message;

import java.io.Serializable;

/**
 * 附件；type 0 = 已下载，1 = 下载失败
 */
public class Document implements Serializable {
    private String attachmentName;
    private String attachmentSuffix;
    private String attachmentUrl;
    /**
     * Defaults to 0, so a new Document reads as downloaded until setType(1) marks a failure.
     */
    private int type;

    public String getAttachmentName() {
        return attachmentName;
    }

    public String getAttachmentSuffix() {
        return attachmentSuffix;
    }

    public String getAttachmentUrl() {
        return attachmentUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
