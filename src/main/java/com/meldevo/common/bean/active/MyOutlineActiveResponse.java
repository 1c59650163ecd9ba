/*
 * Wraps the list of actives the user created. The getter returns the stored list itself, which is
 * null if never filled.
 */
package com.meldevo.common.bean.active;

import com.meldevo.activity.item.ActiveItem;
import com.meldevo.common.bean.RequestReponse;

import java.util.ArrayList;

/**

 * myOutlineActiveList 字段描述 我创建活动 格式 array 是否是array true
 */
public class MyOutlineActiveResponse extends RequestReponse{

    private ArrayList<ActiveItem> myOutlineActiveList;

    public ArrayList<ActiveItem> getMyOutlineActiveList() {
        return myOutlineActiveList;
    }
}
