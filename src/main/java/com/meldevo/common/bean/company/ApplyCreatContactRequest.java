/*
 * Request body for applyCreatContact.do naming one company by id; the constructor fixes the
 * address, only the user token carries the encryption mark, and neither field has a getter.
 */
package com.meldevo.common.bean.company;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

@EncryptRequest
public class ApplyCreatContactRequest extends IHttpRequest {

    @EncryptField
    private String userToken;
    private String companyId;

    public ApplyCreatContactRequest() {
        url = Constant.WEB_BASE_ADDRESS + "2_00_4/applyCreatContact.do";
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }
}
