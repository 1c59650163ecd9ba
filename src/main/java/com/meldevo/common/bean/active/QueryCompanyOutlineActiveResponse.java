package com.meldevo.common.bean.active;

import com.meldevo.activity.item.ActiveItem;
import com.meldevo.common.bean.RequestReponse;

import java.util.ArrayList;

/**

 * companyOutlineActiveList 字段描述 字段说明ACTIVENAME 活动名称 ACTIVECOVER 活动封面 格式 array 是否是array true

 */
public class QueryCompanyOutlineActiveResponse extends RequestReponse{

    /**
     * Never assigned here, so the getter can return null; check it before iterating.
     */
    private ArrayList<ActiveItem> companyOutlineActiveList;

    public ArrayList<ActiveItem> getCompanyOutlineActiveList() {
        return companyOutlineActiveList;
    }
}
