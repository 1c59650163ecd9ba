/*
 * Plain holder of five cadre statistics counts: total, activity, company, not reported and
 * reported. Each count is a String that must be parsed before arithmetic, and any count that was
 * never set stays null. The fields are public and can be used directly or through their getters
 * and setters.
 */
package com.meldevo.common.bean.user.statistics;

public class StatisticsCyCadreSummary {
    private static final boolean DEBUG = true;
    private static final String TAG = StatisticsCyCadreSummary.class.getSimpleName();

    public String totalCount;

    public String activityCount;

    public String companyCount;

    /**
     * Held separately from reportedCount. Nothing in this class ties the two to totalCount, so a
     * caller that expects them to add up must check that itself.
     */
    public String notReportCount;

    public String reportedCount;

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

    public String getNotReportCount() {
        return notReportCount;
    }

    public void setNotReportCount(String notReportCount) {
        this.notReportCount = notReportCount;
    }

    public String getReportedCount() {
        return reportedCount;
    }

    public void setReportedCount(String reportedCount) {
        this.reportedCount = reportedCount;
    }
}
