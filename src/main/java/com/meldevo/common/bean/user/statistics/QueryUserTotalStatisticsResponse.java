/*
 * Response body that wraps one StatisticsUserSummary alongside the fields inherited from
 * RequestReponse. getSummary returns null until setSummary supplies a summary, so callers check
 * for null first.
 */
package com.meldevo.common.bean.user.statistics;

import com.meldevo.common.bean.RequestReponse;

public class QueryUserTotalStatisticsResponse extends RequestReponse {
    private static final boolean DEBUG = true;
    private static final String TAG = QueryUserTotalStatisticsResponse.class.getSimpleName();
    private StatisticsUserSummary summary;

    public StatisticsUserSummary getSummary() {
        return summary;
    }

    public void setSummary(StatisticsUserSummary summary) {
        this.summary = summary;
    }
}
