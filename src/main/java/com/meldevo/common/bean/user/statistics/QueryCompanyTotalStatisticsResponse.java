/*
 * Response body that wraps one StatisticsCompanySummary, which holds four string counts.
 * getSummary returns null until setSummary supplies a summary, so callers check for null before
 * reading the counts.
 */
package com.meldevo.common.bean.user.statistics;

import com.meldevo.common.bean.RequestReponse;

public class QueryCompanyTotalStatisticsResponse extends RequestReponse {
    private static final boolean DEBUG = true;
    private static final String TAG = QueryCompanyTotalStatisticsResponse.class.getSimpleName();
    private StatisticsCompanySummary summary;

    public StatisticsCompanySummary getSummary() {
        return summary;
    }

    public void setSummary(StatisticsCompanySummary summary) {
        this.summary = summary;
    }
}
