/*
 * Returns a list of TimelineMap entries alongside two MarqueeAdvertise lists, listAdvertiseList
 * and marqueeAdvertiseList, each with its own getter and setter. Unlike the other response classes
 * here, it carries no EncryptRequest marker.
 */
package com.meldevo.common.bean.dynamic;

import com.meldevo.common.bean.RequestReponse;

import java.util.ArrayList;

public class GetTimlineListResponse extends RequestReponse {
    private	ArrayList<TimelineMap> timelineMapList;
    private ArrayList<MarqueeAdvertise> listAdvertiseList;

    /**
     * Getters return the stored list itself, not a copy, and null if it was never set.
     */
    public ArrayList<TimelineMap> getTimelineMapList() {
        return timelineMapList;
    }

    public ArrayList<MarqueeAdvertise> getListAdvertiseList() {
        return listAdvertiseList;
    }

    public void setListAdvertiseList(ArrayList<MarqueeAdvertise> listAdvertiseList) {
        this.listAdvertiseList = listAdvertiseList;
    }

    private ArrayList<MarqueeAdvertise> marqueeAdvertiseList;

    public ArrayList<MarqueeAdvertise> getMarqueeAdvertiseList() {
        return marqueeAdvertiseList;
    }

    public void setMarqueeAdvertiseList(ArrayList<MarqueeAdvertise> marqueeAdvertiseList) {
        this.marqueeAdvertiseList = marqueeAdvertiseList;
    }

    public void	setTimelineMapList (ArrayList<TimelineMap> timelineMapList)
    {
        this.timelineMapList = timelineMapList;
    }
}
