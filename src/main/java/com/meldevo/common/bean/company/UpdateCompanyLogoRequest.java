/*
 * Sends one new logo URL for the company named by companyId to the updateCompanyLogo endpoint; the
 * constructor sets the address and the three setters fill the body.
 */
package com.meldevo.common.bean.company;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

/**
 * 更新企业logo
 */
@EncryptRequest
public class UpdateCompanyLogoRequest extends IHttpRequest {
    /**
     * userToken is the only field marked EncryptField.
     */
    @EncryptField
    private String userToken;

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    private String companyId;
    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    private String logoUrl;
    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public UpdateCompanyLogoRequest() {
        url = Constant.WEB_BASE_ADDRESS + "4_10_3/updateCompanyLogo.do";
    }

}
