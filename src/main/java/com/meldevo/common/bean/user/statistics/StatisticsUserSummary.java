/*
 * Counts are held as Strings, so they must be parsed before any arithmetic. With no setters or
 * constructor, only reflective population fills them.
 */
package com.meldevo.common.bean.user.statistics;

/**
 * 青年用户统计汇总
 */
public class StatisticsUserSummary {
    private String totalCount;
    private String maleCount;
    private String femaleCount;

    public String getTotalCount() {
        return totalCount;
    }

    public String getMaleCount() {
        return maleCount;
    }

    public String getFemaleCount() {
        return femaleCount;
    }
}
