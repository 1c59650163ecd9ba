/*
 * Response type for one page of OrgMien entries, returned in a single list.
 */
package com.meldevo.common.bean.UnitSystem;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.util.encrypt.EncryptRequest;

import java.util.ArrayList;

@EncryptRequest
public class GetOrgMienListReponse extends RequestReponse {
    /**
     * The list stays null if the response holds no list.
     */
    private ArrayList<OrgMien> orgMienMapList;

    public ArrayList<OrgMien> getOrgMienMapList() {
        return orgMienMapList;
    }

    public void setOrgMienMapList(ArrayList<OrgMien> orgMienMapList) {
        this.orgMienMapList = orgMienMapList;
    }
}
