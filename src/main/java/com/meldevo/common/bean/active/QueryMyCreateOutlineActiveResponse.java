package com.meldevo.common.bean.active;

import com.meldevo.activity.item.ActiveItem;
import com.meldevo.common.bean.RequestReponse;

import java.util.ArrayList;

/**
 * 响应` 无说明

 * myOutlineActiveList 字段描述 我的创建活动 格式 array 是否是array true

 */
public class QueryMyCreateOutlineActiveResponse extends RequestReponse{

    /**
     * Never assigned here; a null list is possible, as well as an empty one.
     */
    private ArrayList<ActiveItem> myOutlineActiveList;

    public ArrayList<ActiveItem> getMyOutlineActiveList() {
        return myOutlineActiveList;
    }
}
