/*
 * Sends a change to one user's authentication record within a company to the updateUserAuth
 * endpoint: authUserId picks the user, companyId the company, and managerName and authStatus carry
 * the values to store.
 */
package com.meldevo.common.bean.company;

import com.meldevo.common.bean.IHttpRequest;
import com.meldevo.common.util.encrypt.EncryptField;
import com.meldevo.common.util.encrypt.EncryptRequest;
import com.meldevo.manager.Constant;

/**
 * 修改用户认证信息
 */
@EncryptRequest
public class UpdateUserAuthRequest extends IHttpRequest {
    @EncryptField
    private String userToken;
    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    private String authUserId;
    public void setAuthUserId(String authUserId) {
        this.authUserId = authUserId;
    }

    private String companyId;
    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    private String managerName;
    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    /**
     * authStatus is a free string; this class does not restrict it to any set of codes.
     */
    private String authStatus;
    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }
    public UpdateUserAuthRequest() {
        url = Constant.WEB_BASE_ADDRESS + "2_00_4/updateUserAuth.do";
    }


}
