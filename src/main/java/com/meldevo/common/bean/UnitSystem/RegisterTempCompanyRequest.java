/*
 * Request body for registerTempCompany.do carrying a company id, company name and organisation
 * type with the user token; the constructor fixes the address and each field has only a setter.
 */
package com.meldevo.common.bean.UnitSystem;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class RegisterTempCompanyRequest extends IHttpRequest {

    @EncryptField
    private String userToken;
    /**
     * Sent alongside companyName; nothing here requires either to be set, and unset fields stay
     * null.
     */
    private String companyId;
    private String companyName;
    private String organizationType;

    public RegisterTempCompanyRequest() {
        url = Constant.WEB_BASE_ADDRESS + "2_00_8/registerTempCompany.do";
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setOrganizationType(String organizationType) {
        this.organizationType = organizationType;
    }
}
