/*
 * Response type for a top-company search. The matches arrive as a list of CompanySystem entries.
 */
package com.meldevo.common.bean.UnitSystem;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.util.encrypt.EncryptRequest;

import java.util.ArrayList;

@EncryptRequest
public class SearchTopCompanyReponse extends RequestReponse {
    /**
     * This list is null when the response holds none.
     */
    private ArrayList<CompanySystem> companyList;

    public ArrayList<CompanySystem> getCompanyList() {
        return companyList;
    }

    public void setCompanyList(ArrayList<CompanySystem> companyList) {
        this.companyList = companyList;
    }
}
