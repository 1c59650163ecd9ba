/*
 * Holds one page of outline actives together with two separate advertisement lists, exposed only
 * through getters that return the stored lists.
 */
package com.meldevo.common.bean.active;

import com.meldevo.activity.item.ActiveItem;
import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.dynamic.MarqueeAdvertise;

import java.util.ArrayList;

/**
 * 返回参数
 * 参数名称 字段描述 格式 是否是array 是否产权人显示
 * outlineActiveList 字段描述（outlineActiveList数据中
) 字段说明ACTIVENAME 活动名称 ACTIVECOVER 活动封面 格式 array 是否是array true
 */
public class QueryOutlineActiveListResponse extends RequestReponse{

    private ArrayList<ActiveItem> outlineActiveList;
    /**
     * Two lists of the same MarqueeAdvertise type are kept apart, so callers must use the matching
     * getter rather than treat them as one. Neither has an initialiser, so either may be null.
     */
    private ArrayList<MarqueeAdvertise> marqueeAdvertiseList;
    private ArrayList<MarqueeAdvertise> listAdvertiseList;

    public ArrayList<ActiveItem> getOutlineActiveList() {
        return outlineActiveList;
    }

    public ArrayList<MarqueeAdvertise> getMarqueeAdvertiseList() {
        return marqueeAdvertiseList;
    }

    public ArrayList<MarqueeAdvertise> getListAdvertiseList() {
        return listAdvertiseList;
    }
}
