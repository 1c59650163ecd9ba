/*
 * Response body that adds a list of CadreItem entries to the fields inherited from RequestReponse,
 * and the class carries the EncryptRequest annotation. The list stays null until setCadreList is
 * called.
 */
package com.meldevo.common.bean.user;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.usercenter.item.CadreItem;

import java.util.ArrayList;

@EncryptRequest
public class QueryCadreStatisticsListResponse extends RequestReponse {
    private static final boolean DEBUG = true;
    private static final String TAG = QueryCadreStatisticsListResponse.class.getSimpleName();
    private ArrayList<CadreItem> cadreList;

    /**
     * Returns the stored list itself, not a copy.
     */
    public ArrayList<CadreItem> getCadreList() {
        return cadreList;
    }

    public void setCadreList(ArrayList<CadreItem> cadreList) {
        this.cadreList = cadreList;
    }
}
