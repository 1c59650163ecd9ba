/*
 * Data holder for one offline activity. It is Serializable, so it can be put into a Bundle or
 * Intent extra whole. Most fields are read-only, and flags and states are carried as Strings such
 * as "1" rather than booleans. Only isInCheck and isFullTextShow have setters, so these two are
 * the values screens can change on a loaded item.
 */
package com.meldevo.activity.item;

import java.io.Serializable;

/**
 * An outline (offline) activity.
 */
public class ActiveItem implements Serializable {

    private String outlineActiveId;
    private String activeName;
    private String activeCover;
    /** index into Constant.activeShowType */
    private int activeType;
    private String startTime;
    private String endTime;
    private String address;
    private String latitude;
    private String longitude;
    private String createName;
    private String createrId;
    private String description;
    /** picture addresses joined by commas */
    private String activePics;
    /**
     * The fee is kept as text, not as a number.
     */
    private String activeFee;
    /**
     * Counts are ints, unlike the String flags below.
     */
    private int reportCount;
    /** review state: "0" in review, "1" passed, "2" refused */
    private String status;
    /** "1" once the activity has ended */
    private String isEnd;
    /** "1" while it has not started */
    private String notunderway;
    /**
     * A String flag, changed by screens through setIsInCheck.
     */
    private String isInCheck;
    /**
     * A String flag like the others, changed through setIsFullTextShow.
     */
    private String isFullTextShow;

    public String getOutlineActiveId() {
        return outlineActiveId;
    }

    public String getActiveName() {
        return activeName;
    }

    public String getActiveCover() {
        return activeCover;
    }

    public int getActiveType() {
        return activeType;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getAddress() {
        return address;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getCreateName() {
        return createName;
    }

    public String getCreaterId() {
        return createrId;
    }

    public String getDescription() {
        return description;
    }

    public String getActivePics() {
        return activePics;
    }

    public String getActiveFee() {
        return activeFee;
    }

    public int getReportCount() {
        return reportCount;
    }

    public String getStatus() {
        return status;
    }

    public String getIsEnd() {
        return isEnd;
    }

    public String getNotunderway() {
        return notunderway;
    }

    public String getIsInCheck() {
        return isInCheck;
    }

    public void setIsInCheck(String isInCheck) {
        this.isInCheck = isInCheck;
    }

    public String getIsFullTextShow() {
        return isFullTextShow;
    }

    public void setIsFullTextShow(String isFullTextShow) {
        this.isFullTextShow = isFullTextShow;
    }
}
