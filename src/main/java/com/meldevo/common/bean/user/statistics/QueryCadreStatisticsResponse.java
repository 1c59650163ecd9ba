/*
 * Response body that wraps one StatisticsCyCadreSummary, whose counts are all strings. getSummary
 * returns null until setSummary supplies a summary, so callers check for null before reading
 * counts.
 */
package com.meldevo.common.bean.user.statistics;

import com.meldevo.common.bean.RequestReponse;

public class QueryCadreStatisticsResponse extends RequestReponse {
    private static final boolean DEBUG = true;
    private static final String TAG = QueryCadreStatisticsResponse.class.getSimpleName();
    private StatisticsCyCadreSummary summary;

    public StatisticsCyCadreSummary getSummary() {
        return summary;
    }

    public void setSummary(StatisticsCyCadreSummary summary) {
        this.summary = summary;
    }
}
