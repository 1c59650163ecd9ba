/*
 * Response body that holds an ArrayList of YearReportItem entries named cadreYearReportList. The
 * list stays null until its setter is called.
 */
package com.meldevo.common.bean.workplatform;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.usercenter.item.YearReportItem;

import java.util.ArrayList;

public class QueryMySendedYearReportResponse extends RequestReponse {
    private ArrayList<YearReportItem> cadreYearReportList;

    public ArrayList<YearReportItem> getCadreYearReportList() {
        return cadreYearReportList;
    }

    public void setCadreYearReportList(ArrayList<YearReportItem> cadreYearReportList) {
        this.cadreYearReportList = cadreYearReportList;
    }
}
