/*
 * Serializable, read-only record of one notice about the user's timeline entry, holding who acted,
 * their company and admin standing, the text and time, and an optional picture; it has getters
 * only and no logic.
 */
package com.meldevo.common.bean.dynamic;

import java.io.Serializable;

/**
 * A notice about one of the user's timeline entries (praise or comment).
 */
public class DynamicNotice implements Serializable {

    private String timelineId;
    private String nickname;
    private String portraitUrl;
    private String companyName;
    private boolean isCompanyAuth;
    /**
     * Primitive flags default to false when the reply omits them.
     */
    private boolean isCadre;
    /** 1 or 2 for a company admin */
    private int companyAdminStatus;
    private String content;
    private String createTime;
    /** 1 when sourceUrl holds a picture */
    private int picFlag;
    /**
     * Check getPicFlag() before showing this as a picture; with any flag other than 1 it is not
     * marked as one.
     */
    private String sourceUrl;

    public String getTimelineId() {
        return timelineId;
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

    public boolean isCadre() {
        return isCadre;
    }

    public int getCompanyAdminStatus() {
        return companyAdminStatus;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getPicFlag() {
        return picFlag;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }
}
