/*
 * Response body that carries two separate lists of CompanyContent.CompanyItem, cadreCompanyList
 * and companyList, alongside the fields inherited from RequestReponse, and the class carries the
 * EncryptRequest annotation.
 */
package com.meldevo.common.bean.user;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.usercenter.item.CompanyContent;

import java.util.ArrayList;

@EncryptRequest
public class QueryCompanyStatisticsResponse extends RequestReponse {
    /**
     * Kept apart from companyList even though both hold the same item type. Each list has its own
     * getter and setter and may be null if it was never set.
     */
    private ArrayList<CompanyContent.CompanyItem> cadreCompanyList;
    private ArrayList<CompanyContent.CompanyItem> companyList;

    public ArrayList<CompanyContent.CompanyItem> getCadreCompanyList() {
        return cadreCompanyList;
    }

    public void setCadreCompanyList(ArrayList<CompanyContent.CompanyItem> cadreCompanyList) {
        this.cadreCompanyList = cadreCompanyList;
    }

    public ArrayList<CompanyContent.CompanyItem> getCompanyList() {
        return companyList;
    }

    public void setCompanyList(ArrayList<CompanyContent.CompanyItem> companyList) {
        this.companyList = companyList;
    }
}
