/*
 * Request body for cancelCompanyAuth.do naming a company and, optionally, which kind of
 * application to cancel; the constructor fixes the address.
 */
package com.meldevo.common.bean.company;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class CancelCompanyAuthRequest extends IHttpRequest {

    @EncryptField
    private String userToken;
    private String companyId;
    /** "2" cancels an admin application; unset cancels the member application */
    private String authType;

    public CancelCompanyAuthRequest() {
        url = Constant.WEB_BASE_ADDRESS + "2_00_4/cancelCompanyAuth.do";
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    /**
     * Not checked here; any string, not only "2", is stored as given.
     */
    public void setAuthType(String authType) {
        this.authType = authType;
    }
}
