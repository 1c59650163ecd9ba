/*
 * Response body that holds a List of FareCollectionCalendarItem entries. The list is null until
 * setCalendar is called, and getCalendar returns the stored list itself.
 */
package com.meldevo.common.bean.workplatform;

import com.meldevo.activity.item.FareCollectionCalendarItem;
import com.meldevo.common.bean.RequestReponse;

import java.util.List;

public class FareCollectionCalendarResponse extends RequestReponse {
    private List<FareCollectionCalendarItem> calendar;

    public List<FareCollectionCalendarItem> getCalendar() {
        return calendar;
    }

    public void setCalendar(List<FareCollectionCalendarItem> calendar) {
        this.calendar = calendar;
    }

}
