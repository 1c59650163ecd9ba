/*
 * Plain holder of four company statistics counts: total, activity, company and newly. Each count
 * is a String, so callers must parse it before doing arithmetic, and any count that was never set
 * stays null. The fields are public, so code can read and write them directly or through the
 * matching getters and setters.
 */
package com.meldevo.common.bean.user.statistics;

public class StatisticsCompanySummary {
    private static final boolean DEBUG = true;
    private static final String TAG = StatisticsCompanySummary.class.getSimpleName();

    public String totalCount;

    public String activityCount;

    public String companyCount;

    /**
     * Stored as text like the other counts, so a value such as "12" must be parsed before it can
     * be added to anything.
     */
    public String newlyCount;

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getActivityCount() {
        return activityCount;
    }

    public void setActivityCount(String activityCount) {
        this.activityCount = activityCount;
    }

    public String getCompanyCount() {
        return companyCount;
    }

    public void setCompanyCount(String companyCount) {
        this.companyCount = companyCount;
    }

    public String getNewlyCount() {
        return newlyCount;
    }

    public void setNewlyCount(String newlyCount) {
        this.newlyCount = newlyCount;
    }
}
