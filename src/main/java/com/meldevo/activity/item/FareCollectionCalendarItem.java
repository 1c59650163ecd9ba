/*
 * Holds one year's fee-collection record: a year string and a list of child entries, each pairing
 * a month string with a fee-status string.
 */
package com.meldevo.activity.item;

import java.util.List;

/**
 * 月度收费详情
 */
public class FareCollectionCalendarItem {
    private String year;
    /**
     * One entry per month listed for this year. It stays null until setTuanFeeList is called.
     */
    private List<FareCollectionCalendarChildItem> tuanFeeList;

    public List<FareCollectionCalendarChildItem> getTuanFeeList() {
        return tuanFeeList;
    }

    public void setTuanFeeList(List<FareCollectionCalendarChildItem> tuanFeeList) {
        this.tuanFeeList = tuanFeeList;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }


    /**
     * This is a non-static inner class, so building one with new needs an existing
     * FareCollectionCalendarItem as its enclosing instance.
     */
    public class FareCollectionCalendarChildItem{
        private String month;
        private String feeStatus;

        public String getFeeStatus() {
            return feeStatus;
        }

        public void setFeeStatus(String feeStatus) {
            this.feeStatus = feeStatus;
        }

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

    }
}
