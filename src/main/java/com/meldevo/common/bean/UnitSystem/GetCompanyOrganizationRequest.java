/*
 * Request body for getCompanyOrganization.do: the constructor fixes the address and callers set
 * the user token, a company id and an organisation type, all as strings.
 */
package com.meldevo.common.bean.UnitSystem;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class GetCompanyOrganizationRequest extends IHttpRequest {

    @EncryptField
    private String userToken;
    private String companyId;
    /**
     * Kept as a string and stored unchecked; no set of allowed values is enforced here.
     */
    private String organizationType;

    public GetCompanyOrganizationRequest() {
        url = Constant.WEB_BASE_ADDRESS + "2_00_8/getCompanyOrganization.do";
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setOrganizationType(String organizationType) {
        this.organizationType = organizationType;
    }
}
