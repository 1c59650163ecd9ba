/*
 * Serializable holder for one showcase entry as read from a reply; only the praise count and
 * praised flag have setters, so those two are the only values that can change once the entry is
 * read.
 */
package com.meldevo.common.bean.UnitSystem;

import java.io.Serializable;

/**
 * One entry of an organisation's "风采" (showcase) list.
 */
public class OrgMien implements Serializable {

    private String id;
    private String content;
    private String createTime;
    /** picture addresses joined by commas */
    private String picUrl;
    /**
     * Starts at 0 and changes only through its setter; nothing here keeps it in step with
     * hasPrasie.
     */
    private int prasieCount;
    private boolean hasPrasie;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getPrasieCount() {
        return prasieCount;
    }

    public void setPrasieCount(int prasieCount) {
        this.prasieCount = prasieCount;
    }

    public boolean isHasPrasie() {
        return hasPrasie;
    }

    public void setHasPrasie(boolean hasPrasie) {
        this.hasPrasie = hasPrasie;
    }
}
