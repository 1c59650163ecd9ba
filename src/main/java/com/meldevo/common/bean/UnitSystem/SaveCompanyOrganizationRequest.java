/*
 * Request type for saving a company's organization. It sends the token, the company id, an
 * organization type, and the id, name and type of a top company. The constructor fixes the
 * endpoint url.
 */
package com.meldevo.common.bean.UnitSystem;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class SaveCompanyOrganizationRequest extends IHttpRequest {
    /**
     * userToken is the only field marked EncryptField.
     */
    @EncryptField
    private String userToken;
    /**
     * companyId names the company being saved, and the three top-company fields describe its top
     * company. All are plain Strings with no checks made here.
     */
    private String companyId;
    private String organizationType;
    private String topCompanyId;
    private String topCompanyName;
    private String topCompanyType;

    public SaveCompanyOrganizationRequest(){
        // Each new request targets this endpoint, and callers must set every field before sending.
        url = Constant.WEB_BASE_ADDRESS + "/2_00_8/saveCompanyOrganization.do";
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getOrganizationType() {
        return organizationType;
    }

    public void setOrganizationType(String organizationType) {
        this.organizationType = organizationType;
    }

    public String getTopCompanyId() {
        return topCompanyId;
    }

    public void setTopCompanyId(String topCompanyId) {
        this.topCompanyId = topCompanyId;
    }

    public String getTopCompanyName() {
        return topCompanyName;
    }

    public void setTopCompanyName(String topCompanyName) {
        this.topCompanyName = topCompanyName;
    }

    public String getTopCompanyType() {
        return topCompanyType;
    }

    public void setTopCompanyType(String topCompanyType) {
        this.topCompanyType = topCompanyType;
    }
}
