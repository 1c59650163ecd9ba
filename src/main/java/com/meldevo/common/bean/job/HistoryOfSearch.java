package com.meldevo.common.bean.job;

import com.renneza.db.DatabaseField;

/**
 * A job search term kept in the local database (table HistoryOfSearch).
 */
public class HistoryOfSearch {

    @DatabaseField
    private String content;
    /** milliseconds as text; the list is ordered by it */
    @DatabaseField
    private String time;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
