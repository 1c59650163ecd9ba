package com.meldevo.activity.item;

import java.io.Serializable;

/**
 * A row of the league fee collection list: one member of the organisation.
 */
public class FareCollectionItem implements Serializable {

    private String userId;
    private String realName;
    private String portraitUrl;
    private String tuanOrgId;
    private String tuanOrgName;
    /** months of the current year paid */
    private int paidCount;
    /** true on the first row of a list */
    private boolean showTitle;

    public String getUserId() {
        return userId;
    }

    public String getRealName() {
        return realName;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public String getTuanOrgId() {
        return tuanOrgId;
    }

    public String getTuanOrgName() {
        return tuanOrgName;
    }

    public int getPaidCount() {
        return paidCount;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }
}
