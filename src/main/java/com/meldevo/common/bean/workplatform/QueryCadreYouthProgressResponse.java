/*
 * Response body that holds an ArrayList of CadreProgressItem entries. The list stays null until
 * setCadreYouthProgressList is called, and getCadreYouthProgressList returns the stored list
 * itself, not a copy.
 */
package com.meldevo.common.bean.workplatform;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.usercenter.item.CadreProgressItem;

import java.util.ArrayList;

public class QueryCadreYouthProgressResponse extends RequestReponse {
    private static final boolean DEBUG = true;
    private static final String TAG = QueryCadreYouthProgressResponse.class.getSimpleName();

    private ArrayList<CadreProgressItem> cadreYouthProgressList;

    public ArrayList<CadreProgressItem> getCadreYouthProgressList() {
        return cadreYouthProgressList;
    }

    public void setCadreYouthProgressList(ArrayList<CadreProgressItem> cadreYouthProgressList) {
        this.cadreYouthProgressList = cadreYouthProgressList;
    }
}
