/*
 * Response body that holds an ArrayList of WorkReportItem entries named cadreMonthReportList. The
 * list stays null until its setter is called.
 */
package com.meldevo.common.bean.workplatform;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.usercenter.item.WorkReportItem;

import java.util.ArrayList;

public class QueryMySendedMonthReportResponse extends RequestReponse {

    private ArrayList<WorkReportItem> cadreMonthReportList;

    public ArrayList<WorkReportItem> getCadreMonthReportList() {
        return cadreMonthReportList;
    }

    public void setCadreMonthReportList(ArrayList<WorkReportItem> cadreMonthReportList) {
        this.cadreMonthReportList = cadreMonthReportList;
    }
}
